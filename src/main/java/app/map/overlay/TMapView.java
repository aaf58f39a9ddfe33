/*
 * Draws a rotatable, zoomable tile map inside an Android ViewGroup and layers overlays, markers,
 * gestures, compass heading and location tracking on top of it. The constructor loads tile URLs,
 * screen scale, the tile loader and cache, the tile source and the fixed layers. onLayout then
 * creates the off-screen bitmap that dispatchDraw paints tiles, layers and logo into before
 * handing it to a child ImageView. Tiles that arrive later come back through handleTile, which
 * caches them and triggers a redraw. Touches go to MultiTouchDetector and then GestureDetector,
 * and MapAnimator callbacks write the shared center, zoomLevel and rotate fields that every
 * coordinate method reads.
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
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class TMapView
  extends ViewGroup
  implements MapAnimator.AnimationListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, MultiTouchDetector.Listener, SensorEventListener
{
  /**
   * Static, so every instance shares the last URLs read from the asset config; reloadTileSource
   * picks one of the two by httpsEnabled.
   */
  private static String tileUrl;
  private static String sslTileUrl;
  public CalloutRightButtonListener calloutRightButtonListener;
  public ApiKeyListener apiKeyListener;
  public LongClickListener longClickListener;
  public MapTouchListener clickListener;
  public MarkerClickListener markerClickListener;
  public ScrollZoomEnableListener scrollZoomEnableListener;
  public ScrollZoomDisableListener scrollZoomDisableListener;
  public ReverseLabelClickListener reverseLabelClickListener;
  /**
   * Filled by setArTile only while slideMode is on, and capped at slideTileLimit, which
   * dispatchDraw sets to the visible tile count each frame.
   */
  private ArrayList<ArTile> slideTiles = new ArrayList();
  private int slideTileLimit = 0;
  private boolean slideMode = false;
  public MapUtils mapUtils = null;
  /**
   * Number of placeholder cells per tile side; drawTileBlock resets it to 8 on every call.
   */
  protected int gridSize = 8;
  /**
   * Map center in degrees; the projection and screen mapping methods measure from this point, and
   * the clamp helpers keep it in range.
   */
  private double latitude = 37.566474D;
  private double longitude = 126.985022D;
  /**
   * Last position passed to setLocationPoint; getLocationPoint reports it and nothing here moves
   * it otherwise.
   */
  private double locationLatitude = 37.566474D;
  private double locationLongitude = 126.985022D;
  /**
   * Rotation in degrees; onRotationChanged keeps sinRotate and cosRotate in step with it, and
   * every screen/tile conversion uses those two cached values.
   */
  private float rotate = 0.0F;
  private float sinRotate = 0.0F;
  private float cosRotate = 1.0F;
  /**
   * When equal to cShowMapPosition_Bottom, getCenterPointY puts the map center at three quarters
   * of the height instead of half.
   */
  private int mapPosition = 0;
  public TileSource tileSource = null;
  private GestureDetector gestureDetector = null;
  private MultiTouchDetector gestureHelper = null;
  private DisplayMetrics displayMetrics = null;
  private int orientation = 0;
  private boolean compassMode = false;
  private int mapType = 0;
  private TileCache tileCache = null;
  private Bitmap poweredByBitmap = null;
  private boolean pinched = false;
  private boolean singleTapPending = false;
  private ArrayList<String> missingTiles = new ArrayList();
  private TileLoader tileLoader = null;
  private boolean clusteringEnabled = false;
  private Bitmap clusteringIcon = null;
  private Bitmap defaultIcon = null;
  private boolean userScrollZoomDisabled = false;
  public int tileType = 2;
  private SensorManager sensorManager = null;
  private ImageView imageView = null;
  public float density = 0.0F;
  private boolean layoutDone = false;
  private Object tileLock = new Object();
  protected RectF visibleRectF = new RectF();
  protected Rect visibleRect = new Rect();
  private Context context = null;
  /**
   * 0 when idle, 1 after a first finger goes down, 3 once a second pointer goes down or up;
   * onScroll pans only in mode 1, and reverse-label lookups are skipped in mode 3.
   */
  private int touchMode = 0;
  /**
   * Time of the last touch-up with scrollAnimation on; the delayed notifier and the fling thread
   * need 400 ms of quiet after it before they report the new view.
   */
  private long lastTouchTime = 0L;
  /**
   * trackedLong/trackedLat hold the raw tracked position from setLocationPoint, while
   * trackedLongitude/trackedLatitude hold the center updateLocation last applied, so touch
   * handlers can see whether the user has moved away from it.
   */
  private double trackedLong, trackedLongitude = 0.0D;
  private double trackedLat, trackedLatitude = 0.0D;
  /**
   * At most one fling thread is kept; a new fling or a second finger sets flingCancelled and
   * interrupts the old one before it is replaced.
   */
  private Thread flingThread = null;
  private boolean flingCancelled = false;
  private boolean touchDragging = false;
  private boolean flingRunning = false;
  /**
   * Accelerometer sample from the previous sensor event; hasSensorChange compares the current
   * sample with it to decide how the compass threshold is reset.
   */
  private float[] gravityValues = { 0.0F, 0.0F, 0.0F };
  private float lastSensorAngle = 0.0F;
  /**
   * Heading change in degrees needed before the compass rotates the map; onSensorChanged resets it
   * to 10 or raises it toward 20.
   */
  private int sensorAngleThreshold = 10;
  private float[] accelerometerValues = null;
  private float[] magnetometerValues = null;
  /**
   * While true, getCenterPointX/Y use the stored anchor centerX/centerY instead of the view
   * middle.
   */
  private boolean trackingEnabled = false;
  private int centerX = 0;
  private int centerY = 0;
  private boolean scrollAnimation = false;
  private boolean httpsEnabled = false;
  private List<Overlay> layers = new ArrayList();
  private Map<Overlay, Float> layerZOrder = new HashMap();
  /**
   * Two cached frame buffers: the "Right" pair is used while the view is taller than wide and the
   * "Left" pair otherwise, so turning the device back reuses the earlier bitmap.
   */
  private Bitmap cacheBitmapLeft;
  private Bitmap cacheBitmapRight;
  private Canvas cacheCanvasLeft;
  private Canvas cacheCanvasRight;
  private Bitmap captureBitmap;
  private Bitmap emptyTileBitmap = null;
  /**
   * Points at whichever cached canvas onLayout chose; dispatchDraw returns without drawing while
   * it is null, which is the case before the first layout.
   */
  private Canvas drawCanvas;
  private int cachedLeftWidth = 0;
  private int cachedLeftHeight = 0;
  private int cachedWidth = 0;
  private int cachedHeight = 0;
  /**
   * setZoomLevel sets 0, which limits dispatchDraw to tiles near the center during a level change;
   * ACTION_DOWN resets it to -1, which also allows placeholders over unusable fallbacks.
   */
  private int tileLoadState = -1;
  private int targetZoom = -1;
  protected float zoomLevel = 15.0F;
  /**
   * Zoom at the start of the running pinch or animation; getTileSize and the tile fallback choice
   * compare the live zoomLevel with it.
   */
  private float scaleZoom = 0.0F;
  /**
   * Multiplier on the 512 px source tile, in steps of 0.5 and at least 1, derived from the
   * screen's horizontal dpi in setInitMap.
   */
  private float tileScale = 1.0F;
  private LocationPoller locationPoller = null;
  private LocationOverlay locationOverlay = null;
  private CircleOverlay circleOverlay = null;
  private PathOverlay pathOverlay = null;
  private LineLayer lineLayer = null;
  private RouteLayer routeLayer = null;
  private MarkerLayer markerLayer = null;
  private MarkerLayer2 markerLayer2 = null;
  /**
   * Copy-on-write list, so draw and release loops can run while another thread adds or removes
   * items.
   */
  private final CopyOnWriteArrayList<OverlayItem> overlayItems = new CopyOnWriteArrayList();
  /**
   * Insertion-ordered, so drawLayers paints later entries on top and onSingleTapUp tests them from
   * last to first to hit the topmost marker first.
   */
  private Map<String, OverlayItem> markerItems = new LinkedHashMap();
  private MapAnimator draggingThread = null;
  protected RectF tileRectF = new RectF();
  protected RectF destRectF = new RectF();
  protected Rect srcRect = new Rect();
  private Paint fillPaint = null;
  private Paint blackPaint = null;
  private Paint strokePaint = null;
  private Paint bitmapPaint = null;
  /**
   * A pending message with what == 1 makes dispatchDraw skip the frame, and detaching removes such
   * messages.
   */
  protected Handler handler = new Handler();
  private boolean isScrollingState = false;
  private boolean drawTileGrid = false;
  private LogoPosition logoPosition = LogoPosition.POSITION_BOTTOMRIGHT;
  private static final int cShowMapPosition_Bottom = 1;
  
  // true when the tracked point lies on screen; otherwise the screen center becomes the map center
  private boolean isTrackedPointVisible()
  {
    // Coordinates of zero or below fail this check, so such a tracked point is never reported as
    // visible.
    if ((trackedLong > 0.0D) && (trackedLat > 0.0D))
    {
      GeoPoint localGeoPoint1 = getLeftTopPoint();
      GeoPoint localGeoPoint2 = getRightBottomPoint();
      // The top-left corner gives the upper latitude and lower longitude bound and the
      // bottom-right corner the other two.
      if ((localGeoPoint1.getLat() >= trackedLat) && (localGeoPoint2.getLat() <= trackedLat) && (localGeoPoint1.getLon() <= trackedLong) && (localGeoPoint2.getLon() >= trackedLong))
      {
        return true;
      }
    }
    if (trackingEnabled)
    {
      // Converted while trackingEnabled is still true, so the offset is measured from the tracked
      // anchor centerX/centerY before the caller switches tracking off.
      GeoPoint localGeoPoint3 = screenPointToGeo(getWidth() / 2, getHeight() / 2);
      longitude = localGeoPoint3.getLon();
      latitude = localGeoPoint3.getLat();
    }
    return false;
  }
  
  // the logo always goes onto the off-screen drawing canvas
  private void drawPoweredBy(Canvas paramCanvas)
  {
    int i = 0;
    // Left edge of the logo for each position; with width 1080 and a 200 px logo, bottom-right
    // gives 880, bottom-middle 440 and bottom-left 0.
    if (logoPosition == LogoPosition.POSITION_BOTTOMRIGHT)
    {
      i = getWidth() - poweredByBitmap.getWidth();
    }
    else if (logoPosition == LogoPosition.POSITION_BOTTOMMIDDLE)
    {
      i = getWidth() / 2 - poweredByBitmap.getWidth() / 2;
    }
    else if (logoPosition == LogoPosition.POSITION_BOTTOMLEFT)
    {
      i = 0;
    }
    else
    {
      i = getWidth() - poweredByBitmap.getWidth();
    }
    // Top is the view height minus the logo height, so the logo sits on the bottom edge.
    drawCanvas.drawBitmap(poweredByBitmap, i, getHeight() - poweredByBitmap.getHeight(), null);
  }
  

  /**
   * Paints map content over the tiles in a fixed order: overlayItems first, then the z-ordered
   * layers, then markerItems, so markers end up on top. Each item is drawn rotated about the map
   * center except layers whose handlesTouch returns true, which get the unrotated canvas.
   */
  private void drawLayers(Canvas paramCanvas, RectF paramRectF, boolean paramBoolean)
  {
    int tX = getCenterPointX();
    int tY = getCenterPointY();
    // Pops the save dispatchDraw made before rotating for tiles, so each item below applies its
    // own rotation on a clean canvas.
    paramCanvas.restore();
    int i;
    int j;
    int i3;
    synchronized (overlayItems)
    {
      for (i3 = 0; i3 < overlayItems.size(); i3++) {
        paramCanvas.save();
        paramCanvas.rotate(rotate, tX, tY);
        overlayItems.get(i3).draw(paramCanvas, this, false);
        paramCanvas.restore();
      }
    }
    for (i = 0; i < layers.size(); i++) {
      try
      {
        Overlay localOverlay = layers.get(i);
        paramCanvas.save();
        // Layers that report handlesTouch are drawn in screen coordinates without the map
        // rotation.
        if (!localOverlay.handlesTouch()) {
          paramCanvas.rotate(rotate, tX, tY);
        }
        localOverlay.draw(paramCanvas, paramRectF, paramBoolean);
        paramCanvas.restore();
      }
      catch (IndexOutOfBoundsException localIndexOutOfBoundsException2) {}
    }
    synchronized (markerItems)
    {
      // The keys are copied first so the loop works by index over a fixed snapshot even if entries
      // are later removed by key.
      ArrayList localArrayList = new ArrayList(markerItems.keySet());
      for (j = 0; j < localArrayList.size(); j++)
      {
        paramCanvas.save();
        paramCanvas.rotate(rotate, tX, tY);
        MarkerItem localMarkerItem = (MarkerItem)markerItems.get(localArrayList.get(j));
        if (localMarkerItem != null) {
          markerItems.get(localArrayList.get(j)).draw(paramCanvas, this, localMarkerItem.isVisible());
        }
        paramCanvas.restore();
      }
    }
  }
  
  /**
   * Reads properties/config.properties from the app assets; returns null when the asset can't be
   * opened or parsed, and closes the stream either way.
   */
  private static Properties loadConfigProperties(Context paramContext)
  {
    Properties localProperties = null;
    InputStream localInputStream = null;
    try
    {
      AssetManager localAssetManager = paramContext.getAssets();
      localInputStream = localAssetManager.open("properties/config.properties");
      localProperties = new Properties();
      localProperties.load(localInputStream);
    }
    catch (IOException localIOException)
    {
      Log.e("IOException occur", localIOException.toString());
      localProperties = null;
    }
    finally
    {
      if (localInputStream != null) {
        try
        {
          localInputStream.close();
        }
        catch (IOException localIOException3)
        {
          Log.e("IOException occur", localIOException3.toString());
        }
      }
    }
    return localProperties;
  }
  

  /**
   * Only constructor; setInitMap does all setup, so the view is fully wired once this returns.
   */
  public TMapView(Context paramContext)
  {
    super(paramContext);
    setInitMap(paramContext);
  }
  
  /**
   * Absolute difference of two headings in degrees, taken the short way round once it passes 180.
   * Example: 350 and 10 give |10-350| = 340 > 180; since 10 < 350 the result is 360 - 350 + (10 +
   * 1) = 21.
   */
  private float angleDifference(float paramFloat1, float paramFloat2) {
    float f1 = Math.abs(paramFloat2 - paramFloat1);
    if (f1 > 180.0F)
    {
      if (paramFloat2 > paramFloat1) {
        f1 = 360.0F - paramFloat2 + (paramFloat1 + 1.0F);
      } else {
        f1 = 360.0F - paramFloat1 + (paramFloat2 + 1.0F);
      }
    }
    return f1;
  }
  
  /**
   * Called once from the first onLayout: loads the four asset bitmaps scaled by density and adds a
   * full-size ImageView as child 0, which later shows the frame bitmap.
   */
  private void initImages()
  {
    emptyTileBitmap = loadBitmap("empty.png", true);
    poweredByBitmap = loadBitmap("poweredby.png", true);
    clusteringIcon = loadBitmap("clustering.png", true);
    defaultIcon = loadBitmap("point.png", true);
    imageView = new ImageView(context);
    // -1 is MATCH_PARENT for both width and height.
    LayoutParams localLayoutParams = new LayoutParams(-1, -1);
    imageView.setLayoutParams(localLayoutParams);
    addView(imageView);
  }
  
  /**
   * True when the newest accelerometer sample differs on any axis from the previous one kept in
   * gravityValues; any nonzero difference counts.
   */
  private boolean hasSensorChange() {
    return (accelerometerValues != null) && (gravityValues != null) && ((Math.abs(accelerometerValues[0] - gravityValues[0]) > 0.0F) || (Math.abs(accelerometerValues[1] - gravityValues[1]) > 0.0F) || (Math.abs(accelerometerValues[2] - gravityValues[2]) > 0.0F));
  }
  
  /**
   * Reports isScrollingState, which onPinchEnd and onLevelChange clear; while true, tiles are not
   * requested and getTileSize uses its gesture branch.
   */
  private boolean isGestureActive()
  {
    return isScrollingState;
  }
  
  /**
   * Decodes an asset image and optionally scales it by density, e.g. 40x40 at density 1.5 becomes
   * 60x60; a decode failure is swallowed and leaves the result null.
   */
  private Bitmap loadBitmap(String paramString, boolean paramBoolean)
  {
    AssetManager localAssetManager = getResources().getAssets();
    Object localObject = null;
    try
    {
      // Mode 3 is AssetManager.ACCESS_BUFFER.
      Bitmap localBitmap = BitmapFactory.decodeStream(localAssetManager.open(paramString, 3));
      localObject = localBitmap;
    }
    catch (Exception localException) {}
    if (paramBoolean) {
      localObject = Bitmap.createScaledBitmap((Bitmap)localObject, (int)(((Bitmap)localObject).getWidth() * density), (int)(((Bitmap)localObject).getHeight() * density), true);
    }
    return (Bitmap)localObject;
  }
  
  /**
   * Recycles the bitmap behind the ImageView's drawable and detaches the drawable's callback;
   * other drawable types are left alone.
   */
  private static void recycleImage(ImageView paramImageView)
  {
    Drawable localDrawable = paramImageView.getDrawable();
    if ((localDrawable instanceof BitmapDrawable)) {
      ((BitmapDrawable)localDrawable).getBitmap().recycle();
      localDrawable.setCallback(null);
    }
  }
  
  /**
   * Counts how many scaled 512 px tiles fit across each screen side, then raises i1 from 3 until
   * 2^(i1-2) covers both counts, passing each new value to tileSource.setZoomLevel. Example:
   * tileScale 1 on 1080x2340 gives 2 by 4 tiles; m = 2 < 4, so i1 becomes 4, m = 4 and
   * setZoomLevel(4) runs once. When m already covers both counts the loop never runs and
   * setZoomLevel isn't called. tileSource must already be set.
   */
  private void computeTileDensity(int paramInt1, int paramInt2)
  {
    int i = (int)(512.0F * tileScale);
    int j = paramInt1 / i;
    int k = paramInt2 / i;
    int m = (int)Math.pow(2.0D, 1);
    int i1 = 3;
    while ((m < j) || (m < k))
    {
      i1++;
      m = (int)Math.pow(2.0D, i1 - 2);
      tileSource.setZoomLevel(i1);
    }
  }
  

  /**
   * Moves the center anchor to where the tracked point is drawn now, computed before the center
   * changes, then makes that point the map center and records it in
   * trackedLongitude/trackedLatitude. Safe to call from a worker thread because it redraws with
   * postInvalidate.
   */
  private void updateLocation()
  {
    centerX = getScreenXForGeo(trackedLong, trackedLat);
    centerY = getScreenYForGeo(trackedLong, trackedLat);
    longitude = (this.trackedLongitude = trackedLong);
    latitude = (this.trackedLatitude = trackedLat);
    postInvalidate();
  }
  

  public class ArTile
  {
    public ArTile(Bitmap bitmap, float paramFloat1, float paramFloat2) {}
  }
  
  /**
   * Keeps slideTiles as a queue capped at slideTileLimit: with a limit of 12 and 12 entries, the
   * oldest at index 0 is dropped before the new one is appended.
   */
  private void setArTile(ArTile arTile)
  {
    if (slideTiles.size() > slideTileLimit - 1) {
      slideTiles.remove(0);
    }
    slideTiles.add(arTile);
  }
  

  /**
   * Runs once from the constructor. The order matters: the display metrics give density and
   * tileScale, then initTileLoader sets tileSource and mapUtils, which computeTileDensity and all
   * later coordinate math need.
   */
  private void setInitMap(Context paramContext)
  {
    context = paramContext;
    int i = Build.VERSION.SDK_INT;
    // From API 28 tiles are fetched over HTTPS by default; setHttpsMode can change this later.
    if (i >= 28) {
      httpsEnabled = true;
    }
    tileUrl = loadConfigProperties(paramContext).getProperty("tileUrl");
    sslTileUrl = loadConfigProperties(paramContext).getProperty("sslTileUrl");
    Display localDisplay = null;
    // displayMetrics starts null, so on this first call localDisplay is always assigned here
    // before the size query below uses it.
    if (displayMetrics == null)
    {
      displayMetrics = new DisplayMetrics();
      localDisplay = ((WindowManager)getContext().getSystemService("window")).getDefaultDisplay();
      localDisplay.getMetrics(displayMetrics);
    }
    tileScale = 1.0F;
    // Half the system density, at least 1: 3.0 gives 1.5 and 1.5 gives 1.
    density = (displayMetrics.density / 2.0F);
    if (density < 1.0F) {
      density = 1.0F;
    }
    // xdpi over 256, rounded down to the nearest half: 420 dpi gives 1.64, the fraction 0.64 is at
    // least 0.5, so tileScale is 1.5; below 256 dpi it stays 1.
    float f = displayMetrics.xdpi / 256.0F;
    if (f >= 1.0F) {
      int j = (int)f;
      tileScale = ((f - j < 0.5D ? j : j + 0.5F));
    } else {
      tileScale = 1.0F;
    }
    if (tileScale < 1.0F) {
      tileScale = 1.0F;
    }
    MapUtils.initConfig(paramContext);
    tileLoader = new TileLoader();
    tileCache = new TileCache(context, context.getPackageName(), tileLoader);
    initPaints();
    // Besides registering handleTile, this calls reloadTileSource, which sets tileSource and
    // mapUtils; computeTileDensity below calls into tileSource.
    initTileLoader();
    setWillNotDraw(false);
    // Display.getSize exists from API 13; older devices fall back to getWidth/getHeight.
    if (i >= 13)
    {
      Point localPoint = new Point();
      localDisplay.getSize(localPoint);
      computeTileDensity(localPoint.x, localPoint.y);
    }
    else
    {
      computeTileDensity(localDisplay.getWidth(), localDisplay.getHeight());
    }
    locationOverlay = new LocationOverlay();
    // Fixed z orders 5 to 11; addLayer keeps layers sorted, so the higher number draws later and
    // lies on top.
    addLayer(locationOverlay, 5.0F);
    
    circleOverlay = new CircleOverlay();
    addLayer(circleOverlay, 6.0F);
    
    pathOverlay = new PathOverlay();
    addLayer(pathOverlay, 7.0F);
    
    lineLayer = new LineLayer();
    addLayer(lineLayer, 8.0F);
    
    routeLayer = new RouteLayer(context);
    addLayer(routeLayer, 9.0F);
    
    markerLayer = new MarkerLayer(context);
    addLayer(markerLayer, 10.0F);
    
    markerLayer2 = new MarkerLayer2();
    addLayer(markerLayer2, 11.0F);
    
    // "sensor" is Context.SENSOR_SERVICE.
    sensorManager = ((SensorManager)context.getSystemService("sensor"));
    // Each listener is taken from the context only if it implements that interface; otherwise the
    // ClassCastException is swallowed and the field stays null until a setter assigns one.
    try
    {
      longClickListener = ((LongClickListener)context);
    }
    catch (Exception localException1) {}
    try
    {
      clickListener = ((MapTouchListener)context);
    }
    catch (Exception localException2) {}
    try
    {
      calloutRightButtonListener = ((CalloutRightButtonListener)context);
    }
    catch (Exception localException3) {}
    try
    {
      scrollZoomEnableListener = ((ScrollZoomEnableListener)context);
    }
    catch (Exception localException4) {}
    try
    {
      scrollZoomDisableListener = ((ScrollZoomDisableListener)context);
    }
    catch (Exception localException5) {}
    try
    {
      reverseLabelClickListener = ((ReverseLabelClickListener)context);
    }
    catch (Exception localException6) {}
    try
    {
      apiKeyListener = ((ApiKeyListener)context);
    }
    catch (Exception localException7) {}
  }
  
  /**
   * Stores the newest accelerometer (type 1) or magnetic field (type 2) sample and, once both
   * exist, turns them into an azimuth in degrees in [0, 360), adding 90 in landscape (orientation
   * 2). Returns -1 until both samples are present, and onSensorChanged treats -1 as "no reading".
   * Example: an azimuth of -30° becomes 330, and 420 in landscape.
   */
  private float computeHeading(int paramInt, float[] paramArrayOfFloat)
  {
    float[] arrayOfFloat1 = new float[9];
    float[] arrayOfFloat2 = { -1.0F, -1.0F, -1.0F };
    if (paramInt == 1) {
      accelerometerValues = ((float[])paramArrayOfFloat.clone());
    } else if (paramInt == 2) {
      magnetometerValues = ((float[])paramArrayOfFloat.clone());
    }
    if ((accelerometerValues != null) && (magnetometerValues != null))
    {
      SensorManager.getRotationMatrix(arrayOfFloat1, null, accelerometerValues, magnetometerValues);
      SensorManager.getOrientation(arrayOfFloat1, arrayOfFloat2);
      float f2 = arrayOfFloat2[0];
      arrayOfFloat2[0] = ((float)Math.toDegrees(f2));
      if (arrayOfFloat2[0] < 0.0F) {
        float[] arrayOfFloat3 = arrayOfFloat2;
        arrayOfFloat3[0] = (arrayOfFloat3[0] + 360.0F);
      }
      orientation = getResources().getConfiguration().orientation; if (orientation == 2) {
        float[] arrayOfFloat4 = arrayOfFloat2;
        arrayOfFloat4[0] = (arrayOfFloat4[0] + 90.0F);
      }
    }
    return arrayOfFloat2[0];
  }
  
  /**
   * Same result as screenPointToGeo for a pixel on the view.
   */
  public GeoPoint screenToGeo(float paramFloat1, float paramFloat2)
  {
    return screenPointToGeo(paramFloat1, paramFloat2);
  }
  
  /**
   * Fills one tile square at (x, y) with the given side length while no tile image is there. With
   * the grid on, the square is split into gridSize x gridSize cells, e.g. 512 px into 64 px cells,
   * each filled and overlaid with emptyTileBitmap unless a pinch or gesture is running.
   * setTMapBackgroundColor turns the grid off, so the square becomes one solid rect in the chosen
   * color.
   */
  protected void drawTileBlock(Canvas paramCanvas, float paramFloat1, float paramFloat2, float paramFloat3, boolean paramBoolean)
  {
    gridSize = 8;
    if (drawTileGrid)
    {
      float f = paramFloat3 / gridSize;
      int j = 0;
      while (j < gridSize)
      {
        for (int i = 0; i < gridSize; i++)
        {
          float f1 = f * j + paramFloat1;
          float f2 = f * i + paramFloat2;
          if ((gestureHelper.isPinching()) || (isGestureActive()))
          {
            paramCanvas.drawRect(f1, f2, f1 + f, f2 + f, fillPaint);
          }
          else
          {
            paramCanvas.drawRect(f1, f2, f1 + f, f2 + f, fillPaint);
            paramCanvas.drawBitmap(emptyTileBitmap, f1, f2, null);
          }
        }
        j++;
      }
    }
    else
    {
      paramCanvas.drawRect(paramFloat1, paramFloat2, paramFloat1 + paramFloat3, paramFloat2 + paramFloat3, fillPaint);
    }
  }
  
  /**
   * Finds a center and zoom that fit all points: the center is the middle of the latitude and
   * longitude range, and zoom is stepped down from the maximum until both the ground width and
   * height spans fit the screen capacity.
   */
  public CenterZoom computeZoomForBounds(ArrayList<GeoPoint> paramArrayList)
  {
    // Minimums start high and maximums at zero before each point is folded in.
    double d1 = 99999999.0D;
    double d2 = 99999999.0D;
    double d3 = 0.0D;
    
    double d4 = 0.0D;
    double d5 = 0.0D;
    double d6 = 0.0D;
    for (int i = 0; i < paramArrayList.size(); i++)
    {
      double d7 = paramArrayList.get(i).getLat();
      double d8 = paramArrayList.get(i).getLon();
      d2 = Math.min(d2, d8);
      d3 = Math.max(d3, d8);
      d1 = Math.min(d1, d7);
      d6 = Math.max(d6, d7);
    }
    // A padding of 5 * density is added to each span measured in meters.
    float f = 5.0F * density;
    d5 = (d1 + d6) / 2.0D;
    // d4 is the east-west span measured along the southern edge and d10 the north-south span, both
    // in meters via MapUtils.distanceMeters.
    d4 = MapUtils.distanceMeters(d1, d2, d1, d3) + f;
    double d9 = (d2 + d3) / 2.0D;
    double d10 = MapUtils.distanceMeters(d1, d2, d6, d2) + f;
    int j = getMaximumShownMapZoom();
    float d11 = tileScale * 256.0F;
    double d12 = Math.round(getWidth() / d11); //columns
    double d13 = Math.round(getHeight() / d11); //rows
    // The capacity at maximum zoom is 30 per on-screen tile column or row, and it doubles with
    // each level down. Example: 1080x2340 at tileScale 1.5 gives 384 px tiles, 3 columns and 6
    // rows, so 90 by 180; a 1000 by 500 span first fits four levels down, at 1440 by 2880.
    double d14 = 30.0D * d12;
    double d15 = 30.0D * d13;
    // the covered area doubles with each step while the zoom level goes down
    int n = 0;
    int k = 12;
    while (j >= getMinimumShownMapZoom())
    {
      double d16 = n;
      double d17 = Math.pow(2.0D, d16) * d14;
      double d18 = Math.pow(2.0D, d16) * d15;
      n++;
      if ((d10 < d18) && (d4 < d17)) {
        return new CenterZoom(new GeoPoint(d5, d9), j);
      }
      k = j;
      j--;
    }
    // If no level fits, the last zoom tried, the minimum, is used.
    j = k;

    return new CenterZoom(new GeoPoint(d5, d9), j);
  }
  
  /**
   * Projects (lon, lat) to a fractional tile x at the current zoom, subtracts the center tile,
   * scales by tile size and adds the center pixel; rotation is not applied here, unlike
   * getRotatedMapXForPoint.
   */
  public int getScreenXForGeo(double paramDouble1, double paramDouble2)
  {
    return (int)((mapUtils.longitudeToPixelX(getZoom(), paramDouble1, paramDouble2) - getXTile()) * getTileSize() + getCenterPointX());
  }
  
  public int getScreenYForGeo(double paramDouble1, double paramDouble2)
  {
    // When the source's y orientation is not positive, the tile y axis runs the other way, so the
    // offset is negated.
    double d = mapUtils.latitudeToPixelY(getZoom(), paramDouble1, paramDouble2);
    if ((tileSource != null) && (tileSource.getYOrientation() <= 0)) {
      d = -(d - getYTile());
    } else {
      d -= getYTile();
    }
    return (int)(d * getTileSize() + getCenterPointY());
  }
  
  /**
   * Looked up under the markers map lock so a concurrent add or remove can't interleave.
   */
  public MapMarker getMarkerItem(String paramString)
  {
    synchronized (markerLayer.markers)
    {
      return markerLayer.markers.get(paramString);
    }
  }
  
  /**
   * Returns the line entry stored under that id in lineLayer, or whatever the map gives for an
   * unknown id.
   */
  public LineStyle getPOIItem(String paramString)
  {
    synchronized (lineLayer.lines)
    {
      return lineLayer.lines.get(paramString);
    }
  }
  
  /**
   * Screen x of (lat, lon) with map rotation applied; the parameter order is latitude first, the
   * reverse of getScreenXForGeo. Any exception is logged and yields 0.
   */
  public int getRotatedMapXForPoint(double paramDouble1, double paramDouble2)
  {
    int i;
    try
    {
      i = getCenterPointX();
      double tMp = mapUtils.longitudeToPixelX(getZoom(), paramDouble2, paramDouble1); //lon
      double tMq = mapUtils.latitudeToPixelY(getZoom(), paramDouble2, paramDouble1);  //lat

      // Rounded to 4 decimals of a tile; Locale.US makes the separator a dot so Float.parseFloat
      // can read it on any device locale.
      float float1 = Float.parseFloat(String.format(Locale.US, "%.4f", Double.valueOf(tMp)));
      float float2 = Float.parseFloat(String.format(Locale.US, "%.4f", Double.valueOf(tMq)));

      if ((tileSource != null) && (tileSource.getYOrientation() <= 0)) {
        float2 = -(float2 - getYTile());
      } else {
        float2 -= getYTile();
      }
      // computeScreenX rotates the (x, y) tile offset and scales it to pixels before the center
      // pixel is added.
      tMp = computeScreenX(float1 - getXTile(), float2);
      i = (int)(tMp + i);
    }
    catch (Exception localException)
    {
      Log.e("SKT", "Exception : getRotatedMapXForPoint() " + localException.toString());
      i = 0;
    }
    return i;
  }
  
  /**
   * Rotated screen y counterpart of getRotatedMapXForPoint, with the same (lat, lon) order,
   * rounding and fallback of 0 on any exception.
   */
  public int getRotatedMapYForPoint(double paramDouble1, double paramDouble2)
  {
    int i;
    try
    {
      i = getCenterPointY();
      double tMp = mapUtils.longitudeToPixelX(getZoom(), paramDouble2, paramDouble1); //lon
      double tMq = mapUtils.latitudeToPixelY(getZoom(), paramDouble2, paramDouble1);  //lat

      float float1 = Float.parseFloat(String.format(Locale.US, "%.4f", Double.valueOf(tMp)));
      float float2 = Float.parseFloat(String.format(Locale.US, "%.4f", Double.valueOf(tMq)));

      if ((tileSource != null) && (tileSource.getYOrientation() <= 0)) {
        float2 = -(float2 - getYTile());
      } else {
        float2 -= getYTile();
      }
      tMp = computeScreenY(float1 - getXTile(), float2);
      i = (int)(tMp + i);
    }
    catch (Exception localException)
    {
      Log.e("SKT", "Exception : getRotatedMapYForPoint()" + localException.toString());
      i = 0;
    }
    return i;
  }

  /**
   * Inverse of the forward mapping: the pixel offset from the center is rotated back into tile
   * units, added to the center tile and unprojected. Example with no rotation and 512 px tiles: a
   * pixel 256 px right of center lies half a tile east.
   */
  public GeoPoint screenPointToGeo(float paramFloat1, float paramFloat2)
  {
    double d1 = 0.0D;
    double d2 = 0.0D;
    paramFloat1 -= getCenterPointX();
    float f = paramFloat2 - getCenterPointY();
    float f1 = computeTileYOffset(paramFloat1, f);
    float f2 = computeTileXOffset(paramFloat1, f);

    if ((tileSource != null) && (tileSource.getYOrientation() <= 0))
    {
      d1 = mapUtils.pixelYToLatitude(getZoom(), getXTile() + f2, getYTile() - f1);  //lat
      d2 = mapUtils.pixelXToLongitude(getZoom(), getXTile() + f2, getYTile() - f1);  //lon
    }
    else
    {
      d1 = mapUtils.pixelYToLatitude(getZoom(), getXTile() + f2, getYTile() + f1);
      d2 = mapUtils.pixelXToLongitude(getZoom(), getXTile() + f2, getYTile() + f1);
    }
    return new GeoPoint(d1, d2);
  }
  
  /**
   * Fractional tile x of the current center at an arbitrary zoom; dispatchDraw uses it to place
   * the tiles of the pinch start zoom.
   */
  public float getLongitudeTileX(int paramInt)
  {
    return (float)mapUtils.longitudeToPixelX(paramInt, longitude, latitude);
  }
  
  public float getLatitudeTileY(int paramInt)
  {
    return (float)mapUtils.latitudeToPixelY(paramInt, longitude, latitude);
  }
  
  /**
   * Besides the paints, creates the animator, both gesture detectors and the location poller, so
   * it must run before any touch reaches the view. The placeholder grid is on by default, -1 is
   * Color.WHITE and -16777216 is Color.BLACK.
   */
  public void initPaints()
  {
    drawTileGrid = true;
    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setColor(-1);
    blackPaint = new Paint();
    blackPaint.setColor(-16777216);
    blackPaint.setStyle(Paint.Style.FILL);
    blackPaint.setAntiAlias(true);
    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(Color.rgb(60, 60, 60));
    strokePaint.setStrokeWidth(2.0F);
    strokePaint.setAntiAlias(true);
    bitmapPaint = new Paint();
    bitmapPaint.setFilterBitmap(true);
    setClickable(true);
    setLongClickable(true);
    setFocusable(true);
    draggingThread = new MapAnimator(this);
    draggingThread.setListener(this);
    gestureDetector = new GestureDetector(getContext(), this);
    gestureHelper = new MultiTouchDetector(getContext(), this);
    gestureDetector.setOnDoubleTapListener(this);
    WindowManager localWindowManager = (WindowManager)getContext().getSystemService("window");
    displayMetrics = new DisplayMetrics();
    localWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
    locationPoller = new LocationPoller(this);
    // scaleZoom starts equal to zoomLevel, so getTileSize's gesture branch has a valid start
    // value.
    scaleZoom = zoomLevel;
  }
  
  /**
   * Pans by a screen-pixel delta: the delta is rotated into tile units, added to the center tile,
   * unprojected and clamped for the current zoom. With no rotation and 512 px tiles, a delta of
   * (256, 0) moves the center half a tile east. It runs under tileLock, so a fling thread can't
   * change the center midway through a tile pass in dispatchDraw.
   */
  public void shiftCenter(float paramFloat1, float paramFloat2)
  {
    synchronized (tileLock)
    {
      double d1 = 0.0D;
      double d2 = 0.0D;
      float f = computeTileYOffset(paramFloat1, paramFloat2);
      paramFloat1 = computeTileXOffset(paramFloat1, paramFloat2);
      if ((tileSource != null) && (tileSource.getYOrientation() <= 0))
      {
        d1 = mapUtils.pixelYToLatitude(getZoom(), getXTile() + paramFloat1, getYTile() - f);
        d2 = mapUtils.pixelXToLongitude(getZoom(), getXTile() + paramFloat1, getYTile() - f);
      }
      else
      {
        d1 = mapUtils.pixelYToLatitude(getZoom(), getXTile() + paramFloat1, getYTile() + f);
        d2 = mapUtils.pixelXToLongitude(getZoom(), getXTile() + paramFloat1, getYTile() + f);
      }
      longitude = MapUtils.clampLongitude(getZoom(), d2);
      latitude = MapUtils.clampLatitude(getZoom(), d1);
      postInvalidate();
    }
  }
  
  /**
   * Clears the selection state along with the markers, so nothing stays selected that is no longer
   * in the map.
   */
  public void clearMarkers()
  {
    synchronized (markerLayer.markers)
    {
      markerLayer.selectionActive = false;
      markerLayer.selectedKey = null;
      markerLayer.markers.clear();
      postInvalidate();
    }
  }
  
  public void clearIcons()
  {
    synchronized (circleOverlay.circles)
    {
      circleOverlay.circles.clear();
      postInvalidate();
    }
  }
  
  /**
   * Stores the angle and recomputes the cached sine and cosine; every coordinate conversion uses
   * these two values.
   */
  @Override
  public void onRotationChanged(float paramFloat)
  {
    rotate = paramFloat;
    double d = (float)Math.toRadians(paramFloat);
    cosRotate = ((float)Math.cos(d));
    sinRotate = ((float)Math.sin(d));
    postInvalidate();
  }
  

  public void clearShapes()
  {
    synchronized (markerLayer2.markers)
    {
      markerLayer2.markers.clear();
      postInvalidate();
    }
  }
  
  /**
   * Ignores zooms outside the source range. When zooming out below the gesture start (scaleZoom >
   * currentZoom), the center is clamped again because the valid bounds depend on zoom.
   */
  @Override
  public void onZoomUpdate(float currentZoom, boolean animation)
  {
    if ((currentZoom > getMaximumShownMapZoom()) || (currentZoom < getMinimumShownMapZoom())) {
      return;
    }
    zoomLevel = currentZoom;
    if (scaleZoom > currentZoom)
    {
      longitude = MapUtils.clampLongitude(getZoom(), longitude);
      latitude = MapUtils.clampLatitude(getZoom(), latitude);
    }
    postInvalidate();
  }

  public void clearPOIs()
  {
    synchronized (lineLayer.lines)
    {
      lineLayer.lines.clear();
      postInvalidate();
    }
  }
  
  @Override
  public void onPinchEnd(float paramFloat1, float paramFloat2)
  {
    // Clearing pinched here means only a tap that arrives before this call is deferred to
    // onSingleTapConfirmed.
    pinched = false;
    isScrollingState = false;
  }
  
  /**
   * A null id throws inside the try, is logged, and nothing is removed. The marker is deselected
   * before removal so no selection points at a removed entry.
   */
  public void removeMarkerItem(String paramString)
  {
    try
    {
      synchronized (markerLayer.markers)
      {
        if (paramString == null) {
          throw new Exception("TMapView - removeMarkerItem 함수의 id 파라미터에 null 값을 넣을 수 없습니다");
        }
        markerLayer.deselect(getMarkerItem(paramString));
        markerLayer.markers.remove(paramString);
        postInvalidate();
      }
    }
    catch (Exception localException)
    {
      Log.e("SKT", localException.toString());
    }
  }
  
  /**
   * Records start and target zoom; dispatchDraw draws scaled start-zoom tiles until zoomLevel
   * reaches targetZoom.
   */
  @Override
  public void onAnimationStart(int paramInt1, int paramInt2)
  {
    targetZoom = paramInt2;
    scaleZoom = paramInt1;
  }
  
  public void removeIcon(String paramString)
  {
    synchronized (circleOverlay.circles)
    {
      circleOverlay.circles.remove(paramString);
      postInvalidate();
    }
  }
  
  /**
   * Renders the whole map into drawCanvas, the off-screen bitmap chosen in onLayout, and then
   * shows that bitmap through the child ImageView. Tiles come from the memory cache, then from a
   * cached parent or child zoom, then a placeholder; misses at the current zoom are requested from
   * the cache. Layers are drawn after the tiles and the logo is added last.
   */
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
    // Nothing is drawn until the API key check has set the authenticated flag.
    if (!MapUtils.isAuthenticated) {
      return;
    }
    if (handler.hasMessages(1)) {
      return;
    }
    if (tileLoader != null) {
      // The loader queue is cleared at the start of each frame, before this frame's tile requests
      // are made.
      tileLoader.clearQueue();
    }
    int zoom = 0;
    float tileSize = getTileSize();
    getSourceTileSize();
    float xTile = 0.0F;
    float yTile = 0.0F;
    // Normally tiles come from the rounded zoom around the current center; mid-gesture, until the
    // target zoom is reached, tiles of the start zoom floor(scaleZoom) are used and getTileSize
    // stretches them.
    if ((!isGestureActive()) || (targetZoom == zoomLevel))
    {
      zoom = getZoom();
      xTile = getXTile();
      yTile = getYTile();
    }
    else
    {
      zoom = (int)scaleZoom;
      xTile = getLongitudeTileX(zoom);
      yTile = getLatitudeTileY(zoom);
    }
    float centerX = getCenterPointX();
    float centerY = getCenterPointY();
    if (drawCanvas == null) {
      return;
    }
    synchronized (tileLock)
    {
      drawCanvas.save();
      visibleRect.set(0, 0, getWidth(), getHeight());
      // Tiles are drawn on a canvas rotated about the center; drawLayers restores this save.
      drawCanvas.rotate(rotate, centerX, centerY);
      drawCanvas.drawColor(Color.WHITE);

      try
      {
        // visible rectangle 계산
        computeTileRect(visibleRect, centerX, centerY, xTile, yTile, visibleRectF);

        // tiles are drawn only while the y axis is not inverted
        if ((tileSource == null) || (tileSource.getYOrientation() > 0))
        {
          // j and i are the first visible tile column and row, k and m the counts: a visible x
          // range of 10.3 to 13.1 gives j = 10 and k = ceil(3.1) = 4, covering columns 10 through
          // 13.
          int j = (int)Math.floor(visibleRectF.left);
          int i = (int)Math.floor(visibleRectF.top);
          int k = (int)Math.ceil(visibleRectF.right - j);
          int m = (int)Math.ceil(visibleRectF.bottom - i);
          // Latitude and longitude bounds of the visible area, handed to the layers in drawLayers.
          tileRectF.top = ((float)mapUtils.pixelYToLatitude(zoom, visibleRectF.left, visibleRectF.top)); //lat
          tileRectF.left = ((float)mapUtils.pixelXToLongitude(zoom, visibleRectF.left, visibleRectF.top)); //lon
          tileRectF.bottom = ((float)mapUtils.pixelYToLatitude(zoom, visibleRectF.right, visibleRectF.bottom)); //lat
          tileRectF.right = ((float)mapUtils.pixelXToLongitude(zoom, visibleRectF.right, visibleRectF.bottom)); //lon
          // With no tile source only placeholders are drawn.
          if (tileSource == null)
          {
            for (int n = 0; n < k; n++) {
              for (int i1 = 0; i1 < m; i1++)
              {
                float f2 = centerX + (n + j - xTile) * tileSize;
                float f3 = centerY + (i1 + i - yTile) * tileSize;
                drawTileBlock(drawCanvas, f2, f3, tileSize, false);
              }
            }
          }
          else
          {
            int i2 = tileSource.getMaxZoom();

            int tileTotal = m * k;
            slideTileLimit = tileTotal;
            // nx and ny count the full 512 px tiles that fit on screen; ix and iy give the margin
            // of columns and rows skipped while tileLoadState is 0. Example: k = 5 on a 1080 px
            // wide view gives nx = 2, ix = 1, so columns below 0 or above 5 are skipped.
            int nx = getWidth() / 512;
            int ny = getHeight() / 512;
            int nix = k / 2 - nx / 2;
            int niy = m / 2 - ny / 2;
            int ix = (int) Math.ceil(nix);
            int iy = (int) Math.ceil(niy);

            for (int iii = 0; iii < k; iii++)
            {
              // while a level zoom runs only the tiles around the center are drawn
              if ((tileLoadState == 0) && ((iii < ix - 1) || (iii > k - ix + 1))) {
                continue;
              }
              // Rows are walked from the bottom up within each column.
              for (int ii = m - 1; ii > -1; ii--)
              {
                if ((tileLoadState == 0) && ((ii < iy - 1) || (ii > m - iy + 1))) {
                  continue;
                }
                int t_x = j + iii;
                int t_y = i + ii;
                // The tile corner is unprojected and projected again, then floored, giving the
                // integer tile index at this zoom.
                int imageX = (int) Math.floor((float) mapUtils.longitudeToPixelX(zoom, mapUtils.pixelXToLongitude(zoom, t_x, t_y), mapUtils.pixelYToLatitude(zoom, t_x, t_y)));
                int imageY = (int) Math.floor((float) mapUtils.latitudeToPixelY(zoom, mapUtils.pixelXToLongitude(zoom, t_x, t_y), mapUtils.pixelYToLatitude(zoom, t_x, t_y)));

                float float1N = centerX + (t_x - xTile) * tileSize;
                float float2N = centerY + (t_y - yTile) * tileSize;
                int tileX = imageX;
                // Rows are flipped to count from the bottom: at zoom 3, screen row 2 becomes 2^3 -
                // 1 - 2 = 5.
                int tileY = (int) (Math.pow(2.0D, zoom) - 1.0D) - imageY;
                String tileKey = tileCache.buildKey(tileSource, tileX, tileY, zoom);
                // Fallbacks to other zoom levels are only used when this zoom is within the source
                // maximum.
                boolean z = zoom <= i2;

                Bitmap tileBitmap = tileCache.getFromMemory(tileKey);
                if (tileBitmap != null)
                {
                  // The full 512 px source tile is scaled into the current tile size.
                  srcRect.set(0, 0, 512, 512);
                  destRectF.set(float1N, float2N, float1N + tileSize, float2N + tileSize);
                  drawCanvas.drawBitmap(tileBitmap, srcRect, destRectF, bitmapPaint);
                  if (slideMode)
                  {
                    setArTile(new ArTile(tileBitmap, float1N, float2N));
                  }
                  continue;
                }
                //tile이 없으면 empty tile grid 표시
                drawTileBlock(drawCanvas, float1N, float2N, tileSize, false);
                // Tiles are only requested when no gesture is running, so a pinch or pan doesn't
                // flood the loader.
                if (!isGestureActive())
                {
                  // The cache's tileCount is raised to this frame's tile total (unrotated) or
                  // reset from 2 to it (rotated), and compressionLevel copies it.
                  if (rotate == 0.0F)
                  {
                    if (tileCache.tileCount < tileTotal) {
                      tileCache.tileCount = tileTotal;
                    }
                    tileCache.compressionLevel = tileCache.tileCount;
                  }
                  else
                  {
                    if (tileCache.tileCount == 2) {
                      tileCache.tileCount = tileTotal;
                    }
                    tileCache.compressionLevel = tileCache.tileCount;
                  }
                  // Only tiles at the current rounded zoom are requested; those still missing are
                  // recorded in missingTiles, and handleTile removes them when they arrive.
                  if (zoom == getZoom())
                  {
                    tileBitmap = tileCache.getTile(null, tileSource, tileX, tileY, zoom, true);
                    String mKey = tileCache.buildKey(tileSource, tileX, tileY, zoom);
                    if ((tileBitmap == null) && (!missingTiles.contains(mKey))) {
                      missingTiles.add(mKey);
                    }
                  }
                }
                if (tileBitmap == null)
                {
                  // fall back to a cached tile of the neighbouring zoom level
                  String tileKeyPrev = null;
                  // Zooming in or steady uses the parent at zoom - 1 (x/2, y/2); zooming out uses
                  // the child at zoom + 1 (2x+1, 2y+1).
                  if (scaleZoom <= zoomLevel)
                  {
                    tileKeyPrev = tileCache.buildKey(tileSource, tileX / 2, tileY / 2, zoom - 1);
                  }
                  else
                  {
                    tileKeyPrev = tileCache.buildKey(tileSource, tileX * 2 + 1, tileY * 2 + 1, zoom + 1);
                  }
                  if ((z) && (tileKeyPrev != null)) {
                    tileBitmap = tileCache.getFromMemory(tileKeyPrev);
                  }
                  if (tileBitmap != null)
                  {
                    if (scaleZoom <= zoomLevel)
                    {
                      // Draws the quarter of the parent that covers this tile: odd columns take
                      // the right half and odd rows the bottom half, so t_x = 5 and t_y = 8 give
                      // source (256, 0, 512, 256).
                      int srcLeft = t_x % 2 * 512 / 2;
                      int srcTop = t_y % 2 * 512 / 2;
                      srcRect.set(srcLeft, srcTop, srcLeft + 256, srcTop + 256);
                      destRectF.set(float1N, float2N, float1N + tileSize, float2N + tileSize);
                      drawCanvas.drawRect(destRectF, fillPaint);
                      drawCanvas.drawBitmap(tileBitmap, srcRect, destRectF, bitmapPaint);
                      if (slideMode)
                      {
                        setArTile(new ArTile(tileBitmap, float1N, float2N));
                      }
                      continue;
                    }
                    // A child tile found while zooming out is not drawn; a placeholder is drawn
                    // only when tileLoadState is -1, otherwise the earlier placeholder stays.
                    if (tileLoadState == -1) {
                      drawTileBlock(drawCanvas, float1N, float2N, tileSize, false);
                    }
                  }
                  continue;
                }
                srcRect.set(0, 0, 512, 512); // 512 Tile 사이즈
                destRectF.set(float1N, float2N, float1N + tileSize, float2N + tileSize);
                drawCanvas.drawRect(destRectF, fillPaint);
                drawCanvas.drawBitmap(tileBitmap, srcRect, destRectF, bitmapPaint);
                if (slideMode)
                {
                  setArTile(new ArTile(tileBitmap, float1N, float2N));
                }
              }
            }
          }
        }
        // Layers go after all tiles so they always sit above the map imagery.
        drawLayers(drawCanvas, tileRectF, false);
      }
      catch (RuntimeException localRuntimeException)
      {
        // Runtime exceptions propagate to the caller; other exceptions from the tile pass are
        // dropped and the frame is shown as far as it got.
        throw localRuntimeException;
      }
      catch (Exception localException1) {}
      finally
      {
        // Placed in finally so the logo is drawn even when the tile pass ends early.
        if (((MapUtils.isOpSdk) && (poweredByBitmap != null))) {
          drawPoweredBy(drawCanvas);
        }
      }
      if (imageView != null) {
        // The view's own canvas gets no map content; the ImageView displays the bitmap just drawn.
        imageView.setImageBitmap(captureBitmap);
      }
    }
  }
  
  @Override
  protected void drawableStateChanged() {
    // -3355444 is Color.LTGRAY; the background is set again on each drawable-state change.
    setBackgroundColor(-3355444);
    super.drawableStateChanged();
  }
  
  /**
   * Applies the animator's final position directly, without clamping.
   */
  @Override
  public void onMoveEnd(double paramDouble1, double paramDouble2, boolean paramBoolean)
  {
    latitude = paramDouble1;
    longitude = paramDouble2;
    postInvalidate();
  }
  
  public void removePOI(String paramString) {
    synchronized (lineLayer.lines) {
      lineLayer.lines.remove(paramString);
      postInvalidate();
    }
  }
  
  @Override
  public void onPinchStart(float paramFloat, PointF paramPointF)
  {
    // The pinch measures its zoom change from this starting level; onPinchMove adds its offset to
    // it.
    scaleZoom = zoomLevel;
  }
  
  /**
   * Registers handleTile as the tile listener and then sets the tile source; setInitMap calls this
   * once, before any drawing.
   */
  public void initTileLoader() {
    tileLoader.addListener(new TileLoader.TileListener()
    {
      @Override
      public void onTileLoaded(TileLoader.Tile paramAnonymousTile)
      {
        handleTile(paramAnonymousTile);
      }
    });
    reloadTileSource();
  }
  
  /**
   * Turns the pinch scale into a zoom offset of log2(scale) * 0.6 added to the start zoom: a scale
   * of 2 from zoom 15 gives 15.6. Changes of 0.02 or less are ignored, and targets past the source
   * range are clamped to it. pinched is set even when user zoom is disabled, so the next tap is
   * still deferred.
   */
  @Override
  public void onPinchMove(float paramFloat1, float paramFloat2)
  {
    pinched = true;
    if (userScrollZoomDisabled) {
      return;
    }
    paramFloat1 = (float)(Math.log(paramFloat2) / Math.log(2.0D) * 0.6D);
    paramFloat2 = scaleZoom + paramFloat1;
    if (Math.abs(paramFloat2 - zoomLevel) > 0.02D) {
      if ((paramFloat2 > getMaximumShownMapZoom()) || (paramFloat2 < getMinimumShownMapZoom())) {
        onZoomUpdate(paramFloat2 > getMaximumShownMapZoom() ? getMaximumShownMapZoom() : getMinimumShownMapZoom(), false);
      } else {
        onZoomUpdate(paramFloat2, false);
      }
    }
  }
  
  /**
   * Takes longitude first, then latitude, and clamps both for the current zoom.
   */
  public void moveCenter(double paramDouble1, double paramDouble2)
  {
    longitude = MapUtils.clampLongitude(getZoom(), paramDouble1);
    latitude = MapUtils.clampLatitude(getZoom(), paramDouble2);
    postInvalidate();
  }
  
  /**
   * Snapshot of markerItems values in insertion order, taken under the map lock.
   */
  public ArrayList<MarkerItem> getAllMarkerItem2()
  {
    synchronized (markerItems)
    {
      Iterator<String> localIterator = markerItems.keySet().iterator();
      ArrayList<MarkerItem> localArrayList = new ArrayList();
      while (localIterator.hasNext())
      {
        String str = localIterator.next();
        localArrayList.add((MarkerItem)markerItems.get(str));
      }
      return localArrayList;
    }
  }
  
  public MapAnimator getAnimatedDraggingThread()
  {
    return draggingThread;
  }
  
  public Bitmap getCaptureImage()
  {
    // Returns the same bitmap dispatchDraw draws into, not a copy; it is null before the first
    // layout and after detaching.
    return captureBitmap == null ? null : captureBitmap;
  }
  
  public GeoPoint getCenterPoint()
  {
    return new GeoPoint(latitude, longitude);
  }
  
  /**
   * The pixel where the map center is drawn; all projection and conversion methods offset from it.
   */
  public int getCenterPointX()
  {
    int i = 0;
    if (trackingEnabled) {
      i = centerX;
    } else {
      i = getWidth() / 2;
    }
    return i;
  }
  
  public int getCenterPointY()
  {
    int i = 0;
    if (trackingEnabled) {
      i = centerY;
    } else if (mapPosition == cShowMapPosition_Bottom) {
      // Bottom placement draws the center at three quarters of the height, e.g. 1500 on a 2000 px
      // view.
      i = getHeight() * 3 / 4;
    } else {
      i = getHeight() / 2;
    }
    return i;
  }
  
  public Bitmap getClusteringeIcon()
  {
    return clusteringIcon;
  }
  
  public Bitmap getDefaultIcon()
  {
    return defaultIcon;
  }
  
  public boolean getEnableClustering()
  {
    return clusteringEnabled;
  }
  
  public boolean getIsCompass()
  {
    return compassMode;
  }
  
  public boolean getIsTracking()
  {
    return locationPoller.isRunning();
  }
  
  public double getLatitude()
  {
    return latitude;
  }
  
  public List<Overlay> getLayers()
  {
    // The live list is returned; adding to it directly skips the z ordering and attach that
    // addLayer performs.
    return layers;
  }
  
  public GeoPoint getLeftTopPoint()
  {
    // With rotation, this is the position under the top-left pixel, not a north-west bound.
    return screenPointToGeo(0.0F, 0.0F);
  }
  
  public GeoPoint getLocationPoint()
  {
    return new GeoPoint(locationLatitude, locationLongitude);
  }
  
  public double getLongitude()
  {
    return longitude;
  }
  
  public TileSource getMap()
  {
    return tileSource;
  }
  
  public int getMapType()
  {
    return mapType;
  }
  
  public int getMaximumShownMapZoom()
  {
    return tileSource.getMaxZoom();
  }
  
  public int getMinimumShownMapZoom()
  {
    return tileSource.getMinZoom();
  }
  
  public GeoPoint getRightBottomPoint()
  {
    return screenPointToGeo(getScreenWidth(), getScreenHeight());
  }
  
  public float getRotate()
  {
    return rotate;
  }
  
  @Override
  public float getRotateData()
  {
    return rotate;
  }
  
  public int getScreenHeight()
  {
    return getHeight();
  }
  
  public int getScreenWidth()
  {
    return getWidth();
  }
  
  public ArrayList<ArTile> getSlideTiles()
  {
    return slideTiles;
  }
  
  public int getSourceTileSize()
  {
    return tileSource == null ? 512 : tileSource.getTileSize();
  }
  
  /**
   * Drawn size of one tile: 512 * tileScale, scaled by the fractional part of zoomLevel. Outside
   * gestures, fractions below 0.5 enlarge the tile (15.3 gives 1.3 * 512 = 665.6) and fractions
   * from 0.5 on shrink it, because getZoom has rounded up to the next level's tiles (15.7 gives
   * 0.85 * 512 = 435.2). At 15.49 the size is about 763 and at 15.5 it is 384, roughly half,
   * matching the switch to the next level.
   */
  public float getTileSize()
  {
    float f1 = 512.0F * tileScale;
    float f2 = zoomLevel - (int)zoomLevel;
    float f3;
    int i;
    if (f2 > 0.0F) {
      if (!isGestureActive()){
        f3 = (f2 < 0.5D) ? f2 + 1.0F : f2 / 2.0F + 0.5F;
      }
      else if (scaleZoom <= (float)getZoom())
      {
        f3 = (float)Math.pow(2.0D, zoomLevel - (int)scaleZoom);
      }
      else
      {
        // Zooming out below the start: the size is halved once per extra level, then halved again
        // or multiplied by 2^fraction - 1, with a 4 px minimum. Example: start 15 at 14.3 gives
        // 2^0.3 - 1, about 0.23, so the size is halved to 256.
        i = (int)scaleZoom - (int)zoomLevel - 1;
        if (i > 0) {
          f1 /= (float)Math.pow(2.0D, i);
        }
        f2 = (float)Math.pow(2.0D, zoomLevel - (int)zoomLevel) - 1.0F;
        if (f2 < 0.5D) {
          f1 = (float)(f1 * 0.5D);
        } else {
          f1 *= f2;
        }
        if (f1 < 4.0F) {
          f1 = 4.0F;
        }
        return f1;
      }
      f1 *= f3;
    }
    return f1;
  }
  
  public int getTileType()
  {
    return tileType;
  }
  
  public float getXTile()
  {
    // Fractional tile x of the center at the rounded zoom; with getYTile it is the reference point
    // for all screen placement.
    return (float)mapUtils.longitudeToPixelX(getZoom(), longitude, latitude);
  }
  
  public float getYTile()
  {
    return (float)mapUtils.latitudeToPixelY(getZoom(), longitude, latitude);
  }
  
  protected int getZoom()
  {
    // Rounds, so 15.3 maps to 15 and 15.5 to 16; getZoomLevel takes the ceiling, so 15.3 reports
    // 16.
    return Math.round(zoomLevel);
  }
  
  public int getZoomLevel()
  {
    return (int)Math.ceil(zoomLevel);
  }
  
  protected int getZoom_Up()
  {
    return (int)Math.ceil(zoomLevel);
  }
  
  /**
   * Final step of an animated level change: stores the zoom, leaves the gesture state, notifies
   * the listener with the new center and stops the animator.
   */
  @Override
  public void onLevelChange(float paramFloat)
  {
    zoomLevel = paramFloat;
    isScrollingState = false;
    if (scrollZoomDisableListener != null) {
      scrollZoomDisableListener.onZoomChanged(paramFloat, getCenterPoint());
    }
    if (draggingThread != null) {
      draggingThread.requestStop();
    }
  }
  
  /**
   * Longitude comes first. The animated path hands the current and target positions to the
   * animator at the same zoom; otherwise the center is set at once.
   */
  public void setCenterPoint(double paramDouble1, double paramDouble2, boolean paramBoolean)
  {
    double d1 = MapUtils.clampLongitude(getZoom(), paramDouble1);
    double d2 = MapUtils.clampLatitude(getZoom(), paramDouble2);
    if (paramBoolean)
    {
      getAnimatedDraggingThread().moveTo(getLatitude(), getLongitude(), d2, d1, getZoomLevel(), getZoomLevel(), (int)getTileSize(), getRotateData(), true);
    }
    else
    {
      longitude = d1;
      latitude = d2;
      postInvalidate();
    }
  }
  
  @Override
  public void onMoveUpdate(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, boolean paramBoolean)
  {
    // The delta is previous position minus current, so moving a finger left pans the center east.
    // A manual pan also stops location polling.
    shiftCenter(paramFloat1 - paramFloat3, paramFloat2 - paramFloat4);
    if ((locationPoller != null) && (locationPoller.isRunning())) {
      locationPoller.stop();
    }
  }
  
  public void reloadTileSource()
  {
    // The URL chosen here depends on httpsEnabled.
    String str = tileType == 2 ? httpsEnabled ? sslTileUrl : tileUrl : httpsEnabled ? sslTileUrl : tileUrl;
    TileSourceFactory.setBaseUrl(str);
    TileSource localTileSource = TileSourceFactory.createTmapSource();
    MapUtils.logMessage("anTileKoHd");
    tileSource = localTileSource;
    // Every projection call in this view goes through mapUtils, so it has to change together with
    // tileSource.
    mapUtils = localTileSource.getProjection();
  }

  /**
   * Handles each loader result. On low memory the memory cache is emptied. Failed or empty
   * downloads are requested again while retryCount is below 5. While rotated, a tile of any zoom
   * is cached. Unrotated, tiles whose zoom no longer matches are dropped, and accepted ones are
   * stored in memory and on disk when sourceType is 0. Redraws go through postInvalidate, so it
   * works from any thread.
   */
  public void handleTile(TileLoader.Tile paramTile)
  {
    if (paramTile == null) {
      return;
    }
    // Cache key "zoom_column_row.png", e.g. zoom 15, column 27934, row 12700 gives
    // "15_27934_12700.png".
    String str = paramTile.zoom + "_" + paramTile.column + "_" + paramTile.row + ".png";
    if (paramTile.lowMemory) {
      if (tileCache != null) {
        tileCache.evictMemory();
      }
    } else if (paramTile.failed) {
      // a failed tile is requested again at most five times
      if (paramTile.retryCount < 5) {
        paramTile.retryCount = paramTile.retryCount + 1;
        tileCache.loader.downloadTile(paramTile);
      }
    } else {
      int i = paramTile.retryCount;
      if (rotate != 0.0F) {
        if ((paramTile.bitmap != null) && (paramTile.sourceType == 0)) {
          tileCache.putInMemory(str, paramTile.bitmap);
        }
        postInvalidate();
      } else {
        if (paramTile.zoom != getZoom()) {
          return;
        }
        if (paramTile.bitmap != null) {
          if (paramTile.sourceType == 0) {
            tileCache.putInMemory(str, paramTile.bitmap);
          }
          if ((missingTiles.size() > 0) && (missingTiles.contains(str))) {
            missingTiles.remove(str);
          }
          if (paramTile.sourceType == 0) {
            tileCache.saveTile(str, paramTile.bitmap);
          }
          postInvalidate();
        } else if (paramTile.retryCount < 5) {
          paramTile.retryCount = paramTile.retryCount + 1;
          tileCache.loader.downloadTile(paramTile);
        }
      }
    }
  }
  

  @Override
  public void onAccuracyChanged(Sensor paramSensor, int paramInt) {}
  

  @Override
  protected int[] onCreateDrawableState(int paramInt)
  {
    // LTGRAY is set again whenever the drawable state is rebuilt.
    setBackgroundColor(-3355444);
    return super.onCreateDrawableState(paramInt);
  }
  
  /**
   * Releases everything the view holds: sensor listener, loader, overlay items, animator, poller,
   * cached tiles and bitmaps, pending messages and the child ImageView. The poller is dropped only
   * if it was running; setTrackingMode creates a new one when it is null. An
   * IllegalArgumentException from any step ends the cleanup at that point.
   */
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    try
    {
      if (sensorManager != null) {
        sensorManager.unregisterListener(this);
      }
      if (tileLoader != null)
      {
        tileLoader.shutdown();
        tileLoader = null;
      }
      synchronized (overlayItems)
      {
        if (overlayItems.size() > 0)
        {
          for (int i = 0; i < overlayItems.size(); i++) {
            overlayItems.get(i).release();
          }
          overlayItems.clear();
        }
      }
      if (draggingThread != null)
      {
        draggingThread.requestStop();
        draggingThread = null;
      }
      if ((locationPoller != null) && (locationPoller.isRunning()))
      {
        locationPoller.stop();
        locationPoller = null;
      }
      if (tileCache != null) {
        tileCache.evictMemory();
      }
      if (cacheBitmapLeft != null)
      {
        cacheBitmapLeft.recycle();
        cacheBitmapLeft = null;
      }
      if (cacheBitmapRight != null)
      {
        cacheBitmapRight.recycle();
        cacheBitmapRight = null;
      }
      if (captureBitmap != null)
      {
        // The icon and logo bitmaps are recycled only when a frame bitmap exists, i.e. after at
        // least one layout.
        captureBitmap.recycle();
        defaultIcon.recycle();
        clusteringIcon.recycle();
        poweredByBitmap.recycle();
        drawCanvas = null;
        defaultIcon = null;
        poweredByBitmap = null;
        clusteringIcon = null;
        captureBitmap = null;
      }
      if (emptyTileBitmap != null) {
        emptyTileBitmap.recycle();
      }
      if (handler.hasMessages(1)) {
        handler.removeMessages(1);
      }
      if (imageView != null)
      {
        recycleImage(imageView);
        imageView = null;
      }
      context = null;
      removeAllViews();
    }
    catch (IllegalArgumentException localIllegalArgumentException) {}
  }
  
  /**
   * Zooms in one level, centered on the tapped point, through the animator. While tracking,
   * tracking continues only if the tracked point is still on screen. The tap is consumed even at
   * maximum zoom.
   */
  @Override
  public boolean onDoubleTap(MotionEvent paramMotionEvent)
  {
    if (userScrollZoomDisabled) {
      return false;
    }
    if (getZoomLevel() < tileSource.getMaxZoom())
    {
      if (trackingEnabled) {
        trackingEnabled = isTrackedPointVisible();
      }
      GeoPoint localGeoPoint = screenPointToGeo(paramMotionEvent.getX(), paramMotionEvent.getY());
      getAnimatedDraggingThread().moveTo(getLatitude(), getLongitude(), localGeoPoint.getLat(), localGeoPoint.getLon(), getZoom(), getZoom() + 1, (int)getTileSize(), getRotateData(), true);
    }
    return true;
  }
  
  @Override
  public boolean onDoubleTapEvent(MotionEvent paramMotionEvent)
  {
    return false;
  }
  
  @Override
  public boolean onDown(MotionEvent paramMotionEvent)
  {
    return false;
  }
  
  /**
   * With scrollAnimation on, a fast fling keeps panning on a worker thread in steps about 30 ms
   * apart. Each step moves by one eighth of the whole drag, and the step count is 13, multiplied
   * by the whole ten-thousands of the larger speed once it exceeds 10000.
   */
  @Override
  public boolean onFling(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, final float paramFloat1, final float paramFloat2)
  {
    if (scrollAnimation)
    {
      // Dragging from x = 500 to 300 gives f1 = 25, so each step shifts the center 25 px east.
      final float f1 = (paramMotionEvent1.getX() - paramMotionEvent2.getX()) / 8.0F;
      final float f2 = (paramMotionEvent1.getY() - paramMotionEvent2.getY()) / 8.0F;
      float f3 = Math.abs(paramFloat1);
      float f4 = Math.abs(paramFloat2);
      float f5 = Math.max(f3, f4);
      int i = 13;
      // A speed of 25000 gives (int) 2.5 = 2, so 26 steps.
      if (f5 > 10000.0F) {
        i = (int)(f5 / 10000.0F) * 13;
      }
      // Needs a speed of at least 2000 on one axis and no second finger since the last
      // ACTION_DOWN.
      if ((!touchDragging) && ((f3 >= 2000.0F) || (f4 >= 2000.0F)))
      {
        if ((flingThread != null) && (flingThread.isAlive()))
        {
          flingCancelled = true;
          flingThread.interrupt();
        }
        flingRunning = true;
        flingThread = null;
        flingCancelled = false;
        final int j = i;
        flingThread = new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            int i = 1;
            while ((!flingCancelled) && (i <= j))
            {
              long l1 = System.currentTimeMillis();
              shiftCenter(f1, f2);
              long l2 = 30L - (System.currentTimeMillis() - l1);
              if (l2 >= 0L) {
                try
                {
                  Thread.sleep(l2);
                }
                catch (InterruptedException localInterruptedException) {}
              }
              i++;
            }
            // Only a run that wasn't cancelled reports the new view, and only after 400 ms without
            // a touch-up.
            if (i > j)
            {
              flingRunning = false;
              if ((lastTouchTime != 0L) && (System.currentTimeMillis() - lastTouchTime >= 400L))
              {
                if (scrollZoomDisableListener != null) {
                  scrollZoomDisableListener.onZoomChanged(getZoomLevel(), getCenterPoint());
                }
                if (trackingEnabled) {
                  updateLocation();
                }
              }
            }
          }
        });
        flingThread.start();
      }
    }
    return true;
  }
  

  /**
   * On the first layout, loads images, recomputes tile density for the view size and redraws. Each
   * later size change picks the portrait or landscape frame buffer, creating or rescaling it for
   * the new size, and points drawCanvas and captureBitmap at it. The ImageView is then laid out
   * over the whole view.
   */
  @Override
  protected void onLayout(boolean paramBoolean, int l, int t, int r, int blt)
  {
    if (paramBoolean) {
      if (!layoutDone) {
        layoutDone = true;
        initImages();
        computeTileDensity(r, blt);
        postInvalidate();
      }
      if (getChildCount() == 0) {
        return;
      }
      if ((r > 0) && (blt > 0))
      {
        // Child 0 is the ImageView initImages added.
        imageView = ((ImageView)getChildAt(0));
        if (r < blt)
        {
          if ((cachedLeftWidth != r) || (cachedLeftHeight != blt))
          {
            // An existing buffer is rescaled, keeping its old picture until the next frame
            // overwrites it; RGB_565 stores no alpha.
            cacheBitmapRight = (cacheBitmapRight != null ? 
                    Bitmap.createScaledBitmap(cacheBitmapRight, r, blt, true) : 
                    Bitmap.createBitmap(r, blt, Bitmap.Config.RGB_565));

            cacheCanvasRight = new Canvas(cacheBitmapRight);
          }
          if (cacheBitmapRight != null)
          {
            cacheCanvasRight.save();
            drawCanvas = cacheCanvasRight;
            captureBitmap = cacheBitmapRight;
          }
          cachedLeftWidth = r;
          cachedLeftHeight = blt;
        }
        else
        {
          if ((cachedWidth != r) || (cachedHeight != blt))
          {
            cacheBitmapLeft = (cacheBitmapLeft != null ? 
                    Bitmap.createScaledBitmap(cacheBitmapLeft, r, blt, true) : 
                    Bitmap.createBitmap(r, blt, Bitmap.Config.RGB_565));

            cacheCanvasLeft = new Canvas(cacheBitmapLeft);
          }
          if (cacheBitmapLeft != null)
          {
            cacheCanvasLeft.save();
            drawCanvas = cacheCanvasLeft;
            captureBitmap = cacheBitmapLeft;
          }
          cachedWidth = r;
          cachedHeight = blt;
        }
        imageView.layout(0, 0, r, blt);
        postInvalidate();
      }
    }
  }
  

  @Override
  public void onLongPress(MotionEvent paramMotionEvent)
  {
    PointF localPointF = new PointF(paramMotionEvent.getX(), paramMotionEvent.getY());
    GeoPoint localGeoPoint = screenPointToGeo(localPointF.x, localPointF.y);
    // Long presses during a pinch are ignored; the listener gets the markers under the point from
    // both marker layers plus its position.
    if ((longClickListener != null) && (!gestureHelper.isPinching())) {
      longClickListener.onLongClick(markerLayer.getMarkersAt(localPointF), markerLayer2.findMarkers(localPointF), localGeoPoint);
    }
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    super.onMeasure(paramInt1, paramInt2);
    int i = View.MeasureSpec.getMode(paramInt2);
    switch (i)
    {
    // Integer.MIN_VALUE is AT_MOST and 1073741824 is EXACTLY, both of which take the spec size. In
    // mode 0, UNSPECIFIED, the spec value is its own size bits.
    case Integer.MIN_VALUE: 
      paramInt2 = View.MeasureSpec.getSize(paramInt2);
      break;
    case 0: 
      break;
    case 1073741824: 
      paramInt2 = View.MeasureSpec.getSize(paramInt2);
      break;
    default: 
      paramInt2 = 0;
    }
    int j = View.MeasureSpec.getMode(paramInt1);
    switch (j)
    {
    case Integer.MIN_VALUE: 
      paramInt1 = View.MeasureSpec.getSize(paramInt1);
      break;
    case 0: 
      break;
    case 1073741824: 
      paramInt1 = View.MeasureSpec.getSize(paramInt1);
      break;
    default: 
      paramInt1 = 0;
    }
    setMeasuredDimension(paramInt1, paramInt2);
  }
  
  @Override
  public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
  {
    // Only a single-finger drag (mode 1) that is not a pinch pans. Current position plus distance
    // is the previous position, so onMoveUpdate receives the distance itself.
    if ((!gestureHelper.isPinching()) && (touchMode == 1) && (!userScrollZoomDisabled)) {
      onMoveUpdate(paramMotionEvent2.getX()+paramFloat1, paramMotionEvent2.getY()+paramFloat2, paramMotionEvent2.getX(), paramMotionEvent2.getY(), true);
    }
    return true;
  }
  
  /**
   * In compass mode the map rotates to the negated heading only when the heading has moved more
   * than sensorAngleThreshold. The threshold is reset to 10 when the accelerometer changed and
   * otherwise raised to the change plus one while the change is below 20. Example: last 100, new
   * 115 is a change of 15 > 10, so the map rotates to -115; with an unchanged accelerometer the
   * threshold becomes 16.
   */
  @Override
  public void onSensorChanged(SensorEvent paramSensorEvent)
  {
    if (compassMode)
    {
      float f1 = computeHeading(paramSensorEvent.sensor.getType(), paramSensorEvent.values);
      if (f1 != -1.0F)
      {
        float f3 = angleDifference(lastSensorAngle, f1);
        int i;
        if (f3 > sensorAngleThreshold)
        {
          setRotate(-f1);
          if (hasSensorChange())
          {
            i = 10;
            sensorAngleThreshold = i;
          }
          else
          {
            float f4 = angleDifference(lastSensorAngle, f1);
            if ((f4 < 20.0F) && (f4 > sensorAngleThreshold)) {
              i = (int)f4 + 1;
              sensorAngleThreshold = i;
            }
          }
          lastSensorAngle = f1;
        }
        // computeHeading replaces accelerometerValues with a fresh clone on each accelerometer
        // event, so this reference holds the previous sample for the next comparison.
        gravityValues = accelerometerValues;
      }
    }
  }
  
  @Override
  public void onShowPress(MotionEvent paramMotionEvent) {}
  
  @Override
  public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
  {
    // Handles only a tap deferred by onSingleTapUp because a pinch had just happened.
    if (!singleTapPending) {
      return false;
    }
    if (singleTapPending)
    {
      PointF localPointF = new PointF(paramMotionEvent.getX(), paramMotionEvent.getY());
      markerLayer.onTap(localPointF);
      singleTapPending = false;
    }
    return false;
  }
  
  @Override
  public boolean onSingleTapUp(MotionEvent paramMotionEvent)
  {
    // A reverse-label request is sent for each single tap outside multi-touch mode, with the
    // tapped position and current zoom level.
    if ((touchMode != 3) && (reverseLabelClickListener != null))
    {
      ApiClient.requestReverseLabel(screenPointToGeo(paramMotionEvent.getX(), paramMotionEvent.getY()), getZoomLevel(), new ApiClient.ReverseLabelCallback()
      {
        @Override
        public void onReverseLabel(ReverseLabelResult paramAnonymousReverseLabelResult)
        {
          reverseLabelClickListener.onReverseLabelClick(paramAnonymousReverseLabelResult);
        }
      });
    }
    // A tap right after a pinch is deferred to onSingleTapConfirmed.
    if (pinched)
    {
      pinched = false;
      singleTapPending = true;
      return false;
    }
    if (!pinched)
    {
      singleTapPending = false;
      PointF localPointF = new PointF(paramMotionEvent.getX(), paramMotionEvent.getY());
      markerLayer.onTap(localPointF);
      int i = (int)paramMotionEvent.getX();
      int j = (int)paramMotionEvent.getY();

      synchronized (markerItems)
      {
        ArrayList localArrayList = new ArrayList(markerItems.keySet());
        int k;
        int m;
        // First pass goes from the last-drawn marker to the first and fires the click listener for
        // the topmost visible marker whose bounds contain the tap.
        for (k = localArrayList.size() - 1; k > -1; k--)
        {
          MarkerItem localMarkerItem1 = (MarkerItem)markerItems.get(localArrayList.get(k));
          if ((localMarkerItem1.isVisible()) && (localMarkerItem1.getBounds() != null) && (localMarkerItem1.getBounds().contains(i, j)))
          {
            if (markerClickListener != null) {
              markerClickListener.onMarkerClick(localMarkerItem1.getKey(), localMarkerItem1);
            }
            return true;
          }
        }
        // Second pass builds each bitmap's rectangle at its rotated screen position. The anchor
        // sets the offset, and an anchor of 0 means the middle. Example: a 40x60 bitmap with
        // anchor (0.5, 1.0) at (300, 400) covers x 280 to 320 and y 340 to 400.
        for (k = localArrayList.size() - 1; k > -1; k--)
        {
          MarkerItem localMarkerItem2 = (MarkerItem)markerItems.get(localArrayList.get(k));
          if ((localMarkerItem2 != null) && (localMarkerItem2.getBitmap() != null))
          {
            m = getRotatedMapXForPoint(localMarkerItem2.getLocation().getLat(), localMarkerItem2.getLocation().getLon());
            int n = getRotatedMapYForPoint(localMarkerItem2.getLocation().getLat(), localMarkerItem2.getLocation().getLon());
            float f1 = localMarkerItem2.getAnchorX();
            float f2 = localMarkerItem2.getAnchorY();
            int i1 = localMarkerItem2.getBitmap().getWidth();
            int i2 = localMarkerItem2.getBitmap().getHeight();
            int i3 = (int)(f1 * i1);
            int i4 = (int)(f2 * i2);
            if (i3 == 0) {
              i3 = i1 / 2;
            }
            if (i4 == 0) {
              i4 = i2 / 2;
            }
            m -= i3;
            i4 = n - i4;
            if ((m <= i) && (i4 <= j) && (i <= i1 + m) && (j <= i2 + i4))
            {
              markerItems.get(localArrayList.get(k)).onTap(localPointF, this);
              // Every other visible marker is deselected so that only the tapped one stays
              // selected.
              for (m = 0; m < localArrayList.size(); m++)
              {
                MarkerItem localMarkerItem3 = (MarkerItem)markerItems.get(localArrayList.get(m));
                if ((!localMarkerItem2.getKey().equals(localMarkerItem3.getKey())) && (localMarkerItem3.isVisible())) {
                  localMarkerItem3.setSelected(false);
                }
              }
              postInvalidate();
              return true;
            }
          }
        }
        return true;
      }
    }
    return false;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    GeoPoint localGeoPoint;
    PointF localPointF;
    // Masked actions: 5 is POINTER_DOWN, 6 POINTER_UP, 2 MOVE and 1 UP; ACTION_DOWN is handled
    // further below.
    int i = paramMotionEvent.getAction() & 0xFF;
    switch (i)
    {
    case 6: 
      touchDragging = true;
      touchMode = 3;
      break;
    case 5: 
      touchDragging = true;
      touchMode = 3;
      // A second finger stops a running fling. While tracking, the view re-anchors on the tracked
      // point if it is still visible and the center has moved off it.
      if ((flingThread != null) && (flingThread.isAlive()))
      {
        flingCancelled = true;
        flingThread.interrupt();
      }
      if ((trackingEnabled) && (
        (trackingEnabled = isTrackedPointVisible())) && ((trackedLongitude != longitude) || (trackedLatitude != latitude))) {
        updateLocation();
      }
      break;
    case 2: 
      if (scrollZoomEnableListener != null) {
        scrollZoomEnableListener.onZoomChanged(getZoomLevel(), getCenterPoint());
      }
      break;
    case 1: 
      // A single-finger touch-up in compass mode leaves compass mode and resets rotation to 0.
      if ((touchMode != 3) && (compassMode))
      {
        compassMode = false;
        setRotate(0.0F);
      }
      touchMode = 0;
      localPointF = new PointF(paramMotionEvent.getX(), paramMotionEvent.getY());
      localGeoPoint = screenPointToGeo(localPointF.x, localPointF.y);
      if (clickListener != null) {
        clickListener.onTouchUp(markerLayer.getMarkersAt(localPointF), markerLayer2.findMarkers(localPointF), localGeoPoint, localPointF);
      }
      // With scrollAnimation, the scroll/zoom notice waits 400 ms and is skipped if a fling is
      // still running or another touch-up came in the meantime. The timestamp is set right after
      // the thread starts, well before the thread reads it.
      if (scrollAnimation)
      {
        new Thread(new Runnable()
        {
          @Override
          public void run()
          {
            try
            {
              Thread.sleep(400L);
            }
            catch (InterruptedException localInterruptedException)
            {
              localInterruptedException.printStackTrace();
            }
            if ((!flingRunning) && (lastTouchTime != 0L) && (System.currentTimeMillis() - lastTouchTime >= 400L) && (scrollZoomDisableListener != null)) {
              scrollZoomDisableListener.onZoomChanged(getZoomLevel(), getCenterPoint());
            }
          }
        }).start();
        lastTouchTime = System.currentTimeMillis();
      }
      else if (scrollZoomDisableListener != null)
      {
        scrollZoomDisableListener.onZoomChanged(getZoomLevel(), getCenterPoint());
      }
      if ((trackingEnabled) && ((trackedLongitude != longitude) || (trackedLatitude != latitude))) {
        updateLocation();
      }
      // Pairs with ACTION_DOWN below, which stops parents from stealing the gesture while the map
      // is being dragged.
      if (!userScrollZoomDisabled) {
        getParent().requestDisallowInterceptTouchEvent(false);
      }
      break;
    }
    if (paramMotionEvent.getAction() == 0)
    {
      touchDragging = false;
      touchMode = 1;
      localPointF = new PointF(paramMotionEvent.getX(), paramMotionEvent.getY());
      localGeoPoint = screenPointToGeo(localPointF.x, localPointF.y);
      if (clickListener != null) {
        clickListener.onTouchDown(markerLayer.getMarkersAt(localPointF), markerLayer2.findMarkers(localPointF), localGeoPoint, localPointF);
      }
      if (!userScrollZoomDisabled) {
        getParent().requestDisallowInterceptTouchEvent(true);
      }
    }
    // A new touch stops any running animation and clears the limited tile pass set by
    // setZoomLevel.
    if (paramMotionEvent.getAction() == 0)
    {
      if (draggingThread != null) {
        draggingThread.requestStop();
      }
      tileLoadState = -1;
    }
    // The multi-touch detector gets the event first; single-finger gestures reach GestureDetector
    // only if it doesn't consume the event.
    if (!gestureHelper.handleTouch(paramMotionEvent)) {
      gestureDetector.onTouchEvent(paramMotionEvent);
    }
    return true;
  }
  
  /**
   * Inserts before the first layer with a larger z, so equal z values keep the order they were
   * added in: with z 5, 6 and 7 present, a new 6 goes at index 2, after the existing 6. Layers
   * draw in list order, so a higher z lies on top.
   */
  public void addLayer(Overlay paramOverlay, float paramFloat) {

    int i = 0;
    while (i < layers.size()) {
      if (((Float)layerZOrder.get(layers.get(i))).floatValue() > paramFloat)
      {
        break;
      }
      i++;
    }
    paramOverlay.attach(this);
    layers.add(i, paramOverlay);
    layerZOrder.put(paramOverlay, Float.valueOf(paramFloat));
  }

  /**
   * The id becomes the marker's key and the map entry, so adding another marker under the same id
   * replaces the first. A null id is logged and nothing is added.
   */
  public void addMarkerItem(String paramString, MapMarker paramMapMarker)
  {
    try
    {
      synchronized (markerLayer.markers)
      {
        if (paramString == null) {
          throw new Exception("TMapView - addMarkerItem 함수의 id 파라미터에 null 값을 넣을 수 없습니다");
        }
        paramMapMarker.setKey(paramString);
        markerLayer.markers.put(paramString, paramMapMarker);
        postInvalidate();
      }
    }
    catch (Exception localException)
    {
      Log.e("SKT", localException.toString());
    }
  }
  
  /**
   * The id is also set as the circle's label; a repeated id replaces the earlier entry.
   */
  public void addIconItem(String paramString, MapCircle paramCircle)
  {
    synchronized (circleOverlay.circles)
    {
      paramCircle.setLabel(paramString);
      circleOverlay.circles.put(paramString, paramCircle);
      postInvalidate();
    }
  }
  
  /**
   * The id doubles as the line's label; a repeated id replaces the earlier entry.
   */
  public void addPOIItem(String paramString, LineStyle paramPOI)
  {
    synchronized (lineLayer.lines)
    {
      paramPOI.setLabel(paramString);
      lineLayer.lines.put(paramString, paramPOI);
      postInvalidate();
    }
  }
  
  public void setClusteringIcon(Bitmap paramBitmap)
  {
    clusteringIcon = paramBitmap;
  }
  
  /**
   * Turning compass mode on registers the accelerometer (1) and magnetic field (2) sensors at rate
   * 2, SENSOR_DELAY_UI, and only if both exist. Turning it off unregisters each one found and
   * animates rotation back to 0.
   */
  public void setCompassMode(boolean paramBoolean)
  {
    compassMode = paramBoolean;
    
    Sensor localSensor2;
    if (compassMode)
    {
      tileCache.compressionLevel = tileCache.tileCount;
      Sensor localSensor1 = sensorManager.getDefaultSensor(1);
      localSensor2 = sensorManager.getDefaultSensor(2);
      if ((localSensor1 != null) && (localSensor2 != null))
      {
        sensorManager.registerListener(this, localSensor1, 2);
        sensorManager.registerListener(this, localSensor2, 2);
      }
      orientation = getResources().getConfiguration().orientation;
    }
    else
    {
      tileCache.compressionLevel = tileCache.tileCount;
      Sensor localSensor3 = sensorManager.getDefaultSensor(1);
      localSensor2 = sensorManager.getDefaultSensor(2);
      if (localSensor3 != null) {
        sensorManager.unregisterListener(this, localSensor3);
      }
      if (localSensor2 != null)
      {
        sensorManager.unregisterListener(this, localSensor2);
      }
      setRotate(0.0F);
    }
  }
  
  public void setDefaultIcon(Bitmap paramBitmap)
  {
    defaultIcon = paramBitmap;
  }
  
  public void setEnableClustering(boolean paramBoolean)
  {
    clusteringEnabled = paramBoolean;
  }
  
  /**
   * Switches the tile URL scheme: it warns when plain HTTP is chosen on API 28 or later, then
   * resets the cache index for tile type 2, empties memory and reloads the source so later
   * requests use the new URL.
   */
  public void setHttpsMode(boolean paramBoolean)
  {
    httpsEnabled = paramBoolean;
    if (Build.VERSION.SDK_INT >= 28) {
      if (!paramBoolean) {
        Log.w("SKT", "Android API 28 이상 단말기에서 Http 통신을 사용하면 지도가 표출되지 않을 수 있습니다.");
      }
    }
    MapUtils.logMessage("anTileKoHd");
    tileType = 2;
    tileCache.resetIndex(2);
    tileCache.evictMemory();
    reloadTileSource();
    postInvalidate();
  }
  
  public void setIcon(Bitmap paramBitmap)
  {
    locationOverlay.setMarkerBitmap(paramBitmap);
  }
  
  public void setIconVisibility(boolean paramBoolean)
  {
    if (paramBoolean) {
      locationOverlay.showMarker = true;
    } else {
      locationOverlay.showMarker = false;
    }
    postInvalidate();
  }
  
  public void setLanguage(int paramInt) {}
  
  /**
   * Pass cShowMapPosition_Bottom (1) for the lowered center; any other value centers vertically.
   * The effect shows on the next redraw.
   */
  public void setMapPosition(int paramInt)
  {
    mapPosition = paramInt;
  }
  
  public void setMapType(int paramInt)
  {
    mapType = paramInt;
  }
  
  public void setMarkerRotate(boolean paramBoolean)
  {
    markerLayer.setUseScreenCoords(paramBoolean);
  }
  
  public void setOnApiKeyListener(ApiKeyListener paramApiKeyListener) {
    apiKeyListener = paramApiKeyListener;
  }
  
  public void setOnCalloutRightButtonClickListener(CalloutRightButtonListener paramCalloutRightButtonListener)
  {
    calloutRightButtonListener = paramCalloutRightButtonListener;
  }
  
  public void setOnClickListenerCallBack(MapTouchListener paramMapTouchListener)
  {
    clickListener = paramMapTouchListener;
  }
  
  public void setOnClickReverseLabelListener(ReverseLabelClickListener paramReverseLabelClickListener)
  {
    reverseLabelClickListener = paramReverseLabelClickListener;
  }
  
  public void setOnDisableScrollWithZoomLevelListener(ScrollZoomDisableListener paramScrollZoomDisableListener)
  {
    scrollZoomDisableListener = paramScrollZoomDisableListener;
  }
  
  public void setOnEnableScrollWithZoomLevelListener(ScrollZoomEnableListener paramScrollZoomEnableListener)
  {
    scrollZoomEnableListener = paramScrollZoomEnableListener;
  }
  
  public void setOnLongClickListenerCallback(LongClickListener paramLongClickListener)
  {
    longClickListener = paramLongClickListener;
  }
  
  public void setOnMarkerClickEvent(MarkerClickListener paramMarkerClickListener)
  {
    markerClickListener = paramMarkerClickListener;
  }
  
  public void setPOIRotate(boolean paramBoolean)
  {
    markerLayer2.setRotatable(paramBoolean);
  }
  
  public void setPathRotate(boolean paramBoolean)
  {
    routeLayer.setShowIcons(paramBoolean);
  }
  
  /**
   * Starts an animated rotation only when the shortest angular distance exceeds 5°. Example: from
   * 0 to 350 the two remainders are 350 and -10, so the distance is 10 and the map animates; a
   * target of 3 does nothing. Without an animator nothing rotates.
   */
  public void setRotate(float paramFloat)
  {
    if (Math.min(Math.abs((paramFloat - rotate + 360.0F) % 360.0F), Math.abs((paramFloat - rotate - 360.0F) % 360.0F)) > 5.0F) {
      if (draggingThread != null) {
        draggingThread.rotateTo(paramFloat);
      }
    }
  }
  
  public void setSKTMapApiKey(String paramString)
  {
    // Runs only until a key has been accepted. A reply of exactly "OK" sets the global
    // authenticated flag that dispatchDraw waits for and redraws; any other reply goes to
    // onApiKeyError.
    if (!MapUtils.isAuthenticated)
    {
      MapUtils.apiKey = paramString;
      
      ApiClient.verifyApiKey(new ApiClient.ApiKeyCallback()
      {
        @Override
        public void onResult(String paramAnonymousString)
        {
          if (paramAnonymousString.equals("OK")) {
            MapUtils.isAuthenticated = true;
            if (apiKeyListener != null) {
              apiKeyListener.onApiKeyValid();
            }
            postInvalidate();
          } else if (apiKeyListener != null) {
            apiKeyListener.onApiKeyError(paramAnonymousString);
          }
        }
      });
    }
  }
  
  public void setScrollAnimation(boolean paramBoolean) {
    scrollAnimation = paramBoolean;
  }
  
  public void setSightVisible(boolean paramBoolean)
  {
    if (paramBoolean) {
      locationOverlay.showDirection = true;
    } else {
      locationOverlay.showDirection = false;
    }
    postInvalidate();
  }


  /**
   * Turning slide mode off drops the collected tiles; turning it on triggers a redraw that
   * collects them.
   */
  public void setSlideMode(boolean paramBoolean)
  {
    slideMode = paramBoolean;
    if (slideMode) {
      postInvalidate();
    } else {
      slideTiles.clear();
    }
  }
  
  public void setTMapBackgroundColor(int paramInt)
  {
    // A custom background replaces the placeholder grid with one solid fill in the given color.
    drawTileGrid = false;
    fillPaint.setColor(paramInt);
  }
  
  public void setTMapLogoPosition(LogoPosition paramLogoPosition)
  {
    // A null position falls back to bottom-right.
    logoPosition = (paramLogoPosition == null ? LogoPosition.POSITION_BOTTOMRIGHT : paramLogoPosition);
    postInvalidate();
  }
  
  /**
   * The change is applied only when the current tileType is not 2. It then stores the new type,
   * resets the cache index, empties memory and reloads the source.
   */
  public void setTileType(int paramInt)
  {
    int i = 1;
    if ((paramInt == 2 ? 
            tileType == 2 : 
            tileType == 2)) {
      i = 0;
    } else {
      MapUtils.logMessage("anTileKoHd");
    }
    if (i != 0)
    {
      tileType = paramInt;
      tileCache.resetIndex(paramInt);
      tileCache.evictMemory();
      reloadTileSource();
      postInvalidate();
    }
  }
  
  public void setTrackingMode(boolean paramBoolean)
  {
    // A poller dropped by onDetachedFromWindow is recreated, so tracking can be turned on or off
    // again after detaching.
    if (paramBoolean)
    {
      if (locationPoller == null) {
        locationPoller = new LocationPoller(this);
      }
      locationPoller.start();
    }
    else
    {
      if (locationPoller == null) {
        locationPoller = new LocationPoller(this);
      }
      locationPoller.stop();
    }
  }
  
  public void setUserScrollZoomEnable(boolean paramBoolean)
  {
    userScrollZoomDisabled = !paramBoolean;
  }
  
  /**
   * Sets the zoom at once and stops any animation; values outside the source range are ignored.
   * While tracking, tracking continues only if the tracked point is still on screen.
   */
  public void setZoom(float paramFloat)
  {
    if ((paramFloat > getMaximumShownMapZoom()) || (paramFloat < getMinimumShownMapZoom())) {
      return;
    }
    if (trackingEnabled) {
      trackingEnabled = isTrackedPointVisible();
    }
    if (draggingThread != null) {
      draggingThread.requestStop();
    }
    zoomLevel = paramFloat;
  }
  
  /**
   * Ignored during a gesture; the level is clamped to the source range. tileLoadState 0 makes
   * dispatchDraw draw only central tiles while the animator runs zoomTo; without an animator the
   * zoom is set directly.
   */
  public void setZoomLevel(int paramInt)
  {
    if (isGestureActive()) {
      return;
    }
    if (trackingEnabled) {
      trackingEnabled = isTrackedPointVisible();
    }
    int i;
    if (paramInt > getMaximumShownMapZoom())
    {
      i = getMaximumShownMapZoom();
    }
    else if (paramInt < getMinimumShownMapZoom())
    {
      i = getMinimumShownMapZoom();
    }
    else
    {
      i = paramInt;
    }
    tileLoadState = 0;
    if (draggingThread != null)
    {
      getAnimatedDraggingThread().zoomTo(zoomLevel, i);
    }
    else
    {
      zoomLevel = i;
      postInvalidate();
    }
  }
  
  // the markers are drawn in the order they were put in: putting it again draws it last, on top
  public void bringMarkerToFront(MapMarker paramMapMarker)
  {
    updateMarkerItem(paramMapMarker);
  }
  
  // the marker's info box is drawn with the next frame
  public void showMarkerInfo(MapMarker paramMapMarker)
  {
    postInvalidate();
  }
  
  /**
   * Longitude comes first. The position becomes both the reported location and the tracked point;
   * while tracking, the view also re-centers on it.
   */
  public void setLocationPoint(double paramDouble1, double paramDouble2)
  {
    locationLongitude = trackedLong = paramDouble1;
    locationLatitude = trackedLat = paramDouble2;
    if (trackingEnabled) {
      updateLocation();
    } else {
      postInvalidate();
    }
  }
  
  /**
   * Removing and then re-putting under the marker's own key moves the entry to the end of an
   * insertion-ordered map, which is what bringMarkerToFront uses. Errors are swallowed.
   */
  public void updateMarkerItem(MapMarker paramMapMarker)
  {
    if (paramMapMarker != null) {
      try
      {
        synchronized (markerLayer.markers)
        {
          markerLayer.markers.remove(paramMapMarker.getKey());
          markerLayer.markers.put(paramMapMarker.getKey(), paramMapMarker);
          postInvalidate();
        }
      }
      catch (Exception localException) {}
    }
  }
  
  /**
   * Forward rotation of a tile offset into pixels: at 90° (cos 0, sin 1) an offset of (1, 0)
   * becomes (0, tileSize).
   */
  public float computeScreenX(float paramFloat1, float paramFloat2)
  {
    return (paramFloat1 * cosRotate - paramFloat2 * sinRotate) * getTileSize();
  }
  
  public float computeScreenY(float paramFloat1, float paramFloat2)
  {
    return (paramFloat1 * sinRotate + paramFloat2 * cosRotate) * getTileSize();
  }
  
  /**
   * Inverse of computeScreenX/Y: the transposed rotation is applied and the result divided by tile
   * size, so converting a point there and back returns the original.
   */
  public float computeTileXOffset(float paramFloat1, float paramFloat2)
  {
    return (paramFloat1 * cosRotate + paramFloat2 * sinRotate) / getTileSize();
  }
  
  public float computeTileYOffset(float paramFloat1, float paramFloat2)
  {
    return (-paramFloat1 * sinRotate + paramFloat2 * cosRotate) / getTileSize();
  }
  
  /**
   * Rotates the four view corners, measured from the center pixel, into tile offsets and stores
   * their bounding box shifted by the center tile (flipped in y when the orientation is not
   * positive). Example with no rotation: 1080x1920, center (540, 960), 512 px tiles and center
   * tile (100.5, 200.25) give x 99.45 to 101.55 and y 198.375 to 202.125.
   */
  public void computeTileRect(Rect paramRect, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, RectF paramRectF)
  {
    float f1 = computeTileXOffset(paramRect.left - paramFloat1, paramRect.top - paramFloat2);
    float f2 = computeTileXOffset(paramRect.left - paramFloat1, paramRect.bottom - paramFloat2);
    float f3 = computeTileXOffset(paramRect.right - paramFloat1, paramRect.top - paramFloat2);
    float f4 = computeTileXOffset(paramRect.right - paramFloat1, paramRect.bottom - paramFloat2);
    float f5 = computeTileYOffset(paramRect.left - paramFloat1, paramRect.top - paramFloat2);
    float f6 = computeTileYOffset(paramRect.left - paramFloat1, paramRect.bottom - paramFloat2);
    float f7 = computeTileYOffset(paramRect.right - paramFloat1, paramRect.top - paramFloat2);
    float f8 = computeTileYOffset(paramRect.right - paramFloat1, paramRect.bottom - paramFloat2);
    float f9 = Math.min(Math.min(f1, f2), Math.min(f3, f4)) + paramFloat3;
    float f10 = Math.max(Math.max(f1, f2), Math.max(f3, f4)) + paramFloat3;
    float f11;
    float f12;
    if ((tileSource != null) && (tileSource.getYOrientation() <= 0))
    {
      f11 = -Math.max(Math.max(f5, f6), Math.max(f7, f8)) + paramFloat4;
      f12 = -Math.min(Math.min(f5, f6), Math.min(f7, f8)) + paramFloat4;
    }
    else
    {
      f11 = Math.min(Math.min(f5, f6), Math.min(f7, f8)) + paramFloat4;
      f12 = Math.max(Math.max(f5, f6), Math.max(f7, f8)) + paramFloat4;
    }
    paramRectF.set(f9, f11, f10, f12);
  }
  
  /**
   * Called with the zoom level and center when a view change settles: on level change, on touch-up
   * and after a fling.
   */
  public static abstract interface ScrollZoomDisableListener
  {
    public abstract void onZoomChanged(float paramFloat, GeoPoint paramGeoPoint);
  }
  
  /**
   * Called with the zoom level and center on every ACTION_MOVE.
   */
  public static abstract interface ScrollZoomEnableListener
  {
    public abstract void onZoomChanged(float paramFloat, GeoPoint paramGeoPoint);
  }
  
  public static abstract interface CalloutRightButtonListener
  {
    public abstract void onCalloutRightButtonClick(MapMarker paramMapMarker);
  }
  
  /**
   * Both calls receive the markers under the touch from the two marker layers, its map position
   * and its screen point.
   */
  public static abstract interface MapTouchListener
  {
    public abstract boolean onTouchDown(ArrayList<MapMarker> paramArrayList, ArrayList<Marker> paramArrayList1, GeoPoint paramGeoPoint, PointF paramPointF);
    
    public abstract boolean onTouchUp(ArrayList<MapMarker> paramArrayList, ArrayList<Marker> paramArrayList1, GeoPoint paramGeoPoint, PointF paramPointF);
  }
  
  /**
   * Receives the outcome of the API key check started by the key setter.
   */
  public static abstract interface ApiKeyListener
  {
    public abstract void onApiKeyError(String paramString);
    
    public abstract void onApiKeyValid();
  }
  
  public static abstract interface ReverseLabelClickListener
  {
    public abstract void onReverseLabelClick(ReverseLabelResult paramReverseLabelResult);
  }
  
  /**
   * Called from the first pass of onSingleTapUp with the key and item of the topmost marker whose
   * bounds contain the tap.
   */
  public static abstract interface MarkerClickListener
  {
    public abstract void onMarkerClick(String paramString, MarkerItem paramMarkerItem);
  }
  
  public static abstract interface LongClickListener
  {
    public abstract void onLongClick(ArrayList<MapMarker> paramArrayList, ArrayList<Marker> paramArrayList1, GeoPoint paramGeoPoint);
  }
  
  /**
   * Chooses the logo's horizontal placement in drawPoweredBy; the logo always sits on the bottom
   * edge.
   */
  public enum LogoPosition
  {
    POSITION_BOTTOMLEFT,
    POSITION_BOTTOMMIDDLE,
    POSITION_BOTTOMRIGHT
  }
}
