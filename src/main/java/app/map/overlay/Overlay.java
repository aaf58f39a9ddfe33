package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.RectF;

// a layer drawn over the map tiles: TMapView attaches its layers and draws them in z order
public interface Overlay {

	void attach(TMapView mapView);

	void draw(Canvas canvas, RectF mapRect, boolean shifted);

	// false: the layer is drawn on the canvas rotated with the map
	default boolean handlesTouch() {
		return false;
	}

	default boolean isAsync() {
		return false;
	}

	default boolean isClickable() {
		return false;
	}
}
