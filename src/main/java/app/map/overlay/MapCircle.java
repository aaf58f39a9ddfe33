/*
 * Holds one circle's geographic centre, radius in meters, fill and stroke styling and a label
 * flag, which the circle overlay reads on every draw.
 */
package app.map.overlay;

public class MapCircle {
    public double longitude = 0;

    public double latitude = 0;


    /**
     * Stored as a float, so setRadius narrows the given double and getRadius widens it back.
     */
    private float radiusMeters = 0;

    private int fillColor = 0;

    private int strokeColor = 0;
    /**
     * Both alphas stay -1 until set, and the overlay passes them straight to Paint.setAlpha.
     */
    private int fillAlpha = -1;
    private int strokeAlpha = -1;
    private float strokeWidth = 0;
    private boolean showLabel = false;

    public int getFillAlpha() {
        return fillAlpha;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeAlpha() {
        return strokeAlpha;
    }

    public int getStrokeColor() {
        return strokeColor;
    }
    public double getRadius() { return this.radiusMeters; }

    public void setLabel(String labelText) {

    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Copies the coordinates, so later changes to the given point do not move the circle.
     */
    public void setCenter(GeoPoint centerPoint) {
        this.latitude = centerPoint.getLat();
        this.longitude = centerPoint.getLon();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setRadius(double radius) {
        this.radiusMeters = (float) radius;
    }
}
