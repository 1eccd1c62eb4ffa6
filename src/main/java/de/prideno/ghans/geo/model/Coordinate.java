/*
 * Holds one position report of an agent (latitude, longitude, azimuth, accuracy and creation
 * time), serializable through Message. Every constructor ends in the Date-taking one, which checks
 * the agent id and both coordinates before any field is set. Equality and hashing cover all six
 * fields, and copy rebuilds an instance through the timestamp constructor so that it gets its own
 * Date.
 */
package de.prideno.ghans.geo.model;

import de.prideno.ghans.geo.GeodeticPosition;

import java.util.Date;
import java.util.Objects;

/**
 * Represents a geodetic coordinate for a certain agent.
 * 
 * @category geo
 *
 */
public class Coordinate implements Message {

	/**
	 * Kept fixed so that serialized instances stay readable as long as the class fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The only field without a setter; after construction it is never null.
	 */
	private final String agentId;

	private double longitude;
	private double latitude;
	private int azimuth;
	private Date createDate;
	private float accuracy;
	

	/**
	 * Stamps the coordinate with the current time in milliseconds, taken when the object is built.
	 */
	public Coordinate(final String id, final double latitude, final double longitude, 
			final int azimuth, 
			final float accuracy) {
		this(id, latitude, longitude, azimuth, accuracy, new Date().getTime());
	}

	/**
	 * Constructs a {@link Coordinate} object.
	 * 
	 * @param id The id of the agent which is represented with this position
	 * @param latitude The latitude
	 * @param longitude The longitude
	 * @param azimuth The azimuth
	 * @param accuracy The accuracy
	 * @param createDate The creation date
	 */
	public Coordinate(final String id, final double latitude, final double longitude,
			final int azimuth, 
			final float accuracy,
			final Date createDate) {
		// Arguments validation
		// On invalid argument an excpetion is thrown immediately  
		// instead of running into problem situations.
		if(id == null) {
			// The id is checked first, so a null id with a bad longitude reports the id.
			throw new IllegalArgumentException("Agent id is null");				
		}
		// Longitude is checked before latitude, although latitude comes first in the parameter
		// list.
		if(!GeodeticPosition.isValidLongitude(longitude)) {
			throw new IllegalArgumentException("Invalid value for longitude:" + longitude);
		}
		if(!GeodeticPosition.isValidLatitude(latitude)) {
			throw new IllegalArgumentException("Invalid value for latitude:" + latitude);			
		}
		// Arguments ok, setup attributes
		this.agentId = id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.azimuth = azimuth;
		// The Date is stored as passed, while getCreateDate hands out copies.
		this.createDate = createDate;
		this.accuracy = accuracy;
	}
	
	/**
	 * The timestamp is milliseconds since the epoch and is wrapped in a new Date.
	 */
	public Coordinate(final String id, final double latitude, final double longitude, 
			final int azimuth, 
			final float accuracy, 
			final long timestamp) {
		this(id, latitude, longitude, azimuth, accuracy, new Date(timestamp));
	}
	
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	public double getLongitude() {
		return longitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}
	
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	
	public Date getCreateDate() {
		// Returns a fresh Date, so changing the result does not change this coordinate's time.
		return new Date(createDate.getTime());
	}

	public int getAzimuth() {
		return azimuth;
	}

	public void setAzimuth(int azimuth) {
		this.azimuth = azimuth;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	
	public float getAccuracy() {
		return accuracy;
	}
	
	public String getAgentId() {
		return agentId;
	}
	
	@Override
	public String toString() {
		StringBuffer strb = new StringBuffer();
		// Latitude is printed before longitude, the same order as the constructor arguments, for
		// example "Coordinate(a1, 48.1, 11.5, 90, 5.0, <date>)".
		strb.append("Coordinate(").append(agentId).append(", ")
			.append(latitude).append(", ").append(longitude).append(", ")
			.append(azimuth).append(", ").append(accuracy).append(", ")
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
			// Comparing classes means a PointOfInterest is never equal to a plain Coordinate, even
			// with the same fields.
			if (object == null || getClass() != object.getClass()) {
				equals = false;
			} else {
				final Coordinate that = (Coordinate) object;
				// Double.compare treats NaN as equal to itself and 0.0 as different from -0.0,
				// which matches the boxed values hashed below.
				equals = ((Double.compare(that.longitude, this.longitude) == 0) &&
				(Double.compare(that.latitude, this.latitude) == 0) &&
				(that.azimuth == this.azimuth) &&
				(Float.compare(that.accuracy, this.accuracy) == 0) &&
				Objects.equals(this.agentId, that.agentId) &&
				Objects.equals(this.createDate, that.createDate));
			}
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		// Uses the same six fields as equals, so equal coordinates get equal hash codes.
		return Objects.hash(agentId, longitude, latitude, azimuth, createDate, accuracy);
	}
	
	// Define deep copy method
	public Coordinate copy() {
		// Going through the constructor repeats its checks, so a coordinate whose latitude was set
		// out of range through setLatitude throws here.
		return new Coordinate(
				this.agentId,
				this.latitude,
				this.longitude,
				this.azimuth,
				this.accuracy,
				this.createDate.getTime()
				);
	}
	
}
