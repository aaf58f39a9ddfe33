package app.map.overlay;

import android.graphics.Bitmap;

// a point of interest found by a search: id, name, address and its position as text
public class Marker {
	public String latitude;
	public String longitude;
	private String id;
	private String name;
	private String address;

	public Marker(String id, String name, String address, String latitude, String longitude) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getPOIID() {
		return id;
	}

	public String getPOIName() {
		return name;
	}

	public String getPOIAddress() {
		return address;
	}

	public GeoPoint getPOIPoint() {
		return new GeoPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
	}

	// drawn with the map's default icon
	public Bitmap getIcon() {
		return null;
	}
}
