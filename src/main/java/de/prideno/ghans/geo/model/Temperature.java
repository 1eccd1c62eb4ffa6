/*
 * Records one temperature reading of an agent together with its creation time, serializable
 * through Message. The three constructors all reach the Date-taking one, which rejects only a null
 * agent id and leaves the temperature unchecked. Equality and hashing use agent id, temperature
 * and creation date. copy builds a new instance with its own Date.
 */
package de.prideno.ghans.geo.model;

import java.util.Date;
import java.util.Objects;

public class Temperature implements Message {
	
	private static final long serialVersionUID = 1L;
	
	private final String agentId;
	private float temperature;
	private Date createDate;
	

	/**
	 * Uses the current time in milliseconds as the creation date.
	 */
	public Temperature(final String id, final float temperature) {
		this(id, temperature, new Date().getTime());
	}

	/**
	 * Constructs a {@link Temperature} object.
	 * 
	 * @param id
	 * @param temperature
	 * @param createDate
	 */
	public Temperature(final String id, final float temperature,
			final Date createDate) {
		if(id == null) {
			throw new IllegalArgumentException("Agent id is null");
		}
		this.agentId = id;
		this.createDate = createDate;
		// Set through the setter, so any change to setTemperature also affects construction.
		this.setTemperature(temperature);
	}
	
	public Temperature(final String id, final float temperature, 
			final long createDate) {
		// Here createDate is milliseconds since the epoch.
		this(id, temperature, new Date(createDate));
	}
	
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	public Date getCreateDate() {
		// Hands out a copy, so callers cannot shift the stored time.
		return new Date(createDate.getTime());
	}
	
	public String getAgentId() {
		return agentId;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
	
	@Override
	public String toString() {
		StringBuffer strb = new StringBuffer();
		// The value is followed by the degree Celsius sign, for example "21.5°C".
		strb.append("Coordinate(").append(agentId).append(", ")
			.append(this.getTemperature()).append("\u00b0C").append(", ")
			.append(createDate)
			.append(")");	
		return strb.toString();
	}

	@Override
	public boolean equals(Object object) {
		boolean equals = true;
		if (this == object) {
			equals = true;
		} else {
			if (object == null || getClass() != object.getClass()) { 
				equals = false;
			} else {
				final Temperature that = (Temperature) object;
				// Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f.
				equals = ((Float.compare(this.getTemperature(), that.getTemperature()) == 0) &&
				Objects.equals(this.agentId, that.agentId) &&
				Objects.equals(this.createDate, that.createDate));
			}
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(agentId, getTemperature(), createDate);
	}
	
	// Define deep copy method
	public Temperature copy() {
		// Passing the time as a long gives the copy its own Date and runs the id check again.
		return new Temperature(
				this.agentId,
				this.getTemperature(),
				this.createDate.getTime()
				);
	}
	
}
