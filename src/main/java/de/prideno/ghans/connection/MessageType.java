/*
 * Lists the kinds of GHANS telegrams, each with a mid and a low address byte and a colon-separated
 * description. The constructor packs the two bytes into an int ioa and a two-byte token. The
 * resolve methods scan values() in declaration order to map a token or an ioa back to a constant,
 * falling back to UNDEFINED. They are instance methods, so a caller needs some constant, such as
 * UNDEFINED, to call them.
 */
package de.prideno.ghans.connection;

/**
 * Each constant holds a mid byte, a low byte and a description of the form "type:unit:text".
 * No two constants share a pair, so resolve finds each one.
 */
public enum MessageType
{
	GHANS_PROTOCOL_ACKNOWLEDGE(0, 0,
			"void:void:acknowledges the last transfered telegram"),
	GHANS_PROTOCOL_NONE_ACKNOWLEDGE(0, 1,
			"void:void:non acknowledges the last transfered telegram"),
	GHANS_PROTOCOL_DEVICE_VERSION(0, 10,
			"int:version:version of the GHANS device software"),
	GHANS_PROTOCOL_SERVER_VERSION(0, 11,
			"int:version:version of the GHANS server"),
	/**
	 * On the server side, GhansConnection requires the first telegram a client sends to carry this
	 * type and otherwise ends the connection.
	 */
	GHANS_DEVICE_FINGERPRINT(1, 1,
			"byte[]:byte[]:a fingerprint of the device; will be answered with a new unique ID of the device"),
	/**
	 * Sent by the server in a TelegramDeviceId after it has resolved the fingerprint.
	 */
	GHANS_DEVICE_ID(1, 2,
			"long:id:the unique id of the device"),
	GHANS_MEASUREMENT_INTERVAL(1, 3,
			"int:milliseconds:the measurement interval if any; 0 means no interval is defined"),
	GHANS_ON_UPDATE(1, 4,
			"boolean:boolean:true, if device updates on changed measurement data"),
	GHANS_TRANSMISSION_INTERVAL(1, 5,
			"int:milliseconds:interval to transmit measurements; 0 means immediately"),
	GHANS_TRANSMISSION_CONGESTION(1, 6,
			"boolean:boolean:true, if the measurements could not be delivered in time"),
	GHANS_TRANSMISSION_LOSS(1, 7,
			"boolean:boolean:true, if some measurements could not be delivered due to congestion and are discarded intentionally"),
	GHANS_POWER_FAIL(1, 8,
			"boolean:boolean:true, if the device is indicating a power failure - there is no guarantee such a signal will occur in case of"),
	GHANS_STARTUP(1, 10,
			"void:void:indicates a device startup"),
	GHANS_STARTUP_READY(1, 11,
			"void:void:indicates a device is ready for operations"),
	GHANS_STARTUP_STANDBY(1, 12,
			"void:void:indicates a device is in standy mode"),
	GHANS_SHUTDOWN(1, 13,
			"void:void:indicates a device is shutting down intentionally"),
	GHANS_MISSING(1, 14,
			"void:void:indicates a device has not delivered data in a reasonable time - this signal may only be sent by the GHANS central"),
	GHANS_LOST(1, 15,
			"void:void:indicates a device is not expeced to come back at all - this signal may only be sent by the GHANS central"),
	WEATHER_PREASSURE(3, 1,
			"int:hectopascal: the measured pressure"),
	WEATHER_RAIN_1_HOUR(3, 2,
			"float:meter:rain of last hour"),
	WEATHER_TEMPERATURE(3, 4,
			"float:degree celsius:actual temperature"),
	WEATHER_RELATIVE_HUMIDITY(3, 5,
			"float:percent:relative humidity"),
	WEATHER_WIND_SPEED(3, 7,
			"float:meter/second:actual wind speed"),
	WEATHER_WIND_DIRECTION(3, 8,
			"float:degree:wind direction"),
	WEATHER_ICE_LOAD(3, 10,
			"float:kilogramm:ice load"),
	WEATHER_WIND_SPEED_AVERAGE(3, 16,
			"float:meter/second:average wind speed in a sensor's defined time period"),
	WEATHER_WIND_SPEED_MAXIMUM(3, 17,
			"float:meter/second:maxum wind speed in a sensor's defined time period"),
	WEATHER_WIND_DIRECTION_MAXIMUM(3, 18,
			"float:degree:direction when the maximum wind speed was measured"),
	WEATHER_SOLAR_RADIANCE(3, 19,
			"float:watt/squaremeter:the actual solar radiance"),
	WEATHER_SOLAR_RADIANCE_AVERAGE(3, 20,
			"float:watt/squaremeter:the actual solar radiance in a sensor's defined time period"),
	WEATHER_VISIBILITY_DISTANCE(3, 30,
			"float:meter:the visibility distance"),
	GEO_LOCATION_LATITUDE(10, 1,
			"double:latitude:actual latitude"),
	GEO_LOCATION_LONGITUDE(10, 2,
			"double:longitude:actual longitude"),
	GEO_LOCATION_ACCURACY(10, 3,
			"float:meter:estimated accuracy of measurements"),
	GEO_ALTITUDE(10, 4,
			"double:meter:actual altitude"),
	GEO_SPEED_OVER_GROUND(10, 5,
			"float:meter/second:speed over ground"),
	GEO_COURSE_OVER_GROUND(10, 6,
			"float:degree:course over ground"),
	GEO_SPEED(10, 7,
			"float:meter/second:speed over ground"),
	GEO_HEADING(10, 8,
			"float:degree:heading of vehicle"),
	ACCELERATION_X(11, 1,
			"meter/squaresecond:acceleration in x direction, including gravity"),
	ACCELERATION_Y(11, 2,
			"meter/squaresecond:acceleration in y direction, including gravity"),
	ACCELERATION_Z(11, 3,
			"meter/squaresecond:acceleration in z direction, including gravity"),
	ACCELERATION_SUM(11, 4,
			"meter/squaresecond:resulting sum of acceleration of all three axes"),
	ACCELERATION_STEP_COUNTER(11, 5,
			"int:counter:steps taken after sensor started"),
	GYRO_TURN_X(11, 11,
			"float:degree/second:rate of rotation around the x axis"),
	GYRO_TURN_Y(11, 12,
			"float:degree/second:rate of rotation around the y axis"),
	GYRO_TURN_Z(11, 13,
			"float:degree/second:rate of rotation around the z axis"),
	AMBIENT_TEMPERATURE(12, 1,
			"float:degree celsius:ambient temperature"),
	BATTERY_PERCENTAGE(13, 1,
			"float:percent:remaining usable energy of battery in regards to its capacity"),
	BATTERY_CAPACITY(13, 2,
			"float:watt hours:overall capacity of battery"),
	HOURS_OPERATING_HOURS(14, 1,
			"double:counter:number of operating hours since counter start"),
	HOURS_DOWNTIME_TOTAL(14, 2,
			"double:counter:number of total downtime hours since counter start"),
	HOURS_DOWNTIME_CURRENT(14, 3,
			"double:counter:number of actual downtime hours since last downtime started"),
	MAINTENANCE_SYSTEM_OPERATIONAL(15, 1,
			"boolean:boolean:true, if the device is currently switched on and is operational"),
	MAINTENANCE_SYSTEM_MALLFUNCTION(15, 5,
			"boolean:boolean:true if device currently has a malfunction detected"),
	MAINTENANCE_REQUIRED(15, 2,
			"boolean:boolean:true if the device indicates that maintenance is required"),
	MAINTENANCE_COUNTDOWN(15, 3,
			"integer:counter:counts backwards to zero to estimate the next maintenance schedule (devices are free to specify start and decrement; 0 means maintenance is actually required)"),
	MAINTENANCE_ERROR_CODE(15, 4,
			"integer:code:an error code provided by the device"),
	/**
	 * Fallback returned by all three resolve methods when no pair matches; its own pair 255, 255
	 * also maps back to it.
	 */
	UNDEFINED(255, 255,
			"void:void:no specific sensor could be determined");

