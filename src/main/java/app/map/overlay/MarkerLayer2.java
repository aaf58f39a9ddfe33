/*
 * Draws a bitmap for each marker in a shared list and finds the markers under a touch point. The
 * visible flag, set by setRotatable, chooses between rotated-map coordinates on a canvas turned
 * about the view centre and plain screen coordinates. attach must run first, since findMarkers
 * uses the display density read there.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;

// layer to display markers for locations on the map
public class MarkerLayer2 implements Overlay {
	// public data
	public ArrayList<Marker> markers = new ArrayList<Marker>();
	
	// private data
	private TMapView mapView = null;
	private DisplayMetrics metrics = null;
	private boolean visible = true;
	/**
	 * Every findMarkers call reuses this list and clears it first, so a returned list changes on
	 * the next call.
	 */
	private ArrayList<Marker> hits = new ArrayList<Marker>();
	
	
	@Override
	public void attach(TMapView view) {
		mapView = view;
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)mapView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}
	
	@Override
	public void draw(Canvas canvas, RectF mapRect, boolean shifted) {
		synchronized (markers) {
			for (int i=0; i< markers.size(); i++) {
				int x,y;
				
				
				Bitmap icon = markers.get(i).getIcon();
				if (icon == null)  {
					icon = mapView.getDefaultIcon();
				}
				
				// Coordinates are strings parsed on every draw; any failure, including a bad
				// number, skips only that marker.
				try {
					if (visible) {
						x = mapView.getRotatedMapXForPoint(Double.parseDouble(markers.get(i).latitude),Double.parseDouble(markers.get(i).longitude));
						y = mapView.getRotatedMapYForPoint(Double.parseDouble(markers.get(i).latitude),Double.parseDouble(markers.get(i).longitude));
						// Save and restore keep the rotation and translation to this one icon,
						// which is drawn with its bottom centre on the point.
						canvas.save();
						canvas.rotate(-mapView.getRotateData(), mapView.getCenterPointX(), mapView.getCenterPointY());
						canvas.translate(x - icon.getWidth()/2, y - icon.getHeight());
						canvas.drawBitmap(icon, 0, 0, null);
						
						canvas.restore();
					} else {
						// Screen lookups take longitude first, while rotated lookups take latitude
						// first.
						x = mapView.getScreenXForGeo(Double.parseDouble(markers.get(i).longitude),Double.parseDouble(markers.get(i).latitude));
						y = mapView.getScreenYForGeo(Double.parseDouble(markers.get(i).longitude),Double.parseDouble(markers.get(i).latitude));
						canvas.drawBitmap(icon, x - icon.getWidth()/2, y - icon.getHeight(), null);
					}
				} catch (Exception e) {
					// supress errors
				}
			}
		}
	}
	
	// find markers near a point; each hit narrows the search distance
	public ArrayList<Marker> findMarkers (PointF point) {
		hits.clear();
		synchronized (markers) {
			if (markers.size() > 0) {
				// The radius is 15 dp in pixels, for example 30 px at density 2.
				float minDistance = 15 * metrics.density;
				int touchX = (int)point.x;
				int touchY = (int)point.y;
				
				for (int i=0; i< markers.size(); i++) {
					int x, y;
					try {
						x = mapView.getRotatedMapXForPoint(Double.parseDouble(markers.get(i).latitude),Double.parseDouble(markers.get(i).longitude));
						y = mapView.getRotatedMapYForPoint(Double.parseDouble(markers.get(i).latitude),Double.parseDouble(markers.get(i).longitude));
					} catch (NumberFormatException e) {
						continue;
					}
					
					int dx = x - touchX;
					if (Math.abs(dx) <= minDistance) {
						int dy = y - touchY;
						if (Math.abs(dy) <= minDistance) {
							// Each hit shrinks the radius to its larger axis offset, so later hits
							// are never farther away and the last one is the closest found. With a
							// 30 px radius, a marker at dx 10, dy -20 is a hit and cuts the radius
							// to 20.
							minDistance = Math.max(Math.abs(dx), Math.abs(dy));
							hits.add(markers.get(i));
						}
					}
				}
			}
		}
		return hits;
	}

	public void setRotatable (boolean visible) {
		this.visible = visible;
	}
}
