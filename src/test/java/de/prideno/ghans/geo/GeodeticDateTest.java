package de.prideno.ghans.geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Expected latitudes: the latitude whose meridian arc on the date's ellipsoid is the northing
 * (computed apart from this code). DHDN and Pulkovo 42 add a datum shift of a few seconds.
 */
public class GeodeticDateTest
{
	private static void assertPosition(double latitude, double longitude, double delta, GeodeticPosition position)
	{
		assertEquals(latitude, position.getLatitude(), delta);
		assertEquals(longitude, position.getLongitude(), delta);
	}

	@Test
	public void transformsEachDatumFamilyToWgs84() throws Exception
	{
		assertPosition(52.33, 12.00, 0.01, GeodeticDate.DHDN_4.transform(4500000, 5800000));
		assertPosition(50.986465, 12, 1e-6, GeodeticDate.PD83_4.transform(4500000, 5650000));
		assertPosition(50.986465, 15, 1e-6, GeodeticDate.RD83_5.transform(5500000, 5650000));
		assertPosition(52.350293, 9, 1e-6, GeodeticDate.ETRS89_32.transform(500000, 5800000));
		assertPosition(52.33, 12.00, 0.01, GeodeticDate.PULKOVO42_4.transform(4500000, 5800000));
	}

	@Test
	public void eastOfTheMeridianAddsLongitude() throws Exception
	{
		// 68.3 km of easting at 52.3 degrees north is about one degree of longitude
		assertEquals(13.0, GeodeticDate.DHDN_4.transform(4568300, 5800000).getLongitude(), 0.02);
	}

	@Test(expected = PositionOutOfBoundsException.class)
	public void anEastingOutsideTheBoundsThrows() throws Exception
	{
		GeodeticDate.DHDN_4.transform(4000000, 5800000);
	}

	@Test(expected = PositionOutOfBoundsException.class)
	public void aNorthingOutsideTheBoundsThrows() throws Exception
	{
		GeodeticDate.PULKOVO42_3.transform(3700000, 6100000);
	}

	@Test
	public void eachAxisFormatNamesItsDate()
	{
		assertEquals(GeodeticDate.DHDN_4, AxisDataFormatType.DE_DHDN_3GK4.getDate());
		assertEquals(GeodeticDate.ETRS89_33, AxisDataFormatType.DE_ETRS89_UTM33_BB.getDate());
		assertEquals(GeodeticDate.PULKOVO42_5, AxisDataFormatType.DE_42_83_3GK5.getDate());
	}
}
