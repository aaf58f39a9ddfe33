/*
 * Holds one line's geometry and look: an ordered point list, a separate list of pass points, and
 * stroke colour, alpha, width and dash settings for both the main line and its outline. Both lists
 * are returned directly, so points added through the getters are the ones the layers draw.
 */
package app.map.overlay;

import android.graphics.DashPathEffect;

import java.util.ArrayList;

public class LineStyle {
	private ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	private int color = 0xFFFF0000;
	private int alpha = 200;
	private float width = 7;
	private DashPathEffect dashEffect = null;
	private int outlineColor = 0xFF0000FF;
	private int outlineAlpha = 200;
	private float outlineWidth = 10;
	private DashPathEffect outlineDashEffect = null;
	private ArrayList<GeoPoint> passPoints = new ArrayList<GeoPoint>();
	
	public ArrayList<GeoPoint> getPassPoints() {
		return passPoints;
	}

	public void addPoint(GeoPoint point) {
		points.add(point);
	}
	
	/**
	 * Sums the distance between each pair of neighbouring points. For three points the loop adds
	 * d(0,1), then d(1,2), and breaks when i+1 reaches the last index, so it never reads past the
	 * end. Fewer than two points give 0.
	 */
	public double getLength() 
	{
		double result = 0;
		
		if (points.size() > 1) 
		{
			for (int i=0; i< points.size(); i++) 
			{
				result = result + MapUtils.distanceBetween(points.get(i),points.get(i+1));
				if (i+1 == points.size()-1) {
					break;
				}
			}
		}
		return result;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getColor() {
		return color;
	}

	public ArrayList<GeoPoint> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public void setLabel(String label) {
		// not implemented
	}
	
	
	public void setColor(int color) {
		this.color = color;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public int getOutlineAlpha() {
		return outlineAlpha;
	}

	public int getOutlineColor() {
		return outlineColor;
	}

	public DashPathEffect getOutlineDashEffect() {
		return outlineDashEffect;
	}

	public float getOutlineWidth() {
		return outlineWidth;
	}

	public DashPathEffect getDashEffect () {
		return dashEffect;
	}

	public void setDashEffect(DashPathEffect dashEffect) {
		this.dashEffect = dashEffect;
	}

	public void setOutlineColor(int outlineColor) {
		this.outlineColor = outlineColor;
	}

	public void setOutlineDashEffect(DashPathEffect outlineDashEffect) {
		this.outlineDashEffect = outlineDashEffect;
	}

	public void setOutlineWidth(float outlineWidth) {
		this.outlineWidth = outlineWidth;
	}
}
