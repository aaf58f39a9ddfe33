/*
 * Draws every circle in the shared circles map onto the map canvas as a filled disc with an
 * outline and, when its flag is set, a distance label. attach stores the view and builds the
 * paints, so it must run before draw. draw copies the keys while holding a lock on the map, then
 * for each circle loads its colours into the two reused paints, projects its centre to screen
 * pixels and converts its radius from meters to pixels. Touch input is never handled.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CircleOverlay implements Overlay {
    /**
     * Insertion order is draw order, so later circles are painted over earlier ones; code that
     * changes this map while drawing may run should lock on it as draw does.
     */
    public Map<String, MapCircle> circles = new LinkedHashMap<String, MapCircle>();
    private TMapView mapView = null;
    private DisplayMetrics metrics = null;
    private Paint fillPaint = null;
    private Paint strokePaint = null;
    private Paint cornerPaint = null;
    private Paint labelPaint = null;

    @Override
    public void attach(TMapView mapView) {
        this.mapView = mapView;

        metrics = new DisplayMetrics();
        ((WindowManager) mapView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.RED);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setAlpha(100);
        cornerPaint.setPathEffect(new CornerPathEffect(16));

        labelPaint = new Paint();
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(20);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTypeface(Typeface.create((String) null, Typeface.BOLD));

    }

    @Override
    public void draw(Canvas canvas, RectF screenBounds, boolean shadow) {
        synchronized (circles) {
            // Copying the keys lets the loop index them by position while the lock is held.
            ArrayList<String> keys = new ArrayList<String>(circles.keySet());
            for (int i = 0; i < keys.size(); i++) {
                fillPaint.setColor(circles.get(keys.get(i)).getFillColor());
                // Alpha is set after the colour because setColor also replaces the paint's alpha
                // with the colour's own.
                fillPaint.setAlpha(circles.get(keys.get(i)).getFillAlpha());
                strokePaint.setColor(circles.get(keys.get(i)).getStrokeColor());
                strokePaint.setAlpha(circles.get(keys.get(i)).getStrokeAlpha());
                strokePaint.setStrokeWidth(circles.get(keys.get(i)).getStrokeWidth());
                int screenX = this.mapView.getScreenXForGeo(circles.get(keys.get(i)).longitude, circles.get(keys.get(i)).latitude);
                int screenY = this.mapView.getScreenYForGeo(circles.get(keys.get(i)).longitude, circles.get(keys.get(i)).latitude);
                float radius = (float) circles.get(keys.get(i)).getRadius();

                // The meters-to-pixels scale is taken at the view's centre latitude, not the
                // circle's, so every circle in one frame shares it.
                int pixels = this.mapView.mapUtils.radiusToPixels(this.mapView.getZoom(), this.mapView.getLatitude(), this.mapView.getLongitude(), radius, this.mapView.getTileSize(), this.mapView.getWidth());
                // Fill first and outline second keeps the outline on top of the fill.
                canvas.drawCircle(screenX, screenY, pixels, fillPaint);
                canvas.drawCircle(screenX, screenY, pixels, strokePaint);

                //label
                if (circles.get(keys.get(i)).isShowLabel()) {
                    String labelText = MapUtils.formatDistance((int) (radius));
                    // The text starts 70 px left of the circle's right edge and 10 px below its
                    // centre; a centre x of 400 with a 120 px radius puts it at x 450.
                    canvas.drawText(labelText, screenX + pixels - 70, screenY + 10, labelPaint);
                }
            }
        }
    }

    @Override
    public boolean handlesTouch() {
        return false;
    }
}
