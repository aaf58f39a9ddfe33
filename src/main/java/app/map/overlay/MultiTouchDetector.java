/*
 * Turns two-finger MotionEvents into pinch start, move and end callbacks. The constructor looks up
 * the MotionEvent pointer-count and per-pointer coordinate methods by reflection, and if that
 * fails handleTouch ignores every event. handleTouch measures the distance between the first two
 * pointers and reports it together with its ratio to the span recorded when the second finger went
 * down.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Class implementing basic multi-touch (pinch) event detection.
 */
public class MultiTouchDetector {
    protected Method getPointerCountMethod;
    protected Method getXMethod;
    protected Method getYMethod;
    private final Listener listener;
    private boolean supported = false;
    private boolean pinching = false;
    /**
     * Span at pinch start; 100 until the first ACTION_POINTER_DOWN replaces it.
     */
    private float initialSpan = 100f;
    private float scale = 1;
    private PointF focus = new PointF();

    public MultiTouchDetector(Context context, Listener listener) {
        this.listener = listener;
        loadMotionMethods();
    }

    private void loadMotionMethods() {
        try {
            getPointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
            // getPointerId is only looked up, so its absence also marks multi-touch as
            // unsupported.
            MotionEvent.class.getMethod("getPointerId", int.class);
            getXMethod = MotionEvent.class.getMethod("getX", int.class);
            getYMethod = MotionEvent.class.getMethod("getY", int.class);
            supported = true;
        } catch (RuntimeException rte) {
            throw rte;
        } catch (Exception ex) {
            supported = false;
        }
    }

    public boolean isPinching() {
        return pinching;
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean handleTouch(MotionEvent event) {
        if (!isSupported())
            return false;

        int action = event.getAction() & MotionEvent.ACTION_MASK;

        try {
            Integer pointerCount = (Integer) getPointerCountMethod.invoke(event, (Object[]) null);
            if (pointerCount < 2) {
                // With fewer than two pointers the end is reported using the last scale applied to
                // the start span.
                if (pinching)
                    listener.onPinchEnd(initialSpan * scale, scale);
                return false;
            }
            Float x0 = (Float) getXMethod.invoke(event, Integer.valueOf(0));
            Float x1 = (Float) getXMethod.invoke(event, Integer.valueOf(1));
            Float y0 = (Float) getYMethod.invoke(event, Integer.valueOf(0));
            Float y1 = (Float) getYMethod.invoke(event, Integer.valueOf(1));

            float dx = x1 - x0;
            float dy = y1 - y0;
            float span = (float) Math.sqrt(dx * dx + dy * dy);
            // A start span of 200 and a current span of 300 give a scale of 1.5; on pointer down
            // the scale is computed before the start span is replaced.
            scale = span / initialSpan;
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                focus = new PointF(((x0 + x1) / 2f), ((y0 + y1) / 2f));
                listener.onPinchStart(span, focus);
                initialSpan = span;
                pinching = true;
                return true;
            } else if (action == MotionEvent.ACTION_POINTER_UP) {
                if (pinching) {
                    listener.onPinchEnd(span, scale);
                    pinching = false;
                }
                // The return value tells the caller whether the event was consumed as part of a
                // pinch.
                return true;
            } else if (pinching && action == MotionEvent.ACTION_MOVE) {
                listener.onPinchMove(span, scale);
                return true;
            }
        } catch (RuntimeException rte) {
            throw rte;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Receives pinch callbacks: onPinchStart with the span and the midpoint of the two pointers,
     * onPinchMove and onPinchEnd with the span and its scale against the start span.
     */
    public interface Listener {
        void onPinchEnd(float span, float scale);

        void onPinchStart(float span, PointF focus);

        void onPinchMove(float span, float scale);
    }
}
