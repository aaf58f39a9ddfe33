/*
 * Draws the device position held by the map view: an optional translucent direction cone, then
 * either a plain dot or a marker bitmap, then an optional heading wedge. The showDirection and
 * showMarker flags choose which layers appear, and setMarkerBitmap swaps the dot for a bitmap.
 * attach saves the view, builds the paints and reads the display metrics, so it must precede draw.
 * Nothing is drawn while the view has no location point.
 */
package app.map.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class LocationOverlay implements Overlay {
    public boolean showMarker = false;
    public boolean showDirection = false;
    private Paint dotPaint = null;
    private Paint dotBorderPaint = null;
    private Paint headingFillPaint = null;
    private Paint headingStrokePaint = null;
    private DisplayMetrics metrics = null;
    private TMapView mapView = null;
    private Float heading = null;
    private Bitmap markerBitmap = null;

    /**
     * Square bounds centred on (x, y) whose half-side is a quarter of the view's shorter side; a
     * 1080 x 1920 view gives 270, so a 540 px square.
     */
    private RectF createHeadingRect(int x, int y) {
        int radius = Math.min((mapView.getWidth() * 3) / 12, (mapView.getHeight() * 3) / 12);
        return new RectF(x - radius, y - radius, x + radius, y + radius);
    }

    private void initPaints() {
        dotPaint = new Paint();
        dotPaint.setColor(Color.parseColor("#5984FE"));
        dotPaint.setAntiAlias(true);

        dotBorderPaint = new Paint();
        dotBorderPaint.setColor(Color.parseColor("#2C3457"));
        dotBorderPaint.setAntiAlias(true);
        dotBorderPaint.setStrokeWidth(4.0f);
        dotBorderPaint.setStyle(Paint.Style.STROKE);

        headingFillPaint = new Paint();
        headingFillPaint.setColor(Color.WHITE);
        headingFillPaint.setAlpha(120);
        headingFillPaint.setAntiAlias(true);
        headingFillPaint.setStyle(Paint.Style.FILL);

        headingStrokePaint = new Paint();
        headingStrokePaint.setColor(Color.BLUE);
        headingStrokePaint.setAlpha(100);
        headingStrokePaint.setStyle(Paint.Style.STROKE);
        headingStrokePaint.setStrokeWidth(2);
    }

    @Override
    public void attach(TMapView mapView) {
        this.mapView = mapView;
        initPaints();
        metrics = new DisplayMetrics();
        ((WindowManager) mapView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void draw(Canvas canvas, RectF screenBounds, boolean shadow) {
        if (this.mapView.getLocationPoint() == null) return;
        int screenX = this.mapView.getScreenXForGeo(this.mapView.getLocationPoint().getLon(), this.mapView.getLocationPoint().getLat());
        int screenY = this.mapView.getScreenYForGeo(this.mapView.getLocationPoint().getLon(), this.mapView.getLocationPoint().getLat());

        if (showDirection) {
            headingFillPaint.setShader(new RadialGradient(screenX, screenY, 90, -16711936, 0, Shader.TileMode.CLAMP));
            // Android arc angles start at three o'clock and grow clockwise, so a 90 degree sweep
            // from -135 is centred on -90, straight up; subtracting the map rotation turns the
            // cone with the map.
            canvas.drawArc(this.createHeadingRect(screenX, screenY), -135 - this.mapView.getRotateData(), 90, true, this.headingFillPaint);
            headingStrokePaint.setShader(new RadialGradient(screenX, screenY, 70, -16776961, 0, Shader.TileMode.CLAMP));
            canvas.drawArc(this.createHeadingRect(screenX, screenY), -135 - this.mapView.getRotateData(), 90, true, this.headingStrokePaint);
        }

        if (showMarker) {
            if (markerBitmap == null) {
                // The radius is 9 density-independent pixels, so 18 px at density 2.
                canvas.drawCircle(screenX, screenY, 9 * metrics.density, dotPaint);
                canvas.drawCircle(screenX, screenY, 9 * metrics.density, dotBorderPaint);
            } else {
                // The bitmap path places the marker from rotated-map coordinates rather than the
                // screen position computed above.
                int screenX2 = this.mapView.getRotatedMapXForPoint(this.mapView.getLocationPoint().getLat(), this.mapView.getLocationPoint().getLon());
                int screenY2 = this.mapView.getRotatedMapYForPoint(this.mapView.getLocationPoint().getLat(), this.mapView.getLocationPoint().getLon());
                // save and restore keep the rotation and translation to this bitmap alone, so
                // later drawing on the canvas is unaffected.
                canvas.save();
                canvas.rotate(-this.mapView.getRotateData(), this.mapView.getCenterPointX(), this.mapView.getCenterPointY());
                // Shifting by half the bitmap's width and height centres it on the location point.
                canvas.translate(screenX2 - markerBitmap.getWidth() / 2, screenY2 - markerBitmap.getHeight() / 2);
                canvas.drawBitmap(markerBitmap, 0f, 0f, null);
                canvas.restore();
            }

            // The wedge sweeps 60 degrees from heading - 120, so it is centred on heading - 90 and
            // a heading of 0 points up the screen.
            if (heading != null)
                canvas.drawArc(this.createHeadingRect(screenX, screenY), heading - 30.0f - 90.0f, 60.0f, true, this.headingFillPaint);
        }
    }

    @Override
    public boolean handlesTouch() {
        return false;
    }

    public void setMarkerBitmap(Bitmap bitmap) {
        markerBitmap = bitmap;
    }
}
