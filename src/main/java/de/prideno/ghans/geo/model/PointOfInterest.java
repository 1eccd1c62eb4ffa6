/*
 * Extends a coordinate with a positive radius and a required name, marking a place where an action
 * is due. It is stamped with the construction time through the parent's five-argument constructor.
 * Equality first applies the parent's comparison, then radius and name. copy is inherited, so it
 * returns a plain Coordinate without radius or name.
 */
package de.prideno.ghans.geo.model;

import java.util.Objects;

/**
 * Represents a point of interest at which a certain action is to be executed.
 * 
 *
 */
public final class PointOfInterest extends Coordinate {
	
	private static final long serialVersionUID = 1L;
	
	private final double radius;
	private final String name;
	
	public PointOfInterest(final String id, 
			final double latitude, 
			final double longitude, 
			final int azimuth, 
			final float accuracy,
			final double radius,
			final String name) {
		// The parent checks on id and position run before radius and name. A NaN radius passes,
		// because NaN <= 0 is false.
		super(id, latitude, longitude, azimuth, accuracy);
		if(radius <= 0) {
			throw new IllegalArgumentException("Radius is less than or equal to zero");
		} else if(name == null) {
			throw new IllegalArgumentException("Name is null");
		}
		this.radius = radius;
		this.name = name;
	}
	
	/**
	 * Returns the radius
	 * 
	 * @return double Radius
	 */
	public double getRadius() {
		return radius;
	}
	
	/**
	 * Returns the name
	 * 
	 * @return String Name
	 */
	public String getName() {
		return name;
	}
	
	
	@Override
	public String toString() {
		return "PointOfInterest" + " [radius=" + radius + ", name=" + name + "]" + super.toString();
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
				// super.equals has already compared classes, so the cast below cannot fail.
				if(super.equals(object)) {
					final PointOfInterest that = (PointOfInterest) object;
					equals = ((Double.compare(that.radius, this.radius) == 0) && 
							(Objects.equals(this.name, that.name)));
				} else {
					equals = false;
				}
			}
		}
		return equals;
	}
	
	@Override
	public int hashCode() {
		// Mixes the parent hash with radius and name, in line with equals.
		return Objects.hash(super.hashCode(), radius, name);
	}
	
	
	
}
