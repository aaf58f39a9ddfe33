/*
 * Holds a marker's key, bitmap, location, anchor fractions and screen bounds for reading, plus
 * visible and selected flags; of these, only the selection can be changed through this class.
 */
package app.map.overlay;

import android.graphics.Bitmap;
import android.graphics.Rect;

// a marker drawn by itself over the layers, with its own bounds and selection
public class MarkerItem extends OverlayItem {
	private String key;
	private Bitmap bitmap;
	private GeoPoint location;
	private float anchorX;
	private float anchorY;
	private Rect bounds;
	/**
	 * Starts as true, so a new item counts as visible.
	 */
	private boolean visible = true;
	private boolean selected;

	public boolean isVisible() {
		return visible;
	}

	public Rect getBounds() {
		return bounds;
	}

	public String getKey() {
		return key;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public float getAnchorX() {
		return anchorX;
	}

	public float getAnchorY() {
		return anchorY;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
