package de.prideno.ghans.connection;

import de.prideno.ghans.geo.model.Coordinate;

/**
 * Coordinate lies under de.prideno.ghans. and the java.util.Date it carries is listed, so the
 * receiving allow-list accepts it.
 */
public class TelegramCoordinateSet extends Telegram<Coordinate[]>
{
	private static final long serialVersionUID = 1L;

	public TelegramCoordinateSet(MessageType sensor, Coordinate[] value)
	{
		setSensor(sensor);
		setValue(value);		
	}

}