	/*
	 * Properties for accurate reverse lookup
	 */
	
	private int ioaMidByte;
	/**
	 * The constructor packs these two bytes low-first: ioa is the low byte shifted left eight
	 * bits, OR the mid byte. GEO_LOCATION_LONGITUDE(10, 2) gives 2 << 8 | 10 = 522, and its token
	 * is {2, 10}.
	 */
	private int ioaLowByte;

	private int ioa;
	private byte[] token;
	
	private String description;

	/*
	 * Constructor section
	 */
	
	private MessageType(int ioaMidByte, int ioaLowByte, String description)
	{
		this.ioaMidByte = ioaMidByte;
		this.ioaLowByte = ioaLowByte;
		this.description = description;
		
		/*
		 * Setup ioa and a byte array from it
		 */
		
		ioa = ioaLowByte;
		ioa <<= 8;
		// Only the mid byte is masked here, while the low byte is shifted unmasked. Both
		// constructor arguments must therefore stay within 0 to 255 for ioa to fit in 16 bits, as
		// UNDEFINED does at 65535.
		ioa |= (0xff & this.ioaMidByte);
		
		token = new byte[2];
		// The casts wrap values above 127 to negative bytes, so UNDEFINED's token is {-1, -1}.
		// Because resolve compares signed bytes on both sides, this still matches.
		token[0] = (byte) (0xff & this.ioaLowByte);
		token[1] = (byte) (0xff & this.ioaMidByte);
	}

