package app.map.overlay;

// spherical Mercator projection of a geographic point, in meters
public class Projection {
	private static final double EARTH_RADIUS = 6378137.0;

	public double[] project(double lat, double lon) {
		return new double[] { EARTH_RADIUS * Math.toRadians(lon),
				EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) };
	}
}
