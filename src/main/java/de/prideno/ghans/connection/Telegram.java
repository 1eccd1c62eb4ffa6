package de.prideno.ghans.connection;

import java.io.Serializable;

/**
 * This is a storage class holding the value of an sensor message telegram reflecting the current measurements of the
 * sensor.
 * 
 * @param <T> denotes the type of value hold by the sensor
 */

public abstract class Telegram<T> implements Serializable
{
	private static final long serialVersionUID = 1L;

	/*
	 * Current sensor value section
	 */

	private MessageType sensor;

	private T value;

	/*
	 * Accessor section
	 */

	public MessageType getSensor()
	{
		return sensor;
	}

	public void setSensor(MessageType sensor)
	{
		this.sensor = sensor;
	}

	public T getValue()
	{
		return value;
	}

	/**
	 * The subclass constructors call this, so a null value makes construction throw
	 * IllegalArgumentException.
	 */
	public void setValue(T value)
	{
		if (value == null)
		{
			throw new IllegalArgumentException("it is not allowed to set a null value");
		}
		this.value = value;
	}
}