	/*
	 * Accessor section
	 */
	
	/**
	 * This accessor returns a 16 Bit short (as integer) represent the IOA of this sensor.
	 * 
	 * @return IOA representing this sensor
	 */

	public int getIoa()
	{
		return this.ioa;
	}

	/**
	 * Returns the enum's own array rather than a copy, and every resolve(byte[]) call compares
	 * against it, so callers must not write into it.
	 */
	public byte[] getIoaToken()
	{
		return this.token;
	}
	
	public int getIoaMidByte()
	{
		return ioaMidByte;
	}
	
	public int getIoaLowByte()
	{
		return ioaLowByte;
	}
	
	/*
	 * Compute section
	 */
	
	/**
	 * Resolves the sensor matching the given two byte IOA token.
	 * 
	 * @param b
	 * @return the matching sensor or UNDEFINED
	 */

	public MessageType resolve(byte[] b)
	{
		// A null or wrongly sized token yields UNDEFINED, the same result as a well-formed token
		// that no constant owns, so callers cannot tell the two apart.
		if (b == null || b.length != 2)
		{
			return UNDEFINED;
		}

		/*
		 * Iterate over all sensors
		 */
		
		for (MessageType sensor : values())
		{
			// The loop walks values() in declaration order and stops at the first match, so each
			// lookup costs up to one comparison per constant.
			if (sensor.token[0] == b[0] && sensor.token[1] == b[1])
			{
				return sensor;
			}
		}

		/*
		 * No matching sensor was determined
		 */
		
		return UNDEFINED;
	}

	/**
	 * Reads the two bytes at startIndex and startIndex + 1. For a four-byte array, startIndex 2
	 * checks b[2] and b[3], while startIndex 3 fails the length test (4 < 5) and returns
	 * UNDEFINED.
	 */
	public MessageType resolve(byte[] b, int startIndex)
	{
		if (b == null || b.length < startIndex + 2)
		{
			return UNDEFINED;
		}
		byte[] token = new byte[2];
		token[0] = b[startIndex];
		token[1] = b[startIndex + 1];

		return resolve(token);
	}

	/**
	 * The argument must use the same low-first packing as getIoa: longitude is found with 522,
	 * whereas 0x0A02 (2562) matches nothing and returns UNDEFINED.
	 */
	public MessageType resolve(int ioa)
	{
		/*
		 * Iterate over all sensors
		 */
		
		for (MessageType sensor : values())
		{
			if (sensor.ioa == ioa)
			{
				return sensor;
			}
		}
		
		/*
		 * No matching sensor was determined
		 */
		
		return UNDEFINED;
	}
	
	/*
	 * Access section 
	 */
	
	public String getDescription()
	{
		return description;
	}
}
