/*
 * Draws map markers onto the canvas and handles taps on them, optionally grouping nearby markers
 * under a cluster icon. attach must run first: it records the map view, the display density and
 * the screen width, and builds one shared info-box layout that drawInfoBox refills for whichever
 * marker it is drawing. Each draw pass stores every marker's icon rectangle and, for a shown info
 * box, its info and right-button rectangles. onTap and getMarkersAt hit-test against those stored
 * rectangles, so hits reflect the most recent draw. Taps update selectionActive and selectedKey,
 * which decide on the next draw which info box appears and whether the map is shifted to reveal
 * it.
 */
package app.map.overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shared state is not reset between draws; the rectangles stored on markers and the cached
 * info-box geometry persist until the next draw overwrites them.
 */
public class MarkerLayer implements Overlay {
    /**
     * Insertion order sets draw order (first drawn lowest); hit tests walk it in reverse so the
     * visually topmost icon wins.
     */
    public Map<String, MapMarker> markers = new LinkedHashMap<>();
    /**
     * Rebuilt on every clustered draw to hold the markers drawn with the cluster icon, keyed by
     * marker key; getMarkersAt reads it.
     */
    public Map<String, MapMarker> clusterMarkers = new LinkedHashMap<>();
    private TMapView mapView = null;
    private DisplayMetrics displayMetrics = null;
    private int screenWidth = 0;
    /**
     * True projects through the map's rotated coordinates and counter-rotates the canvas; false
     * uses plain screen coordinates with no rotation.
     */
    private boolean useScreenCoords = true;
    /**
     * One list reused for every getMarkersAt result, cleared at the start of each call.
     */
    private ArrayList<MapMarker> hitMarkers = new ArrayList<>();

    private Drawable tailDrawable = null; // Marker tail drawable
    private LinearLayout infoBoxLayout = null; // Marker info box layout
    private ImageView iconView = null; // ImageView for marker icon
    private TextView titleView = null;
    private TextView snippetView = null;
    private ImageView rightIconView = null; // ImageView for right button icon

    public boolean selectionActive = false;
    /**
     * Set to null by deselection in onTap and deselect, so it is null-checked before use.
     */
    public String selectedKey = ""; // key of the selected marker
    /**
     * Top-left of the last drawn info box, cached for the map-shift check and the stored hit
     * rectangles.
     */
    private int infoBoxX = 0;
    private int infoBoxY = 0;
    private int infoBoxWidth = 0;
    /**
     * Fixed in attach from the two text heights; only the width varies per marker.
     */
    private int infoBoxHeight = 0;
    private int tailWidth = 0;
    private int tailHeight = 0;
    private int titleHeight = 0;
    private int snippetHeight = 0;
    private Context context = null; // Context for views and assets
    private int infoBoxVisibleLimit = 0; // Info boxes are drawn only while this is non-zero

    /**
     * Set by a tap that selects a marker and consumed by the next drawInfoBox, so the map shifts
     * at most once per tap.
     */
    private boolean needsMapShift = false;
    /**
     * Set by attach and cleared by any onTap; while set, sticky markers show their info box even
     * with nothing selected.
     */
    private boolean infoBoxReady = false;


    public MarkerLayer(Context activityContext) {
        context = activityContext;
    }

    /**
     * Displays must be measured before any asset is scaled, because loadAssetBitmap with scaling
     * calls dpToPx, which reads displayMetrics and, if it is unset, falls back to the map view.
     */
    @Override
    public void attach(TMapView mapView) {
        this.mapView = mapView;
        displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mapView.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        //get device screen width
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        int width;
        // HONEYCOMB_MR2 is API 13, the first level offering Display.getSize; older devices fall
        // back to getWidth.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            Display display = wm.getDefaultDisplay();
            width = display.getWidth();  // deprecated
        }
        screenWidth = width;

        // Info box components
        Bitmap unscaledTail = loadAssetBitmap("info_box_tail_bottom", true); // Load info box tail bitmap
        // The tail is scaled by density while the background is not, and its scaled size is cached
        // because drawInfoBox offsets the box by it.
        tailDrawable = new BitmapDrawable(context.getResources(), unscaledTail);
        tailDrawable.setBounds(0, 0, tailDrawable.getMinimumWidth(), tailDrawable.getMinimumHeight());
        tailWidth = tailDrawable.getMinimumWidth();
        tailHeight = tailDrawable.getMinimumHeight();
        // Create info box layout
        infoBoxLayout = new LinearLayout(context); // Create new LinearLayout instance
        // Only whether this is zero matters to the drawing code: any non-zero value lets draw show
        // info boxes.
        infoBoxVisibleLimit = 100; // Enable info box display
        Bitmap backgroundBitmap = loadAssetBitmap("info_box", false); // Load info box background bitmap
        RelativeLayout.LayoutParams infoBoxLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        infoBoxLayout.setLayoutParams(infoBoxLParams);
        infoBoxLayout.setOrientation(LinearLayout.HORIZONTAL); // Set linear layout orientation

