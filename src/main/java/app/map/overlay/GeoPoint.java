/*
 * Stores one latitude and longitude pair, fixed at construction because no method changes either
 * field, for use as route and marker points. Equality and hashing both use the exact bit patterns
 * of the two doubles, so they agree for use in hash collections.
 */
package app.map.overlay;

/**
 * 位置坐标类
 * 主要用于存储地图经纬度位置信息
 *
 */
public class GeoPoint {
	
	private double lat;
	private double lon;
	
	public GeoPoint(double latWt, double lonWt)
	{
		this.lat = latWt;
		this.lon = lonWt;
		
		Projection proj = new Projection();
		proj.project(latWt, lonWt);
	}
	
	public double getLat()
	{
		return lat;
		
	}
	public double getLon()
	{
		return lon;
		
	}
	
	@Override
	public boolean equals(Object object) {

		if (this == object)
			return true;
		if (object == null)
			return false;
		if (GeoPoint.class != object.getClass())
			return false;
		GeoPoint other = (GeoPoint) object;
		
		// Comparing bit patterns makes NaN equal to NaN but 0.0 unequal to -0.0, which matches
		// what hashCode produces.
		if (Double.doubleToLongBits(lat) != Double.doubleToLongBits(other.lat))
			return false;
		if (Double.doubleToLongBits(lon) != Double.doubleToLongBits(other.lon))
			return false;
		return true;
	
	}

	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(lat);
		result = prime * result + (int)(temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(lon);
		result = prime * result + (int)(temp ^ (temp >>> 32));
		return result;
	}

	/**
	 * Return a string representation of this object;
	 */
	public String toString() {
		return "Lat " + lat + " Lon " + lon;
	}
}
