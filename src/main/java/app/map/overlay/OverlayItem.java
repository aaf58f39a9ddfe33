/*
 * Gives map overlay items no-op defaults: draw delegates to a helper that draws nothing, onTap
 * reports no tap handled, and release does nothing.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.PointF;

public class OverlayItem {
	
    public void draw(Canvas canvas, TMapView mapView, boolean shadow) {
        drawInternal(canvas, mapView, false, -1);
    }

    private boolean drawInternal(Canvas canvas, TMapView mapView, boolean shadow, long when) {
        return false;
    }

    public boolean onTap(PointF point, TMapView mapView) {
        return false;
    }

    public void release() {
        // do nothing
    }
}
