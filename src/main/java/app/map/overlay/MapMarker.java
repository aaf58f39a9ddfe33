package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Rect;

// a marker of the marker layer: an icon at a point, anchored at a fraction of its size (0 = the middle)
public class MapMarker {
	public double lat;
	public double lon;
	private String key;
	private String name;
	private Bitmap icon;
	private float anchorX;
	private float anchorY;
	private Rect iconRect;
	private Rect infoRect;
	private Rect rightRect;

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setPosition(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
	}

	public float getAnchorX() {
		return anchorX;
	}

	public float getAnchorY() {
		return anchorY;
	}

	public void setTMapPoint(GeoPoint point) {
		lat = point.getLat();
		lon = point.getLon();
	}

	public GeoPoint getTMapPoint() {
		return new GeoPoint(lat, lon);
	}

	public void setName(String name) {
		this.name = name;
	}

	// the info box shows the marker's name, with no snippet and no icons
	public String getTitle() {
		return name;
	}

	public String getSnippet() {
		return null;
	}

	public Bitmap getBitmap() {
		return null;
	}

	public Bitmap getRightIcon() {
		return null;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	// every marker is an icon marker (type 2), which the layer draws; none keeps its info box open
	public int getType() {
		return 2;
	}

	public boolean isSticky() {
		return false;
	}

	public boolean isPersistent() {
		return false;
	}

	public boolean isClusterable() {
		return true;
	}

	public void setIconRect(Rect rect) {
		iconRect = rect;
	}

	public Rect getIconRect() {
		return iconRect;
	}

	public void setInfoRect(Rect rect) {
		infoRect = rect;
	}

	public Rect getInfoRect() {
		return infoRect;
	}

	public void setRightRect(Rect rect) {
		rightRect = rect;
	}

	public Rect getRightRect() {
		return rightRect;
	}
}
