/*
 * Draws one route as a single stroked polyline and, when the route has points, adds icons at its
 * first point, its last point and each pass point. The Context passed to the constructor supplies
 * the assets. attach must run before draw, because it creates the Paint and loads start.png,
 * end.png and pass.png scaled to the screen density. showIcons chooses between drawing icons on a
 * canvas rotated about the view centre and drawing them directly without turning the canvas.
 * Drawing holds the lock on line, so code that changes its points should lock the same object.
 */
package app.map.overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.InputStream;

// overlay to draw a line route
public class RouteLayer implements Overlay {
	// public data
	public LineStyle line = new LineStyle();
		
	// private data
	private TMapView mapView = null;
	private Paint paint = null;
	private DisplayMetrics metrics = null;
	/**
	 * Each icon stays null if its asset could not be loaded, and draw then skips that icon.
	 */
	private Bitmap startIcon = null;
	private Bitmap endIcon = null;
	private Bitmap passIcon = null;
	private boolean showIcons = true;
	private Context context = null;

	public RouteLayer(Context ctx) {
		context = ctx;
	}

	@Override
	public void attach(TMapView view) {
		mapView = view;
		
		metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)mapView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        
        float scale = metrics.density;
        
        paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		
		startIcon = loadIcon("start", scale);
		endIcon = loadIcon("end", scale);
		passIcon = loadIcon("pass", scale);
	}
	
	@Override
	public boolean isAsync() {
		return false;
	}
	
	/**
	 * Decodes the asset and scales both sides by the density, truncating, so a 25 px icon at
	 * density 1.5 becomes 37 px. Every failure is swallowed: a missing or undecodable file gives
	 * null, and a failure while scaling after decoding returns the unscaled bitmap.
	 */
	private Bitmap loadIcon(String name, float scale) {
		Bitmap icon = null;
		
		AssetManager assetManager = context.getResources().getAssets();
		try {
			InputStream is = assetManager.open(name+".png", AssetManager.ACCESS_BUFFER);
			icon = BitmapFactory.decodeStream(is);
			int w = (int)(icon.getWidth() * scale);
			int h = (int)(icon.getHeight() * scale);
			icon = Bitmap.createScaledBitmap(icon, w, h, true);
		} catch (Exception e) {
			
		}
		return icon;
	}
	
	public void setShowIcons(boolean show) {
		showIcons = show;
	}
	
	@Override
	public void draw(Canvas canvas, RectF mapRect, boolean shifted) {
		synchronized (line) {
			// The route is stroked once with no outline pass, so the outline settings of line play
			// no part here.
			paint.setColor(line.getColor());
			paint.setAlpha(line.getAlpha());
			paint.setStrokeWidth(line.getWidth());
			paint.setPathEffect(line.getDashEffect());
			
			Path path = new Path();
			for (int i=0;i<line.getPoints().size();i++) {
				float x = mapView.getScreenXForGeo(line.getPoints().get(i).getLon(),line.getPoints().get(i).getLat());
				float y = mapView.getScreenYForGeo(line.getPoints().get(i).getLon(),line.getPoints().get(i).getLat());
				
				if (i==0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			
			// The path is drawn before the icons so the icons sit on top of the line.
			canvas.drawPath(path, paint);
	
			// Icons need at least one point, because start and end read the first and last
			// entries; with a single point both land on the same spot.
			if (line.getPoints().size() > 0) {
				if (showIcons) {
					// Pass icons go first so the start and end icons cover them where they
					// overlap.
					if (passIcon != null) {
						int count = line.getPassPoints().size();
						for (int i=0; i<count; i++) {
							float x,y;
							
							x = mapView.getRotatedMapXForPoint(line.getPassPoints().get(i).getLat(),line.getPassPoints().get(i).getLon());
							y = mapView.getRotatedMapYForPoint(line.getPassPoints().get(i).getLat(),line.getPassPoints().get(i).getLon());
							// Save and restore limit the rotation about the view centre, and the
							// translation, to this icon, whose bottom centre is placed on the
							// point.
							canvas.save();
							canvas.rotate(-mapView.getRotateData(), mapView.getCenterPointX(), mapView.getCenterPointY());
							canvas.translate(x - passIcon.getWidth()/2, y - passIcon.getHeight());
							
							canvas.drawBitmap(passIcon, 0, 0, null);
							canvas.restore();
						}
					}
					if (startIcon != null)  {
						// start marker
						float x,y;
						
						// Rotated lookups take latitude first, while getScreenXForGeo takes
						// longitude first.
						x = mapView.getRotatedMapXForPoint(line.getPoints().get(0).getLat(),line.getPoints().get(0).getLon());
						y = mapView.getRotatedMapYForPoint(line.getPoints().get(0).getLat(),line.getPoints().get(0).getLon());
						canvas.save();
						canvas.rotate(-mapView.getRotateData(), mapView.getCenterPointX(), mapView.getCenterPointY());
						canvas.translate(x - startIcon.getWidth()/2, y - startIcon.getHeight());
						
						canvas.drawBitmap(startIcon, 0, 0, null);
						canvas.restore();
						
					}
					
					if (endIcon != null)  {
						// end marker
						
						
						float x,y;
						
						x = mapView.getRotatedMapXForPoint(line.getPoints().get(line.getPoints().size()-1).getLat(),line.getPoints().get(line.getPoints().size()-1).getLon());
						y = mapView.getRotatedMapYForPoint(line.getPoints().get(line.getPoints().size()-1).getLat(),line.getPoints().get(line.getPoints().size()-1).getLon());
						canvas.save();
						canvas.rotate(-mapView.getRotateData(), mapView.getCenterPointX(), mapView.getCenterPointY());
						canvas.translate(x - endIcon.getWidth()/2, y - endIcon.getHeight());
						
						canvas.drawBitmap(endIcon, 0, 0, null);
						canvas.restore();
					}
				} else {
					float x,y;
					if (passIcon != null) {
						int count = line.getPassPoints().size();
						for (int i=0; i<count; i++) {
							// Here pass icons still use rotated-map coordinates, while the start
							// and end icons below use screen coordinates, and no canvas rotation
							// is applied.
							x = mapView.getRotatedMapXForPoint(line.getPassPoints().get(i).getLat(),line.getPassPoints().get(i).getLon());
							y = mapView.getRotatedMapYForPoint(line.getPassPoints().get(i).getLat(),line.getPassPoints().get(i).getLon());
							
							canvas.drawBitmap(passIcon, x - passIcon.getWidth()/2, y - passIcon.getHeight(), null);
						}
					}
					if (startIcon != null)  {
						// start marker
						
						x = mapView.getScreenXForGeo(line.getPoints().get(0).getLon(),line.getPoints().get(0).getLat());
						y = mapView.getScreenYForGeo(line.getPoints().get(0).getLon(),line.getPoints().get(0).getLat());
						
						canvas.drawBitmap(startIcon, x - startIcon.getWidth()/2, y - startIcon.getHeight(), null);
						
					}
					
					if (endIcon != null)  {
						// end marker
						
						x = mapView.getScreenXForGeo(line.getPoints().get(line.getPoints().size()-1).getLon(),line.getPoints().get(line.getPoints().size()-1).getLat());
						y = mapView.getScreenYForGeo(line.getPoints().get(line.getPoints().size()-1).getLon(),line.getPoints().get(line.getPoints().size()-1).getLat());
						
						canvas.drawBitmap(endIcon, x - endIcon.getWidth()/2, y - endIcon.getHeight(), null);
					}
				}
			}
		}
	}
}
