/*
 * Draws each stored path as a closed, filled and outlined polygon on the map canvas. attach must
 * run before draw, because it creates both Paint objects and keeps the map view that turns each
 * point's longitude and latitude into screen coordinates. draw locks the overlays map and copies
 * its keys. In insertion order, it builds an Android Path through each path's points and back to
 * the first, then paints the fill and then the stroke.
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
import java.util.List;
import java.util.Map;

public class PathOverlay implements Overlay {
	/**
	 * Keyed by name; insertion order is drawing order, so later paths paint over earlier ones.
	 * Code that changes the map should synchronize on it as draw does.
	 */
	public Map<String, OverlayPath> overlays = new LinkedHashMap<String, OverlayPath>();

	private TMapView mapView = null;
	private DisplayMetrics metrics = null;
	private Paint fill = null;
	private Paint stroke = null;

	@Override
	public void attach(TMapView mapView) {
		this.mapView = mapView;
		metrics = new DisplayMetrics();
		((WindowManager) mapView.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

		fill = new Paint();
		fill.setStyle(Paint.Style.FILL);

		stroke = new Paint();
		stroke.setStyle(Paint.Style.STROKE);
	}

	@Override
	public boolean handlesTouch() {
		return false;
	}

	@Override
	public void draw(Canvas canvas, RectF mapRect, boolean shadow) {
		synchronized (overlays) {

			List<String> temp = new ArrayList<String>(overlays.keySet());

			for (int a = 0; a < temp.size(); a++) {

				fill.setColor(overlays.get(temp.get(a)).getFillColor());
				// setAlpha must follow setColor, because setColor also replaces the paint's alpha.
				fill.setAlpha(overlays.get(temp.get(a)).getFillAlpha());
				stroke.setColor(overlays.get(temp.get(a)).getStrokeColor());
				stroke.setAlpha(overlays.get(temp.get(a)).getStrokeAlpha());
				stroke.setStrokeWidth(overlays.get(temp.get(a)).getStrokeWidth());

				Path path = new Path();

				for (int b = 0; b < overlays.get(temp.get(a)).getPoints().size(); b++) {
					// The first point starts the subpath, and each later point adds a line from
					// the one before.
					if (b == 0) {
						path.moveTo(
								mapView.getScreenXForGeo(overlays.get(temp.get(a))
										.getPoints().get(b).getLon(), overlays
										.get(temp.get(a)).getPoints().get(b)
										.getLat()), mapView.getScreenYForGeo(overlays
										.get(temp.get(a)).getPoints().get(b)
										.getLon(), overlays.get(temp.get(a))
										.getPoints().get(b).getLat()));
					} else {
						path.lineTo(
								mapView.getScreenXForGeo(overlays.get(temp.get(a))
										.getPoints().get(b).getLon(), overlays
										.get(temp.get(a)).getPoints().get(b)
										.getLat()), mapView.getScreenYForGeo(overlays
										.get(temp.get(a)).getPoints().get(b)
										.getLon(), overlays.get(temp.get(a))
										.getPoints().get(b).getLat()));
					}

				}
				// A line back to the first point closes the outline; with no points, the path
				// stays empty and nothing is drawn.
				if (overlays.get(temp.get(a)).getPoints().size() > 0)
				path.lineTo(
						mapView.getScreenXForGeo(
								overlays.get(temp.get(a)).getPoints().get(0)
										.getLon(), overlays.get(temp.get(a))
										.getPoints().get(0).getLat()),
						mapView.getScreenYForGeo(
								overlays.get(temp.get(a)).getPoints().get(0)
										.getLon(), overlays.get(temp.get(a))
										.getPoints().get(0).getLat()));

				// The fill goes first so the stroke lies on top of it.
				canvas.drawPath(path, fill);

				canvas.drawPath(path, stroke);

			}
		}
	}
}
