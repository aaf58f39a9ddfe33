package app.map.overlay;

// the center and the zoom level that show a set of points
public class CenterZoom {
	private GeoPoint point;
	private int zoom;

	public CenterZoom(GeoPoint point, int zoom) {
		this.point = point;
		this.zoom = zoom;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public int getZoom() {
		return zoom;
	}
}
