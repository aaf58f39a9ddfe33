/*
 * Robolectric tests for a map view's overlays, touch handling and animation. The first test lays
 * out a 400x600 view centred on a fixed coordinate and adds one marker and one line. It draws
 * every layer onto a recording canvas, then checks which marker a touch down reports. The second
 * test checks that a double tap is refused when scroll and zoom are switched off. It also checks
 * that MapAnimator reports the start and target zoom of a move queued after a zoom.
 */
package app.map.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapDrawingTest {
    /**
     * The view is centred on this coordinate and the marker is placed on it, so the marker's point
     * projects to the view's centre.
     */
    private static final double LAT = 37.566474;
    private static final double LON = 126.985022;

    // what the layers draw
    static class RecordingCanvas extends Canvas {
        final List<Bitmap> bitmaps = new ArrayList<>();
        final List<Float> pathWidths = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(bitmap);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // Only the stroke width is kept, which is enough to tell the outline pass from the
            // line pass.
            pathWidths.add(paint.getStrokeWidth());
        }
    }

    @Test
    public void drawsMarkersAndLinesAndFindsTheTouchedMarker() {
        Application context = RuntimeEnvironment.getApplication();
        TMapView map = new TMapView(context);
        // Attaching the view to a parent and laying it out gives it the 400x600 size whose centre
        // the marker projects to.
        new FrameLayout(context).addView(map);
        map.layout(0, 0, 400, 600);
        map.setCenterPoint(LON, LAT, false);

        Bitmap icon = Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888);
        MapMarker marker = new MapMarker();
        marker.setIcon(icon);
        // The anchor is the horizontal middle and the bottom. With the point at (200, 300), the
        // 20x30 icon spans x 190..210 and y 270..300.
        marker.setPosition(0.5f, 1.0f);
        marker.setTMapPoint(new GeoPoint(LAT, LON));
        map.addMarkerItem("center", marker);
        LineStyle line = new LineStyle();
        line.setWidth(8f);
        line.addPoint(new GeoPoint(LAT, LON));
        line.addPoint(new GeoPoint(37.5547, 126.9707));
        map.addPOIItem("route", line);

        RecordingCanvas canvas = new RecordingCanvas();
        for (Overlay layer : map.getLayers()) {
            // Each layer draws in turn onto the same canvas, so both lists gather output from all
            // layers in layer order.
            layer.draw(canvas, new RectF(), false);
        }
        // Exactly one bitmap, the icon itself, must be drawn across all layers.
        assertEquals(Arrays.asList(icon), canvas.bitmaps);
        assertEquals(Arrays.asList(10f, 8f), canvas.pathWidths.subList(0, 2)); // the line over its outline

        // the icon stands on its point, the view's center (200, 300)
        List<MapMarker> touched = new ArrayList<>();
        map.setOnClickListenerCallBack(new TMapView.MapTouchListener() {
            @Override
            public boolean onTouchDown(ArrayList<MapMarker> markers, ArrayList<Marker> pois, GeoPoint point, PointF screen) {
                touched.addAll(markers);
                return true;
            }

            @Override
            public boolean onTouchUp(ArrayList<MapMarker> markers, ArrayList<Marker> pois, GeoPoint point, PointF screen) {
                return true;
            }
        });
        // The touch at y 285 lies inside the icon's 270..300 span and the one at y 320 lies below
        // it. Only the first touch should add the marker; a second hit would put it in the list
        // twice.
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 285, 0));
        map.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 320, 0));
        assertEquals(Arrays.asList(marker), touched);
    }

    @Test
    public void switchedOffGesturesIgnoreADoubleTapAndAMoveQueuedBehindAZoomKeepsItsZoom() throws Exception {
        TMapView map = new TMapView(RuntimeEnvironment.getApplication());
        // Switching off user scroll and zoom must make onDoubleTap return false.
        map.setUserScrollZoomEnable(false);
        assertFalse(map.onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 300, 0)));

        // Copy-on-write, because the animator's listener may add entries from another thread while
        // the test thread polls the list's size.
        List<int[]> starts = new CopyOnWriteArrayList<>();
        MapAnimator animator = new MapAnimator(map);
        animator.setListener(new MapAnimator.AnimationListener() {
            public void onRotationChanged(float newRotation) {}
            public void onZoomUpdate(float level, boolean keepPosition) {}
            public void onAnimationStart(int startZoom, int targetZoom) { starts.add(new int[] {startZoom, targetZoom}); }
            public void onMoveEnd(double endLat, double endLng, boolean keepPosition) {}
            public float getRotateData() { return 0; }
            public void onLevelChange(float level) {}
            public void onMoveUpdate(float currentX, float currentY, float newX, float newY, boolean keepPosition) {}
        });
        animator.zoomTo(10, 12);
        // The move's zoom arguments, 10 to 11, are what its start must report, not the 12 the
        // queued zoom heads to.
        animator.moveTo(LAT, LON, 37.5547, 126.9707, 10, 11, 256, 0, true);
        // Waits up to 200 x 50 ms = 10 s for both animations to report a start.
        for (int i = 0; i < 200 && starts.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(new int[] {10, 11}, starts.get(1));
    }
}
