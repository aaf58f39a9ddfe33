/*
 * Draws every named line in a shared map as a polyline stroked twice: first in its outline style,
 * then in its main style on top. attach must run before draw, because it creates the two Paint
 * objects that draw reuses for every line. Lines are drawn in the map's insertion order, so later
 * entries paint over earlier ones.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

// overlay to draw named lines, each over its outline
public class LineLayer implements Overlay {
	// public data
	public Map<String,LineStyle> lines = new LinkedHashMap<String,LineStyle>();
		
	// private data
	private TMapView mapView = null;
	private Paint paint = null;
	private Paint outlinePaint = null;
	private DisplayMetrics metrics = null;

	@Override
	public void attach(TMapView view) {
		mapView = view;
		
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)mapView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        
        paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		outlinePaint = new Paint();
		outlinePaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}
	
	@Override
	public void draw(Canvas canvas, RectF mapRect, boolean shifted) {
		int x,y;
		// Code that adds or removes lines should lock this same map, since drawing holds the lock
		// for the whole pass.
		synchronized (lines) {
			 ArrayList<String> keys =  new ArrayList<String>(lines.keySet());
			for (int j=0; j<keys.size(); j++) {
				paint.setColor(lines.get(keys.get(j)).getColor());
				// setAlpha replaces the alpha byte of the colour just set, so the default
				// 0xFFFF0000 with alpha 200 is drawn at alpha 200.
				paint.setAlpha(lines.get(keys.get(j)).getAlpha());
				paint.setStrokeWidth(lines.get(keys.get(j)).getWidth());
				paint.setPathEffect(lines.get(keys.get(j)).getDashEffect());
				outlinePaint.setColor(lines.get(keys.get(j)).getOutlineColor());
				outlinePaint.setAlpha(lines.get(keys.get(j)).getOutlineAlpha());
				outlinePaint.setStrokeWidth(lines.get(keys.get(j)).getOutlineWidth());
				outlinePaint.setPathEffect(lines.get(keys.get(j)).getOutlineDashEffect());
				
				
				Path path = new Path();
				// Each point becomes screen pixels; the first starts the path and each later one
				// extends it, so an empty point list draws nothing.
				for (int i=0;i<lines.get(keys.get(j)).getPoints().size();i++) {
					x = mapView.getScreenXForGeo(lines.get(keys.get(j)).getPoints().get(i).getLon(),lines.get(keys.get(j)).getPoints().get(i).getLat());
					y = mapView.getScreenYForGeo(lines.get(keys.get(j)).getPoints().get(i).getLon(),lines.get(keys.get(j)).getPoints().get(i).getLat());
					
					if (i==0) {
						path.moveTo(x, y);
					} else {
						path.lineTo(x, y);
					}
				}
				// The outline goes first so the narrower main stroke (7 by default, against 10)
				// sits inside it.
				canvas.drawPath(path, outlinePaint);
				canvas.drawPath(path, paint);
			}
		}
	}
}
