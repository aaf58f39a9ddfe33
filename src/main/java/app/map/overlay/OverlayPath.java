/*
 * Holds one polygon for PathOverlay: its geographic points in order, plus fill and stroke colours,
 * alphas and width. getPoints returns the list field itself, so changes made through it alter the
 * drawn path.
 */
package app.map.overlay;

import java.util.ArrayList;

public class OverlayPath {
	private int fillColor = 0;
	private int strokeColor = 0;
	private int fillAlpha = -1;
	private int strokeAlpha = -1;
	private ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	private float strokeWidth = 0;

	public int getFillAlpha() {
		return fillAlpha;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getStrokeAlpha() {
		return strokeAlpha;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public ArrayList<GeoPoint> getPoints() {
		return points;
	}

	/**
	 * Get the stroke width in pixels
	 * 
	 * @return the stroke width in pixels
	 */

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