        // API 16 introduced setBackground; older levels need the deprecated setBackgroundDrawable.
        if (currentapiVersion >= 16) {
            //noinspection deprecation
            infoBoxLayout.setBackground(new BitmapDrawable(context.getResources(), backgroundBitmap));
        } else {
            //noinspection deprecation
            infoBoxLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), backgroundBitmap));
        }

        // Create ImageView for icon
        iconView = new ImageView(context); // Create new ImageView instance
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // Define layout parameters
        iconView.setLayoutParams(iconParams); // Set layout parameters for iconView
        infoBoxLayout.addView(iconView); // Add iconView to infoBoxLayout

        // TextView for title
        titleView = new TextView(mapView.getContext());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        Paint.FontMetrics fm = titleView.getPaint().getFontMetrics();
        // Line height is the distance from the font's top to its bottom, rounded up; with top =
        // -15.2 and bottom = 3.9 this gives ceil(19.1) = 20 px.
        titleHeight = (int) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));// text height
        //TextView for snippet
        snippetView = new TextView(mapView.getContext());
        RelativeLayout.LayoutParams snippetParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        snippetView.setLayoutParams(snippetParams);
        snippetView.setTextColor(Color.WHITE);
        snippetView.setTextSize(12);
        snippetView.setSingleLine(true);
        snippetView.setEllipsize(TextUtils.TruncateAt.END);
        fm = snippetView.getPaint().getFontMetrics();
        snippetHeight = (int) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
        infoBoxLayout.addView(titleView);
        infoBoxLayout.addView(snippetView);

        rightIconView = new ImageView(context); // Create new ImageView instance for right button icon
        RelativeLayout.LayoutParams rightIconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); // Define layout parameters
        rightIconView.setLayoutParams(rightIconParams); // Set layout parameters for rightIconView
        infoBoxLayout.addView(rightIconView); // Add rightIconView to infoBoxLayout
        // Box height holds one title line and one snippet line plus 10dp; for example 20 + 17 + 20
        // = 57 px at density 2.
        infoBoxHeight = titleHeight + snippetHeight + dpToPx(10);
        infoBoxReady = true;
    }


    /**
     * Draws all type-2 markers, or hands off to drawClustered when the map view has clustering
     * enabled.
     */
    @Override
    public void draw(Canvas canvas, RectF viewRect, boolean isMovingOrZooming) {
        if (mapView.getEnableClustering()) {
            drawClustered(canvas);
        } else {
            try {
                synchronized (markers) {
                    // Keys are copied while holding the map's monitor, so iteration works on a
                    // snapshot of the key order.
                    ArrayList<String> markerKeys = new ArrayList<>(markers.keySet());
                    for (int i = 0; i < markerKeys.size(); i++) {
                        try {
                            // Only markers of type 2 are drawn by this layer; any other type and
                            // null entries are skipped.
                            if (markers.get(markerKeys.get(i)) != null && markers.get(markerKeys.get(i)).getType() == 2) {
                                // Draw marker icon first
                                Bitmap icon = markers.get(markerKeys.get(i)).getIcon();
                                if (icon == null) {
                                    icon = mapView.getDefaultIcon();
                                }
                                if (useScreenCoords) {
                                    int canvasX = mapView.getRotatedMapXForPoint(markers.get(markerKeys.get(i)).lat, markers.get(markerKeys.get(i)).lon);
                                    int canvasY = mapView.getRotatedMapYForPoint(markers.get(markerKeys.get(i)).lat, markers.get(markerKeys.get(i)).lon);
                                    float iconAnchorX = markers.get(markerKeys.get(i)).getAnchorX();
                                    float iconAnchorY = markers.get(markerKeys.get(i)).getAnchorY();
                                    int iconWidth = icon.getWidth();
                                    int iconHeight = icon.getHeight();
                                    // The anchor is a fraction of the icon size: anchorX 0.5 on a
                                    // 40 px wide icon gives 20, anchorY 1.0 on a 60 px tall icon
                                    // gives 60 (bottom edge).
                                    int anchorX = (int) (iconAnchorX * iconWidth);
                                    int anchorY = (int) (iconAnchorY * iconHeight);
                                    // A fraction that truncates to 0, including an explicit 0,
                                    // falls back to the icon's centre, so an anchor exactly on the
                                    // left or top edge cannot be expressed.
                                    if (anchorX == 0) {
                                        anchorX = iconWidth / 2;
                                    }
                                    if (anchorY == 0) {
                                        anchorY = iconHeight / 2;
                                    }
                                    canvas.save();
                                    // Rotating against the map's rotation around the view centre
                                    // keeps icons upright while the map turns.
                                    canvas.rotate(-mapView.getRotateData(), mapView.getCenterPointX(), mapView.getCenterPointY());
                                    canvas.translate(canvasX - anchorX, canvasY - anchorY);
                                    if (!icon.isRecycled()) {
                                        canvas.drawBitmap(icon, 0, 0, null);
                                    }
                                    // The stored rectangle uses the unrotated translate values,
                                    // which onTap and getMarkersAt compare against tap points.
                                    Rect iconRect = new Rect();
                                    iconRect.left = canvasX - anchorX;
                                    iconRect.top = canvasY - anchorY;
                                    iconRect.right = iconRect.left + iconWidth;
                                    iconRect.bottom = iconRect.top + iconHeight;
                                    markers.get(markerKeys.get(i)).setIconRect(iconRect);
                                    canvas.restore();

                                    // Draw info box / also used for scroll map to box position when shown
                                    if (infoBoxVisibleLimit != 0) {
                                        // Sticky with a selection, or not sticky: only the
                                        // selected marker, and only if persistent, gets a box.
                                        // Sticky with no selection: a box while infoBoxReady
                                        // holds.
                                        if (markers.get(markerKeys.get(i)).isSticky()) {
                                            if (selectionActive) {
                                                if (!markers.get(markerKeys.get(i)).getKey().equals(selectedKey) || !markers.get(markerKeys.get(i)).isPersistent()) {
                                                    continue;
                                                }
                                                // The box is attached at the anchor x and the icon's
                                                // top edge.
                                                drawInfoBox(canvas, markers.get(markerKeys.get(i)), canvasX, canvasY - anchorY);
                                            } else {
                                                if (!infoBoxReady) {
                                                    continue;
                                                }
                                                drawInfoBox(canvas, markers.get(markerKeys.get(i)), canvasX, canvasY - anchorY);
                                            }
                                        } else {
                                            if (!selectionActive || !markers.get(markerKeys.get(i)).getKey().equals(selectedKey) || !markers.get(markerKeys.get(i)).isPersistent()) {
                                                continue;
                                            }
                                            drawInfoBox(canvas, markers.get(markerKeys.get(i)), canvasX, canvasY - anchorY);
                                        }
                                    }

                                } else {
                                    // Plain screen mode draws at absolute coordinates without
                                    // canvas rotation and never draws info boxes.
                                    int canvasX = mapView.getScreenXForGeo(markers.get(markerKeys.get(i)).lon, markers.get(markerKeys.get(i)).lat);
                                    int canvasY = mapView.getScreenYForGeo(markers.get(markerKeys.get(i)).lon, markers.get(markerKeys.get(i)).lat);
                                    float iconAnchorX = markers.get(markerKeys.get(i)).getAnchorX();
                                    float iconAnchorY = markers.get(markerKeys.get(i)).getAnchorY();
                                    int iconWidth = icon.getWidth();
                                    int iconHeight = icon.getHeight();
                                    int anchorX = (int) (iconAnchorX * iconWidth);
                                    int anchorY = (int) (iconAnchorY * iconHeight);
                                    if (anchorX == 0) {
                                        anchorX = iconWidth / 2;
                                    }
                                    if (anchorY == 0) {
                                        anchorY = iconHeight / 2;
                                    }
                                    canvas.drawBitmap(icon, (canvasX - anchorX), (canvasY - anchorY), null);
                                    Rect iconRect = new Rect();
                                    iconRect.left = canvasX - anchorX;
                                    iconRect.top = canvasY - anchorY;
                                    iconRect.right = iconRect.left + iconWidth;
                                    iconRect.bottom = iconRect.top + iconHeight;
                                    markers.get(markerKeys.get(i)).setIconRect(iconRect);
                                }
                            }
                        } catch (RuntimeException e) {
                            // Runtime exceptions propagate; only checked exceptions are dropped,
                            // and just for the marker that raised them.
                            throw e;
                        } catch (Exception e) {
                            //Do Nothing
                        }
                    }
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                //Do Nothing
            }
        }
    }

    /**
     * Always false, so this layer does not declare itself clickable through the overlay interface.
     */
    @Override
    public boolean isClickable() {
        return false;
    }

    /**
     * Multiplies dp by the display density, but any density below 1.5 counts as 1: density 3 turns
     * 10dp into 30 px, density 1.3 leaves 10dp as 10 px. The result truncates toward zero.
     */
    public int dpToPx(float dp) {
        // Lazy fallback for calls made before attach, which still needs mapView to be set.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) mapView.getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            int width;
            if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                wm.getDefaultDisplay().getSize(size);
                width = size.x;
            } else {
                Display d = wm.getDefaultDisplay();
//noinspection deprecation
                width = d.getWidth();
            }
            screenWidth = width;
        }
        float densityDpi = displayMetrics.density;
        if (densityDpi < 1.5) {
            densityDpi = 1;
        }
        return (int) (densityDpi * dp);
    }

    /**
     * Draws the tail and info box above a marker, rotated upright like the icons, and records the
     * box and right-button rectangles on the marker for onTap.
     */
    public void drawInfoBox(Canvas canvas, MapMarker marker, int iconCenterX, int iconTopY) {
        canvas.save(); // Save the current canvas state
        canvas.rotate(-mapView.getRotateData(), mapView.getCenterPointX(), mapView.getCenterPointY()); // Rotate the canvas
        // Centres the tail on the anchor x and lifts it 2dp above the icon top: tail 20 x 10,
        // density 2, anchor (300, 500) gives (290, 486).
        int x = iconCenterX - tailWidth / 2; // Calculate x-coordinate for the tailDrawable
        int y = iconTopY - tailHeight - dpToPx(2); // Calculate y-coordinate for the tailDrawable
        canvas.translate(x, y); // Translate the canvas
        tailDrawable.draw(canvas); // Draw tailDrawable on canvas

        // Get marker info box components
        Bitmap leftAttachedIcon = marker.getBitmap(); // Get marker's left icon bitmap
        Bitmap rightAttachedIcon = marker.getRightIcon(); // Get marker's right icon bitmap
        String title = marker.getTitle(); // Get marker's title
        String snippet = marker.getSnippet(); // Get marker's snippet
        this.titleView.setText(title);
        float w1 = this.titleView.getPaint().measureText(title);
        float snippetTextWidth = 0;
        if (snippet != null) {
            this.snippetView.setText(snippet);
            snippetTextWidth = this.snippetView.getPaint().measureText(snippet);
        } else {
            this.snippetView.setText("");
        }
        // Content width is the wider of title and snippet; a null snippet measures 0 and leaves an
        // empty snippet view.
        int textWidth = (int) ((w1 > snippetTextWidth) ? w1 : snippetTextWidth);

        int leftIconWidth = 0, leftIconHeight = 0, rightIconWidth = 0, rightIconHeight = 0;
        int boxPadding = 0;
        // Without a left icon the text sits 7dp in with 10dp of extra width; with one, 3dp and
        // 14dp.
        int textPadding = dpToPx(7);
        int sidePadding = dpToPx(10);
        if (leftAttachedIcon != null) {
            iconView.setImageBitmap(leftAttachedIcon);
            leftIconWidth = leftAttachedIcon.getWidth();
            leftIconHeight = leftAttachedIcon.getHeight();
            textPadding = dpToPx(3);
            sidePadding = dpToPx(14);
        } else {
            iconView.setImageDrawable(null);
        }
        if (rightAttachedIcon != null) {
            rightIconView.setImageBitmap(rightAttachedIcon);
            rightIconWidth = rightAttachedIcon.getWidth();
            rightIconHeight = rightAttachedIcon.getHeight();
            boxPadding = dpToPx(3);
        } else {
            rightIconView.setImageDrawable(null);
        }
        // Sum of text, icons and paddings, capped at half the screen width, with the single-line
        // text views ellipsizing anything longer.
        infoBoxWidth = textWidth + leftIconWidth + rightIconWidth + textPadding + boxPadding + sidePadding;
        if (infoBoxWidth > screenWidth / 2) {//if is too large
            infoBoxWidth = screenWidth / 2;
        }
        // Centres the box over the tail: width 200 and tail width 20 give -100 + 10 = -90, so with
        // tail x 290 the box starts at 200.
        int infoBoxTranslateX = -(infoBoxWidth / 2) + tailDrawable.getMinimumWidth() / 2;
        // Puts the box above the tail, overlapping it by 4dp.
        int infoBoxTranslateY = -infoBoxHeight + dpToPx(4);
        infoBoxX = x + infoBoxTranslateX;
        infoBoxY = y + infoBoxTranslateY;
        canvas.translate(infoBoxTranslateX, infoBoxTranslateY); // Translate the canvas
        infoBoxLayout.layout(0, 0, infoBoxWidth, infoBoxHeight); // Layout the info box using infoBoxWidth and infoBoxHeight

        if (leftAttachedIcon != null) {
            iconView.layout(dpToPx(7), infoBoxHeight / 2 - leftIconHeight / 2, leftIconWidth, infoBoxHeight / 2 - leftIconHeight / 2 + leftIconHeight);
        }
        if (rightAttachedIcon != null) {
            rightIconView.layout(infoBoxWidth - rightIconWidth - dpToPx(7), infoBoxHeight / 2 - rightIconHeight / 2, infoBoxWidth - dpToPx(7), infoBoxHeight / 2 - rightIconHeight / 2 + rightIconHeight);
        }
        // Right edge of the text area, kept clear of the right icon, its padding and a 7dp margin.
        int v = infoBoxWidth - rightIconWidth - boxPadding - dpToPx(7);
        // A snippet narrower than 1 px (null or empty) lets the title centre vertically alone;
        // otherwise title and snippet centre as a pair.
        if (snippetTextWidth < 1) {
            this.titleView.layout(leftIconWidth + textPadding, infoBoxHeight / 2 - titleHeight / 2, v, infoBoxHeight);
        } else {
            this.titleView.layout(leftIconWidth + textPadding, infoBoxHeight / 2 - (titleHeight + snippetHeight) / 2, v, infoBoxHeight);
            this.snippetView.layout(leftIconWidth + dpToPx(7), titleHeight + dpToPx(2), v, infoBoxHeight);
        }
        infoBoxLayout.draw(canvas);
        canvas.restore(); // Restore the canvas state
        int mapShiftLeftRight = 0;
        int mapShiftUpDown = 0;
        // Shifts the map to pull an off-screen box back on, plus a 10dp margin; only the left,
        // right and top edges are checked.
        if (needsMapShift) {
            needsMapShift = false;
            if (infoBoxX < 0) {
                mapShiftLeftRight = infoBoxX - dpToPx(10);
            } else if ((infoBoxX + infoBoxWidth) > screenWidth) {
                mapShiftLeftRight = dpToPx(10) + (infoBoxWidth - (screenWidth - infoBoxX));
            }
            if (infoBoxY < 0) {
                mapShiftUpDown = infoBoxY - dpToPx(10);
            }
            if (mapShiftLeftRight != 0 || mapShiftUpDown != 0) {
                mapView.shiftCenter(mapShiftLeftRight, mapShiftUpDown);
            }
        }
        // Stored rectangles include the shift just requested, so they match where the box will sit
        // once the map has moved.
        Rect infoRect = new Rect();
        infoRect.left = infoBoxX + mapShiftLeftRight;
        infoRect.top = infoBoxY + mapShiftUpDown;
        infoRect.right = infoRect.left + infoBoxWidth;
        infoRect.bottom = infoRect.top + infoBoxHeight;
        marker.setInfoRect(infoRect);
        // The right-button hit area runs the full box height and extends 14dp left of the right
        // icon.
        if (rightAttachedIcon != null) {
            Rect rightRect = new Rect();
            rightRect.left = (infoBoxX + infoBoxWidth - rightIconWidth - dpToPx(14)) + mapShiftLeftRight;
            rightRect.top = infoBoxY + mapShiftUpDown;
            rightRect.right = rightRect.left + rightIconWidth + dpToPx(14);
            rightRect.bottom = rightRect.top + infoBoxHeight;
            marker.setRightRect(rightRect);
        }
    }

    /**
     * Reads "<filepath>.png" from the assets; when scaling, each side is converted through dpToPx
     * as if the pixel size were dp.
     */
    public Bitmap loadAssetBitmap(String filepath, boolean scale) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assetManager.open(filepath + ".png", AssetManager.ACCESS_BUFFER);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception ex) {
            //Do Nothing
        }
        return (scale) ? Bitmap.createScaledBitmap(bitmap, dpToPx(bitmap.getWidth()), dpToPx(bitmap.getHeight()), true) : bitmap;
    }

    /**
     * Returns what lies under a point. Without clustering: at most one marker, the topmost whose
     * icon rectangle contains it. With clustering: the markers grouped under the hit cluster icon.
     */
    public ArrayList<MapMarker> getMarkersAt(PointF point) {
        // The same list instance is returned each time, so an earlier result changes on the next
        // call.
        hitMarkers.clear();
        if (markers.size() > 0) {
            int x = (int) point.x;
            int y = (int) point.y;
            synchronized (markers) {
                ArrayList<String> markerKeys = new ArrayList<>(markers.keySet());
                if (!mapView.getEnableClustering()) {
                    // Reverse order checks the last-drawn, topmost icon first.
                    for (int i = markerKeys.size() - 1; i > -1; i--) {
                        if (markers.get(markerKeys.get(i)).getIconRect() != null && markers.get(markerKeys.get(i)).getIconRect().contains(x, y)) {
                            hitMarkers.add(markers.get(markerKeys.get(i)));
                            break;
                        }
                    }
                } else {
                    synchronized (clusterMarkers) {
                        ArrayList<String> clusters = new ArrayList<>(clusterMarkers.keySet());
                        int hitmarker = -1;
                        // No break: when cluster icons overlap, the last match in order wins.
                        for (int i = 0; i < clusters.size(); i++) {
                            if (clusterMarkers.get(clusters.get(i)).getIconRect() != null && clusterMarkers.get(clusters.get(i)).getIconRect().contains(x, y)) {
                                hitmarker = i;
                            }
                        }
                        if (hitmarker != -1) {
                            String key = clusterMarkers.get(clusters.get(hitmarker)).getKey();
                            int hitmarkerOriginX = 0, hitmarkerOriginY = 0;
                            // Uses the cluster marker's rotated map position as the group origin.
                            for (int i = 0; i < clusters.size(); i++) {
                                if (clusterMarkers.get(clusters.get(i)).getKey().equals(key)) {
                                    hitmarkerOriginX = mapView.getRotatedMapXForPoint(clusterMarkers.get(clusters.get(i)).lat, clusterMarkers.get(clusters.get(i)).lon);
                                    hitmarkerOriginY = mapView.getRotatedMapYForPoint(clusterMarkers.get(clusters.get(i)).lat, clusterMarkers.get(clusters.get(i)).lon);
                                }
                            }
                            // Collects every other marker within 15 px of the origin on both axes;
                            // the cluster marker itself is excluded by its key.
                            for (int i = 0; i < markerKeys.size(); i++) {
                                if (!markers.get(markerKeys.get(i)).getKey().equals(key)) {
                                    int mX = mapView.getRotatedMapXForPoint(markers.get(markerKeys.get(i)).lat, markers.get(markerKeys.get(i)).lon);
                                    int mY = mapView.getRotatedMapYForPoint(markers.get(markerKeys.get(i)).lat, markers.get(markerKeys.get(i)).lon);
                                    if ((hitmarkerOriginX >= mX - 15 && hitmarkerOriginX <= mX + 15) && (hitmarkerOriginY >= mY - 15 && hitmarkerOriginY <= mY + 15)) {
                                        hitMarkers.add(markers.get(markerKeys.get(i)));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return hitMarkers;
    }

    /**
     * Draws type-2 markers with clustering. A clusterable marker is hidden when a later
     * clusterable marker lies within delta on both axes; the last one in such a chain is drawn
     * with the cluster icon and registered in clusterMarkers.
     */
    public void drawClustered(Canvas canvas) {
        try {
            synchronized (markers) {
                // Index of the later marker that the previous clusterable marker found close by,
                // or -1.
                int looseClose = -1;
                ArrayList<String> markerKeys = new ArrayList<>(markers.keySet());
                synchronized (clusterMarkers) {
                    // Cleared before the pass so it holds only the clusters found in this draw.
                    clusterMarkers.clear();
                }
                for (int i = 0; i < markerKeys.size(); i++) {
                    if (markers.get(markerKeys.get(i)).getType() == 2) {
                        int canvasX = mapView.getRotatedMapXForPoint(markers.get(markerKeys.get(i)).lat, markers.get(markerKeys.get(i)).lon);
                        int canvasY = mapView.getRotatedMapYForPoint(markers.get(markerKeys.get(i)).lat, markers.get(markerKeys.get(i)).lon);
                        Bitmap icon = markers.get(markerKeys.get(i)).getIcon();
                        if (icon == null) {
                            icon = mapView.getDefaultIcon();
                        }
                        // Non-clusterable markers skip grouping and leave looseClose as it was.
                        if (markers.get(markerKeys.get(i)).isClusterable()) {
                            int canvasXcheck;
                            // Index of the later marker close to this one; unchanged when none is close
                            int closeIndex = looseClose;
                            boolean keep = true;
                            // Only later markers are compared, and only those at non-negative
                            // screen coordinates.
                            for (int j = i + 1; j < markerKeys.size(); j++) {
                                canvasXcheck = mapView.getRotatedMapXForPoint(markers.get(markerKeys.get(j)).lat, markers.get(markerKeys.get(j)).lon);
                                int canvasYcheck = mapView.getRotatedMapYForPoint(markers.get(markerKeys.get(j)).lat, markers.get(markerKeys.get(j)).lon);
                                // Grouping radius grows with the map view's density: density 2
                                // gives 10 * 3 = 30 px.
                                int delta = (int) ((10) * (mapView.density + 1));
                                if (canvasXcheck >= 0 && canvasYcheck >= 0) {
                                    if ((canvasX >= canvasXcheck - delta && canvasX <= canvasXcheck + delta) && (canvasY >= canvasYcheck - delta && canvasY <= canvasYcheck + delta)) {
                                        keep = false;
                                        closeIndex = j;
                                        break;
                                    }
                                }
                            }
                            // A kept marker has no close later neighbour and is drawn at its own
                            // position.
                            if (keep) {
                                canvasXcheck = mapView.getRotatedMapXForPoint(markers.get(markerKeys.get(i)).lat, markers.get(markerKeys.get(i)).lon);
                                int canvasYcheck = mapView.getRotatedMapYForPoint(markers.get(markerKeys.get(i)).lat, markers.get(markerKeys.get(i)).lon);
                                float iconAnchorX = markers.get(markerKeys.get(i)).getAnchorX();
                                float iconAnchorY = markers.get(markerKeys.get(i)).getAnchorY();
                                int iconWidth = icon.getWidth();
                                int iconHeight = icon.getHeight();
                                int anchorX = (int) (iconAnchorX * iconWidth);
                                int anchorY = (int) (iconAnchorY * iconHeight);
                                if (anchorX == 0) {
                                    anchorX = iconWidth / 2;
                                }
                                if (anchorY == 0) {
                                    anchorY = iconHeight / 2;
                                }
                                canvas.save();
                                canvas.rotate(-mapView.getRotateData(), mapView.getCenterPointX(), mapView.getCenterPointY());
                                canvas.translate(canvasXcheck - anchorX, canvasYcheck - anchorY);
                                // Matches when the previous clusterable marker pointed here. With
                                // markers 0 and 1 close, marker 0 sets closeIndex 1 and is hidden,
                                // then marker 1 starts at 1, is kept, and draws the cluster icon.
                                if (closeIndex == i) {
                                    canvas.drawBitmap(mapView.getClusteringeIcon(), 0, 0, null);
                                    synchronized (clusterMarkers) {
                                        clusterMarkers.put(markers.get(markerKeys.get(i)).getKey(), markers.get(markerKeys.get(i)));
                                    }
                                } else {
                                    canvas.drawBitmap(icon, 0, 0, null);
                                }
                                canvas.restore();
                                Rect iconRect = new Rect();
                                iconRect.left = canvasXcheck - anchorX;
                                iconRect.top = canvasYcheck - anchorY;
                                iconRect.right = iconRect.left + iconWidth;
                                iconRect.bottom = iconRect.top + iconHeight;
                                markers.get(markerKeys.get(i)).setIconRect(iconRect);
                            }
                            // Passes this marker's result on so the next clusterable marker can
                            // tell whether it ends a chain.
                            looseClose = closeIndex;
                        } else {
                            // In rotated-coordinate mode, non-clusterable markers are not drawn
                            // here.
                            if (!useScreenCoords) {
                                int iconTranslateX = mapView.getScreenXForGeo(markers.get(markerKeys.get(i)).lon, markers.get(markerKeys.get(i)).lat);
                                int iconTranslateY = mapView.getScreenYForGeo(markers.get(markerKeys.get(i)).lon, markers.get(markerKeys.get(i)).lat);
                                float iconAnchorX = markers.get(markerKeys.get(i)).getAnchorX();
                                float iconAnchorY = markers.get(markerKeys.get(i)).getAnchorY();
                                int iconWidth = icon.getWidth();
                                int iconHeight = icon.getHeight();
                                int anchorX = (int) (iconAnchorX * iconWidth);
                                int anchorY = (int) (iconAnchorY * iconHeight);
                                if (anchorX == 0) {
                                    anchorX = iconWidth / 2;
                                }
                                if (anchorY == 0) {
                                    anchorY = iconHeight / 2;
                                }
                                canvas.drawBitmap(icon, (iconTranslateX - anchorX), (iconTranslateY - anchorY), null);
                                Rect iconRect = new Rect();
                                iconRect.left = iconTranslateX - anchorX;
                                iconRect.top = iconTranslateY - anchorY;
                                iconRect.right = iconRect.left + iconWidth;
                                iconRect.bottom = iconRect.top + iconHeight;
                                markers.get(markerKeys.get(i)).setIconRect(iconRect);
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            //Do Nothing
        }
    }

    /**
     * Handles a tap and returns true when the layer consumed it. A tap inside the selected
     * marker's box is consumed first; otherwise an icon hit selects that marker, and a miss clears
     * any selection.
     */
    public boolean onTap(PointF point) {
        needsMapShift = false;
        // After any tap, sticky boxes no longer appear unless their marker is the persistent
        // selection.
        infoBoxReady = false;
        if (markers.size() > 0) {
            int x = (int) point.x;
            int y = (int) point.y;
            synchronized (markers) {
                ArrayList<String> markerKeys = new ArrayList<>(markers.keySet());
                String hitMarker = null;
                // A tap on the open info box consumes the tap; the right-button listener fires
                // only if the tap is also inside the stored right rectangle.
                if (selectionActive && selectedKey != null) {
                    MapMarker tapedMarker = mapView.getMarkerItem(selectedKey);
                    if (tapedMarker.getInfoRect() != null && tapedMarker.getInfoRect().contains(x, y)) {
                        if (tapedMarker.getRightRect() != null && mapView.calloutRightButtonListener != null) {
                            if (tapedMarker.getRightRect().contains(x, y)) {
                                mapView.calloutRightButtonListener.onCalloutRightButtonClick(tapedMarker);
                            }
                        }
                        return true;
                    }
                }
                // Same topmost-first order as getMarkersAt.
                for (int i = markerKeys.size() - 1; i > -1; i--) {
                    if (markers.get(markerKeys.get(i)).getIconRect() != null && markers.get(markerKeys.get(i)).getIconRect().contains(x, y)) {
                        hitMarker = markers.get(markerKeys.get(i)).getKey();
                        break;
                    }
                }
                if (hitMarker == null) {
                    if (selectionActive) {
                        selectionActive = false;
                        selectedKey = null;
                        mapView.postInvalidate();
                    }
                } else {
                    selectionActive = true;
                    needsMapShift = true;
                    // Map info is shown only when the selection changes; re-tapping the selected
                    // marker just requests the map shift again.
                    if (selectedKey == null || !selectedKey.equals(hitMarker)) {
                        selectedKey = hitMarker;
                        MapMarker tapedMarker = mapView.getMarkerItem(hitMarker);
                        mapView.showMarkerInfo(tapedMarker);
                    }
                    return true;
                }
            }
        } else {
            if (selectionActive) {
                selectionActive = false;
                selectedKey = null;
                mapView.postInvalidate();
            }
        }
        return false;
    }

    /**
     * Clears the selection only when the given marker's key equals selectedKey; any other marker,
     * or null input, leaves it unchanged.
     */
    public void deselect(MapMarker marker) {
        if (selectedKey != null && marker != null && marker.getKey() != null && marker.getKey().equals(selectedKey)) {
            selectedKey = null;
            selectionActive = false;
        }
    }

    /**
     * Takes effect on the next draw; stored icon rectangles stay in the previous system until
     * then.
     */
    public void setUseScreenCoords(boolean useScreenCoords) {
        this.useScreenCoords = useScreenCoords;
    }

}
