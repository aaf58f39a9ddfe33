/*
 * Runs the route planner screen: two search fields feed a POI search, listener objects given this
 * fragment set the route points through the accessors, and setLayoutType switches the bottom
 * panel. locateWithCoords draws a straight line between the ends, zooms to it and asks the
 * presenter for distance, time and fare, which come back through the RoutePlanerView callbacks.
 * For EV routes searchChargers asks where the charge runs out, showPosition searches stations
 * there, and drawRoute inserts a chosen stop before the end of positionList. The same callbacks
 * fill the charger and service-centre pagers and the car position panel, and report sending the
 * destination to the car.
 */
package com.privalix.android.ui.main.routePlaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.privalix.android.ViewIds;
import com.privalix.android.base.BaseActivity;
import com.privalix.android.data.AsCenterData;
import com.privalix.android.data.RpAroundChargeSettingData;
import com.privalix.android.data.RpChargeSettingData;
import com.privalix.android.data.RpPositionData;
import com.privalix.android.data.RpResultData;
import com.privalix.android.data.RpStationData;
import com.privalix.android.data.SDestinationsMyCar;
import com.privalix.android.data.TidRefreshTokenData;
import com.privalix.android.data.realm.RecentSearchData;
import com.privalix.android.prefs.Analytics;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.helpers.SessionManager;
import com.privalix.android.ui.main.routePlaner.popup.AroundChargeSettingActivity;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.utils.LocationHelper;
import com.skt.Tmap.TMapTapi;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.map.overlay.ApiClient;
import app.map.overlay.CenterZoom;
import app.map.overlay.GeoPoint;
import app.map.overlay.LineStyle;
import app.map.overlay.MapMarker;
import app.map.overlay.Marker;
import app.map.overlay.TMapView;
import io.realm.Realm;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The route planner tab: the map, the start/end search, recent searches, EV route with charging stops,
 * nearby chargers and service centres, and the car's position.
 */
public class RoutePlannerFragment extends Fragment implements RoutePlanerView {

    /**
     * Request codes for the screens started for a result, told apart in onActivityResult; location
     * permission uses 6000 and 6001 instead.
     */
    static final int REQUEST_CHARGE_SETTING = 5001;
    static final int REQUEST_AROUND_CHARGER = 5002;
    static final int REQUEST_AROUND_AS_CENTER = 5003;
    static final int REQUEST_TID_LOGIN = 5004;
    static final int REQUEST_POI_SEARCH = 5005;

    private TMapView tMap;
    public TMapTapi mTMapTApi;
    private Realm realm;
    private RoutePlanPresenter routePresenter;
    private AppPreferences routeSearch;
    private View parentView;
    private LocationHelper locationHelper;

    /**
     * Route state read and changed by the listener objects through the accessors. startPoint and
     * endPoint are the current route ends, searchPoint stands in for the start when none is set,
     * defaultStartPoint and firstEndPoint keep the ends when a charge search begins, and lastPoint
     * is the car position last shown.
     */
    private GeoPoint startPoint, endPoint, myCarPoint, destinationPoint, currentPoint, defaultStartPoint, firstEndPoint, lastPoint, searchPoint;
    private MapMarker startMarker, endMarker, startMarker2, endMarker2;
    /**
     * The field a search word goes to: "end" means the end field, any other value the start field.
     */
    private String mode = "start";
    private String searchText = "", searchText2 = "", searchType2;
    private String startAddress, poiAddress, destinationName, destinationAddress;
    /**
     * Flat list of coordinate strings in lon, lat pairs: the first pair is the start, the last the
     * end, and waypoints sit between. Example: start lat 10.0, lon 20.0 and end lat 11.0, lon 21.0
     * give ["20.0", "10.0", "21.0", "11.0"].
     */
    private List<String> positionList = new ArrayList<>();
    private ArrayList<RpStationData.Data> nearbyStations;
    private RpStationData.Data selectedStation;
    private AsCenterData.Data selectedAsCenter;
    private List<RecentSearchData> recentSearches = new ArrayList<>();
    private Location currentLocation;
    private RpChargeSettingData chargeSetting;
    /**
     * Counts the charge searches of the current EV route: 0 sends the starting mileage, higher
     * values the full charge value, and it also names the line drawn to each stop. Reset to 0 when
     * a new charge setting arrives.
     */
    private int chargeNo;
    /**
     * Starts with an empty list so the getter never returns null before showStations replaces it.
     */
    private ChargerPagerAdapter chargerPagerAdapter = new ChargerPagerAdapter(new ArrayList<RpStationData.Data>());
    private AsCenterPagerAdapter asCenterPagerAdapter;

    /**
     * Location updates go to a new CurrentLocationListener, the same handler type as the one-shot
     * last-location read; they are removed in onDestroyView.
     */
    private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(@NonNull LocationResult result) {
            new CurrentLocationListener(locationHelper, RoutePlannerFragment.this).onSuccess(result.getLastLocation());
        }
    };

    /**
     * Builds the map, wires the search fields, buttons and motion layout to their listeners, loads
     * recent searches from Realm, then updates the car-dependent buttons and asks for the current
     * location.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_route_planner, container, false);
        parentView = root;
        Context context = requireContext();
        routeSearch = SessionManager.getAppPref(context);
        routePresenter = new RoutePlanPresenter(this, requireActivity().getApplication());
        mTMapTApi = new TMapTapi(context);
        // This instance is shared with other code through getRealm.
        realm = Realm.getDefaultInstance();
        locationHelper = new LocationHelper(context);

        tMap = new TMapView(context);
        // The key comes from a string resource; the map view is created here and added to the
        // container.
        tMap.setSKTMapApiKey(getString(R.string.tmap_api_key));
        ((FrameLayout) root.findViewById(R.id.idMapContainer)).addView(tMap);

        // Gives the listeners below one shared holder for the root view.
        AtomicReference<View> rootRef = new AtomicReference<>(root);
        EditText editStart = root.findViewById(ViewIds.idEditSearchStart);
        EditText editEnd = root.findViewById(ViewIds.idEditSearchEnd);
        editStart.setOnFocusChangeListener(new SearchFocusListener(root, this));
        editEnd.setOnFocusChangeListener(new EndFocusListener(root, this));
        RecyclerView poiList = root.findViewById(ViewIds.idRecyclerView);
        poiList.setLayoutManager(new LinearLayoutManager(context));
        PoiListAdapter poiAdapter = new PoiListAdapter(new ArrayList<Marker>(), new PoiSelectListener(poiList, rootRef, this));
        poiList.setAdapter(poiAdapter);
        TextWatcher poiWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // One watcher serves both fields, so the focused field decides which input is
                // meant; with neither focused the change is ignored.
                EditText focused = editStart.hasFocus() ? editStart : editEnd.hasFocus() ? editEnd : null;
                // Empty text and text equal to the field's tag end here without a search or a
                // clear-button update.
                if (focused == null || s.length() == 0 || s.toString().equals(focused.getTag())) return;
                updateSearchClearButtonStatic(root, focused, root.findViewById(focused == editStart ? ViewIds.idImgStartDel : ViewIds.idImgEndDel));
                // The answer is posted to the list's view so the adapter change runs on the main
                // thread; an empty result hides the list.
                new ApiClient().search(s.toString(), result -> poiList.post(() -> {
                    poiAdapter.setItems(result);
                    poiList.setVisibility(result.isEmpty() ? View.GONE : View.VISIBLE);
                }));
            }
        };
        editStart.addTextChangedListener(poiWatcher);
        editEnd.addTextChangedListener(poiWatcher);
        // Clearing runs the watcher, which ignores empty text, so the old POI list and the clear
        // button stay as they were.
        root.findViewById(ViewIds.idImgStartDel).setOnClickListener(v -> editStart.setText(""));
        root.findViewById(ViewIds.idImgEndDel).setOnClickListener(v -> editEnd.setText(""));
        root.findViewById(ViewIds.idImageExchange).setOnClickListener(v -> exchangePoints(editStart, editEnd));

        root.findViewById(ViewIds.idImgMyCarLoc).setOnClickListener(new MyCarLocationClickListener(root, this));
        root.findViewById(ViewIds.idImgCenterInfo).setOnClickListener(new CenterSettingClickListener(root, this));
        root.findViewById(R.id.idImgAroundCharger).setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), AroundChargeSettingActivity.class), REQUEST_AROUND_CHARGER));
        root.findViewById(R.id.idBtnChargeSetting).setOnClickListener(v -> openChargeSetting());
        root.findViewById(R.id.idBtnTmap).setOnClickListener(new SearchButtonListener(root, this));
        root.findViewById(R.id.idBtnSendCar).setOnClickListener(v -> sendDestinationToCar());
        root.findViewById(R.id.idBtnMyCarPoiEnd).setOnClickListener(new MyCarEndClickListener(root, this));
        root.findViewById(R.id.idBtnToggle).setOnClickListener(new MotionToggleClickListener(root));
        root.findViewById(ViewIds.idBtnBack).setOnClickListener(v -> handleBack());
        ((MotionLayout) root.findViewById(ViewIds.idMotionLayout)).setTransitionListener(new BackButtonVisibilityListener(root));
        // Runs RecentSearchLoader inside a Realm write transaction on this thread.
        realm.executeTransaction(new RecentSearchLoader(root, rootRef, this));

        // These run last, after every view and helper above is set up.
        updateMotionLayout();
        requestCurrentLocation();
        return root;
    }

    /** Reads the last known position, or asks for updates every 5 s when there is none. */
    void requestCurrentLocation() {
        // Three outcomes: with location off a confirm dialog is shown with a PermissionCallback,
        // without permission it is requested with code 6000 and retried here on grant, otherwise
        // the last known location goes to CurrentLocationListener while the progress is shown.
        if (!locationHelper.isLocationEnabled()) {
            new com.privalix.android.ui.dialogs.ConfirmDialog(requireActivity(), "위치정보 사용 설정이 되어 있지 않습니다. 설정화면으로 이동하시겠습니까?", new PermissionCallback(locationHelper));
        } else if (!locationHelper.hasLocationPermission()) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 6000);
        } else {
            showProgress();
            locationHelper.getFusedLocationClient().getLastLocation().addOnSuccessListener(new CurrentLocationListener(locationHelper, this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 6000) requestCurrentLocation();
            else if (requestCode == 6001) new RefreshAction(locationHelper).invoke();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the data test below because a T-ID login result may carry no data; a
        // successful login goes on to sending the destination.
        if (requestCode == REQUEST_TID_LOGIN && resultCode == Activity.RESULT_OK) sendDestinationToCar();
        if (resultCode != Activity.RESULT_OK || data == null) return;
        // Around-charger and service-centre searches centre on the start point, or on searchPoint
        // when there is no start.
        GeoPoint from = startPoint != null ? startPoint : searchPoint;
        // A new charge setting restarts the EV route: it is saved to preferences, the stop list
        // and counter are reset, the current ends are kept as the first ends and the charge search
        // starts again from the start point. Without both points the setting is dropped.
        if (requestCode == REQUEST_CHARGE_SETTING && startPoint != null && endPoint != null) {
            chargeSetting = (RpChargeSettingData) data.getSerializableExtra("chargeSettingData");
            routeSearch.setChargeSettingData(chargeSetting);
            nearbyStations = null;
            defaultStartPoint = startPoint;
            firstEndPoint = endPoint;
            myCarPoint = startPoint;
            chargeNo = 0;
            searchChargers(startPoint, endPoint);
        } else if (requestCode == REQUEST_AROUND_CHARGER && from != null) {
            RpAroundChargeSettingData setting = (RpAroundChargeSettingData) data.getSerializableExtra("chargeSettingData");
            // The charger type and range come from the setting screen; the page is always 1.
            routePresenter.fetchChargerResult(String.valueOf(setting.getChargerType()), 1, from.getLat(), from.getLon(), setting.getChargerRange());
        } else if (requestCode == REQUEST_AROUND_AS_CENTER && from != null) {
            // String.valueOf turns a missing extra into the text "null" instead of failing.
            routePresenter.fetchAroundAsCenter(String.valueOf(data.getStringExtra("carType")), String.valueOf(data.getStringExtra("serviceType1")),
                    String.valueOf(from.getLon()), String.valueOf(from.getLat()));
        } else if (requestCode == REQUEST_POI_SEARCH) { // the keyword typed there, searched in the focused field's list
            ((EditText) parentView.findViewById("end".equals(mode) ? ViewIds.idEditSearchEnd : ViewIds.idEditSearchStart)).setText(data.getStringExtra("searchWord"));
        }
    }

    private void openChargeSetting() {
        if (startPoint == null || endPoint == null) {
            showToast(getString(R.string.label_route_select_points));
            return;
        }
        // The popup gets the fragment key and both ends as separate latitude and longitude
        // strings.
        Intent intent = new Intent(getActivity(), FullLayerPopupActivity.class);
        intent.putExtra("FRAGMENT", "setChargeInfo");
        intent.putExtra("firstStartPointLat", String.valueOf(startPoint.getLat()));
        intent.putExtra("firstStartPointLon", String.valueOf(startPoint.getLon()));
        intent.putExtra("firstEndPointLat", String.valueOf(endPoint.getLat()));
        intent.putExtra("firstEndPointLon", String.valueOf(endPoint.getLon()));
        startActivityForResult(intent, REQUEST_CHARGE_SETTING);
    }

    private void exchangePoints(EditText editStart, EditText editEnd) {
        // Swaps the points and the texts, setting each field's tag to its new text; the route is
        // redrawn only when both ends exist.
        GeoPoint point = startPoint;
        setStartPoint(endPoint);
        setEndPoint(point);
        String text = editStart.getText().toString();
        editStart.setText(editEnd.getText());
        editStart.setTag(editStart.getText().toString());
        editEnd.setText(text);
        editEnd.setTag(text);
        if (startPoint != null && endPoint != null) {
            locateWithCoords(startPoint.getLat(), startPoint.getLon(), endPoint.getLat(), endPoint.getLon());
        }
    }

    /** Sends the destination to the car's navigation, refreshing the T map token first when it has expired. */
    private void sendDestinationToCar() {
        // Nothing is sent without an end point.
        if (endPoint == null) return;
        if ("N".equals(routeSearch.getTidRefreshToken())) { // no T-ID login yet: its screen saves the tokens, then the destination goes
            startActivityForResult(new Intent(getActivity(), com.privalix.android.ui.main.tid.TidActivity.class), REQUEST_TID_LOGIN);
            return;
        }
        String accessToken = routeSearch.getTidAccessToken();
        // A missing or empty token, or an expiry time already passed, goes through the presenter's
        // refresh; onTokenRefreshed then stores the new token and sends.
        if (accessToken == null || accessToken.isEmpty() || routeSearch.getTidAccessTokenExpires() < System.currentTimeMillis()) {
            routePresenter.refreshToken(String.valueOf(routeSearch.getTidRefreshToken()));
        } else {
            sendDestinations(accessToken);
        }
    }

    private void sendDestinations(String accessToken) {
        // The header time is the device's local time as year-to-second digits.
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        SDestinationsMyCar.Header header = new SDestinationsMyCar.Header(now, "MyRenault");
        // A null name or address is sent as the text "null"; endPoint must be set when this runs.
        SDestinationsMyCar.Destinations destination = new SDestinationsMyCar.Destinations(String.valueOf(destinationName), "", String.valueOf(destinationAddress),
                "1", 0, String.valueOf(endPoint.getLon()), String.valueOf(endPoint.getLat()));
        routePresenter.sendDestinations(header, destination, accessToken);
    }

    // ---- used by MainActivity

    public void updateMotionLayout() {
        // Does nothing before the view exists.
        if (parentView == null) return;
        // The car location and send buttons show only while preferences hold vehicle data.
        boolean connected = routeSearch != null && routeSearch.getVehiclesData() != null;
        parentView.findViewById(ViewIds.idImgMyCarLoc).setVisibility(connected ? View.VISIBLE : View.GONE);
        parentView.findViewById(R.id.idBtnSendCar).setVisibility(connected ? View.VISIBLE : View.GONE);
    }

    public void handleBack() {
        MotionLayout motionLayout = parentView.findViewById(ViewIds.idMotionLayout);
        // Back works in order: collapse the expanded motion layout first, then leave a visible
        // bottom panel for the search layout, and only then finish the activity.
        if (motionLayout.getCurrentState() == motionLayout.getEndState()) {
            motionLayout.transitionToStart();
        } else if (parentView.findViewById(ViewIds.idLayoutBottom).getVisibility() == View.VISIBLE) {
            // "typeSearch" matches none of setLayoutType's types, so the bottom panels hide and
            // the bookmark row shows.
            setLayoutType("typeSearch");
        } else {
            requireActivity().finish();
        }
    }

    public void applySearchType(String type) {
        // The text watcher searches on this text only if the start field has focus.
        if (type != null && parentView != null) {
            ((EditText) parentView.findViewById(ViewIds.idEditSearchStart)).setText(type);
        }
    }

    public String getSearchType2() {
        return searchType2;
    }

    public void setSearchType(String type) {
        // The same value also becomes the start address.
        searchType2 = type;
        startAddress = type;
    }

    // ---- map

    public void addMarker(GeoPoint point, boolean isStart, String tag) {
        if (point == null) return;
        MapMarker marker = new MapMarker();
        // Start or end icon, anchored at the bottom centre so its tip sits on the point.
        marker.setIcon(BitmapFactory.decodeResource(getResources(), isStart ? R.drawable.icon_marker_start : R.drawable.icon_marker_end));
        marker.setPosition(0.5f, 1.0f);
        marker.setTMapPoint(point);
        marker.setName(tag);
        tMap.addMarkerItem(tag, marker);
        // Only the last marker added of each kind is kept in a field.
        if (isStart) startMarker = marker; else endMarker = marker;
    }

    /** Shows the route between two points, with its distance and time from the server. */
    public void locateWithCoords(Double startLat, Double startLon, double endLat, double endLon) {
        // A missing start coordinate does nothing; the end values are primitives and always
        // present.
        if (startLat == null || startLon == null) return;
        // Resets positionList to just the start and end pairs, dropping any charging waypoints.
        positionList = new ArrayList<>(Arrays.asList(String.valueOf(startLon), String.valueOf(startLat), String.valueOf(endLon), String.valueOf(endLat)));
        drawLine("route", startLat, startLon, endLat, endLon);
        CenterZoom zoom = tMap.computeZoomForBounds(new ArrayList<>(Arrays.asList(new GeoPoint(startLat, startLon), new GeoPoint(endLat, endLon))));
        // Zooms one level further out than the computed fit of both ends, then centres on the
        // computed point.
        tMap.setZoomLevel(zoom.getZoom() - 1);
        tMap.moveCenter(zoom.getPoint().getLon(), zoom.getPoint().getLat());
        setLayoutType("typeRoute");
        // A copy is sent, so later changes to positionList do not reach the request.
        routePresenter.fetchRpResultByPositions(new ArrayList<>(positionList));
    }

    private void drawLine(String id, double fromLat, double fromLon, double toLat, double toLon) {
        LineStyle line = new LineStyle();
        line.setColor(Color.parseColor("#36A9E0"));
        line.setWidth(8f);
        line.addPoint(new GeoPoint(fromLat, fromLon));
        line.addPoint(new GeoPoint(toLat, toLon));
        tMap.addPOIItem(id, line);
    }

    /** Draws one leg of the route; the last leg asks the server for the whole route's distance and time. */
    @Override
    public void showRouteLine(double fromLatitude, double fromLongitude, double toLatitude, double toLongitude, boolean flag) {
        // The line id uses the list size, so legs drawn at different list sizes get different ids.
        drawLine("route" + positionList.size(), fromLatitude, fromLongitude, toLatitude, toLongitude);
        // flag marks the last leg; at least a start and an end pair are needed.
        if (flag && positionList.size() >= 4) {
            // Splits the list into the outer pairs and the waypoints between. Example with one
            // stop: [s1, s2, w1, w2, e1, e2] gives positions [s1, s2, e1, e2] and path [w1, w2];
            // with no stop the path is sent as null.
            ArrayList<String> positions = new ArrayList<>(positionList.subList(0, 2));
            ArrayList<String> path = new ArrayList<>(positionList.subList(2, positionList.size() - 2));
            positions.addAll(positionList.subList(positionList.size() - 2, positionList.size()));
            routePresenter.fetchRpResult(positions, path.isEmpty() ? null : path);
        }
    }

    /** A charging stop taken on the route: the leg to it and the stop as a waypoint. */
    public void drawRoute(double fromLat, double fromLon, double toLat, double toLon) {
        // Named by chargeNo, which searchChargers has already advanced.
        drawLine("charge" + chargeNo, fromLat, fromLon, toLat, toLon);
        // Works on a fresh copy, so a list set from outside, even a fixed-size one, is not changed
        // in place.
        positionList = new ArrayList<>(positionList);
        // With fewer than two pairs there is no route list yet, so it is rebuilt from this leg's
        // start and firstEndPoint, which must be set.
        if (positionList.size() < 4) {
            positionList.clear();
            positionList.addAll(Arrays.asList(String.valueOf(fromLon), String.valueOf(fromLat)));
            positionList.addAll(Arrays.asList(String.valueOf(firstEndPoint.getLon()), String.valueOf(firstEndPoint.getLat())));
        }
        // The stop goes just before the last pair, so the end stays last. Example: [s, e] becomes
        // [s, stop, e], and a second stop lands after the first.
        positionList.addAll(positionList.size() - 2, Arrays.asList(String.valueOf(toLon), String.valueOf(toLat)));
    }

    /** Simulates the charge from the given start to the end and looks for the next charging stop. */
    public void searchChargers(GeoPoint from, GeoPoint to) {
        // A setting chosen this session wins over the saved one; with neither, the charge setting
        // screen opens instead, which itself needs both points.
        RpChargeSettingData setting = chargeSetting != null ? chargeSetting : routeSearch.getChargeSettingData();
        if (setting == null) {
            openChargeSetting();
            return;
        }
        ArrayList<String> positions = new ArrayList<>(Arrays.asList(String.valueOf(from.getLon()), String.valueOf(from.getLat()),
                String.valueOf(to.getLon()), String.valueOf(to.getLat())));
        // The first search starts from the starting mileage, later ones from a stop assume a full
        // charge; a null charge time is sent as "0", and chargeNo is passed before it is advanced.
        routePresenter.fetchRoutePoint(positions, setting.getFullChargeValue(), chargeNo == 0 ? setting.getStartMileValue() : setting.getFullChargeValue(),
                setting.getBatteryValue(), setting.getChargeTime() == null ? "0" : setting.getChargeTime(), chargeNo++);
    }

    public void showChargerRoute(RpStationData.Data station) {
        // Same start fallback as in onActivityResult.
        GeoPoint from = startPoint != null ? startPoint : searchPoint;
        if (from == null || station == null) return;
        selectedStation = station;
        destinationName = station.getName();
        // Station coordinates are strings; a non-numeric value throws NumberFormatException.
        GeoPoint point = new GeoPoint(Double.parseDouble(station.getLatitude()), Double.parseDouble(station.getLongitude()));
        setEndPoint(point);
        addMarker(point, false, "end");
        // The station becomes the new end and the route is redrawn to it.
        locateWithCoords(from.getLat(), from.getLon(), point.getLat(), point.getLon());
    }

    /**
     * Shows one station in the single POI panel; its address line is the coordinates, and the
     * distance appears only once a current location is known.
     */
    public void showChargerDetail3(RpStationData.Data station) {
        if (station == null) return;
        setLayoutType("typePoiInfo");
        ((TextView) parentView.findViewById(ViewIds.idTextSinglePoiTitle)).setText(station.getName());
        ((TextView) parentView.findViewById(ViewIds.idTextSinglePoiAddress)).setText(station.getLatitude() + ", " + station.getLongitude());
        if (currentLocation != null) {
            showDistance(parentView.findViewById(ViewIds.idTextSinglePoiDistance), currentLocation.getLatitude(), currentLocation.getLongitude(),
                    Double.parseDouble(station.getLatitude()), Double.parseDouble(station.getLongitude()));
        }
    }

    public void setLayoutType(String type) {
        // typePoiInfo and typeRoute show the bottom panel and typeMyCar shows it too with only the
        // car info inside; the bookmark row shows for any other type.
        boolean info = "typePoiInfo".equals(type) || "typeRoute".equals(type);
        parentView.findViewById(ViewIds.idLayoutBottom).setVisibility(info ? View.VISIBLE : View.GONE);
        parentView.findViewById(ViewIds.idLayoutSinglePoiInfo).setVisibility("typePoiInfo".equals(type) ? View.VISIBLE : View.GONE);
        parentView.findViewById(ViewIds.idLayoutBtnChargeInfo).setVisibility("typeRoute".equals(type) ? View.VISIBLE : View.GONE);
        parentView.findViewById(R.id.idLayoutMyCarInfo).setVisibility("typeMyCar".equals(type) ? View.VISIBLE : View.GONE);
        if ("typeMyCar".equals(type)) parentView.findViewById(ViewIds.idLayoutBottom).setVisibility(View.VISIBLE);
        parentView.findViewById(ViewIds.idLayoutBookmark).setVisibility(info || "typeMyCar".equals(type) ? View.GONE : View.VISIBLE);
    }

    public void updateToggleButton(boolean isStart) {
        ((TextView) parentView.findViewById(ViewIds.idTextSetAddress)).setText(isStart ? R.string.label_route_set_start : R.string.label_route_set_end);
        ((TextView) parentView.findViewById(ViewIds.idTextBookmark)).setText(isStart ? R.string.label_route_set_start : R.string.label_route_set_end);
    }

    public void showDistance(TextView view, double fromLat, double fromLon, double toLat, double toLon) {
        float[] result = new float[1];
        Location.distanceBetween(fromLat, fromLon, toLat, toLon, result);
        // distanceBetween gives metres; 12345 m is shown as "12.3km".
        setDistanceText(view, result[0] / 1000d, "#.#");
    }

    public void setDistanceText(TextView view, Double km, String pattern) {
        view.setText(new DecimalFormat(pattern).format(km) + "km");
    }

    public String formatPoiAddress(Marker item) {
        return item.getPOIAddress();
    }

    public int resolveIconResource(int code) {
        return code == 10005 ? 2131231235 : R.drawable.icon_marker_poi;
    }

    public void updateSearchClearButtonStatic(View root, EditText editText, ImageView clearButton) {
        // The clear button shows only while its field has focus and holds text; root is not used.
        clearButton.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void trackPage(String page) {
        // Logs "ev/" plus the page name, with "EVRoutePlanner" as the second argument.
        Analytics.logEvent("ev/" + page, "EVRoutePlanner");
    }

    public void trackPageStatic(String page) {
        trackPage(page);
    }

    // ---- RoutePlanerView

    @Override
    public void showProgress() {
        // Does nothing when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showLoading();
    }

    @Override
    public void hideProgress() {
        Activity activity = getActivity();
        // Runs on the UI thread, so it can be called from a background callback.
        if (activity instanceof BaseActivity) activity.runOnUiThread(((BaseActivity) activity)::hideLoading);
    }

    @Override
    public void showLoading() {
        // The loading, dismiss and hide variants all end in showProgress or hideProgress.
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void dismissProgress() {
        hideProgress();
    }

    @Override
    public void showToast(String text) {
        // Skipped when the fragment has no context.
        if (getContext() != null) Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        // Messages and titles are both shown as toasts.
        showToast(message);
    }

    @Override
    public void showTitle(String title) {
        showToast(title);
    }

    @Override
    public void onTokenRefreshed(TidRefreshTokenData tokenData) {
        routeSearch.setTidAccessToken(tokenData.getAccess_token());
        // expires_in is in seconds: 3600 stores the current time plus 3,600,000 ms, the value
        // sendDestinationToCar compares with the clock.
        routeSearch.setTidAccessTokenExpires(System.currentTimeMillis() + tokenData.getExpires_in() * 1000L);
        sendDestinations(tokenData.getAccess_token());
    }

    @Override
    public void showCarDestinations(SDestinationsMyCar.RES destinations) {
        // Any error code other than "0" opens the error screen instead of the toast.
        if (!"0".equals(destinations.getHeader().getErrorCode())) {
            startActivity(new Intent(getActivity(), com.privalix.android.ui.main.tid.DS2CErrorActivity.class));
            return;
        }
        showToast(getString(R.string.label_route_sent_to_car));
    }

    /** The car's position: marker, address, time and distance. */
    @Override
    public void showAddresses(String first, String second) {
        // first is the latitude and second the longitude; both must parse as numbers.
        double lat = Double.parseDouble(first);
        double lon = Double.parseDouble(second);
        lastPoint = new GeoPoint(lat, lon);
        // Filled only while still null.
        if (myCarPoint == null) myCarPoint = startPoint != null ? startPoint : searchPoint;
        addMarker(lastPoint, false, "myCar");
        tMap.setCenterPoint(lon, lat, true);
        setLayoutType("typeMyCar");
        // Both address lookups run on the io scheduler and fill the panel on the main thread;
        // their errors are ignored.
        Observable.create(new AddressLookupSource(parentView, this, "", "", lat, lon)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new MyCarTitleConsumer<>(parentView, this, "", "", lat, lon), IgnoreErrorConsumer.INSTANCE);
        Observable.create(new AddressSubscriber(lat, lon)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AddressTextConsumer(parentView), IgnoreErrorConsumer.INSTANCE);
        // The distance is shown only when the current location is known.
        if (currentLocation != null) {
            float[] result = new float[1];
            Location.distanceBetween(currentLocation.getLatitude(), currentLocation.getLongitude(), lat, lon, result);
            // Delivered at once on this thread, as no scheduler is set.
            Observable.just((double) result[0]).subscribe(new DistanceConsumer(parentView, this, "", "", lat, lon), ErrorIgnoringConsumer.INSTANCE);
        }
    }

    @Override
    public void showCenters(ArrayList<AsCenterData.Data> centers) {
        // A null or empty list shows a toast and leaves the map as it is.
        if (centers == null || centers.isEmpty()) {
            showToast(getString(R.string.label_route_no_result));
            return;
        }
        for (int i = 0; i < centers.size(); i++) {
            // Markers are keyed asCenter0, asCenter1 and so on.
            addPlaceMarker("asCenter" + i, Double.parseDouble(centers.get(i).getAssLat()), Double.parseDouble(centers.get(i).getAssLon()), R.drawable.icon_default_mark_off);
        }
        ViewPager pager = parentView.findViewById(ViewIds.idPagerAsCenter);
        pager.setVisibility(View.VISIBLE);
        // The width is read when the post is made, and an eighth of it goes to the setup that runs
        // later.
        pager.post(new AsCenterPagerSetup(pager, this, pager.getWidth() / 8, centers));
    }

    private void addPlaceMarker(String id, double lat, double lon, int icon) {
        MapMarker marker = new MapMarker();
        marker.setIcon(BitmapFactory.decodeResource(getResources(), icon));
        marker.setPosition(0.5f, 1.0f);
        marker.setTMapPoint(new GeoPoint(lat, lon));
        marker.setName(id);
        tMap.addMarkerItem(id, marker);
    }

    private void showStations(RpStationData station, String prefix, boolean onRoute) {
        // A null answer or an empty list shows a toast.
        if (station == null || station.getData().isEmpty()) {
            showToast(getString(R.string.label_route_no_result));
            return;
        }
        for (int i = 0; i < station.getData().size(); i++) {
            RpStationData.Data data = station.getData().get(i);
            addPlaceMarker(prefix + i, Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude()), R.drawable.icon_default_mark_off2);
        }
        // A new adapter over the answer's list replaces the field.
        chargerPagerAdapter = new ChargerPagerAdapter(station.getData());
        ViewPager pager = parentView.findViewById(R.id.idPagerCharger);
        pager.setAdapter(chargerPagerAdapter);
        pager.setVisibility(View.VISIBLE);
        // Stations on the route and stations around a point get different page listeners.
        ViewPager.OnPageChangeListener listener = onRoute ? new ChargerPageListener(pager, this, 0, station) : new AroundChargerPageListener(pager, this, 0, station);
        // Old listeners are removed first, so only the one for this list reacts.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(listener);
        // Called by hand for page 0, because a ViewPager does not report the page it first shows.
        listener.onPageSelected(0);
    }

    @Override
    public void showStation(RpStationData station) {
        // Route stations use the "charger" marker prefix, stations around a point "aroundCharger",
        // so their ids differ.
        showStations(station, "charger", true);
    }

    @Override
    public void showStartStation(RpStationData station) {
        // Start and nearby station answers only hide the progress; their lists are not shown.
        hideProgress();
    }

    @Override
    public void showEndStation(RpStationData station) {
        showStations(station, "aroundCharger", false);
    }

    @Override
    public void showNearbyStation(RpStationData station) {
        hideProgress();
    }

    /** The charge simulation ends before the goal: look for chargers around the point reached. */
    @Override
    public void showPosition(RpPositionData position) {
        // The charger type from this session's setting filters the search; without it an empty
        // type is sent.
        String type = chargeSetting != null && chargeSetting.getChargerType() != null ? chargeSetting.getChargerType() : "";
        routePresenter.fetchRpStation(new ArrayList<>(Arrays.asList(position.getData().getEndX(), position.getData().getEndY())), type);
    }

    @Override
    public void showPlanResult(RpResultData result) {
        // A plan result is shown the same way as a route detail.
        showRouteDetail(result);
    }

    @Override
    public void showRouteDetail(RpResultData result) {
        hideProgress();
        RpResultData.Data data = result.getData();
        // Distance arrives in metres and time in seconds as strings. Example: "12345" and "5400"
        // show "12.3km" and 90 minutes, passed as 1 and 30 to the time label.
        double km = Double.parseDouble(data.getTotalDistance()) / 1000d;
        long minutes = Math.round(Double.parseDouble(data.getTotalTime()) / 60d);
        ((TextView) parentView.findViewById(R.id.idTextRouteDistance)).setText(new DecimalFormat("#.#").format(km) + "km");
        ((TextView) parentView.findViewById(R.id.idTextRouteTime)).setText(getString(R.string.label_route_time, minutes / 60, minutes % 60));
        ((TextView) parentView.findViewById(R.id.idTextRouteFare)).setText(data.getTotalFare());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the updates requested with locationCallback and disposes the presenter's requests.
        locationHelper.getFusedLocationClient().removeLocationUpdates(locationCallback);
        routePresenter.dispose();
    }

    // ---- accessors

    public TMapView getTMap() { return tMap; }
    /**
     * These accessors let the objects this fragment hands itself to read and change its state.
     */
    public Realm getRealm() { return realm; }
    public RoutePlanPresenter getRoutePresenter() { return routePresenter; }
    public AppPreferences getRouteSearch() { return routeSearch; }
    public LocationCallback getLocationCallback() { return locationCallback; }
    public View getParentView() { return parentView; }
    public GeoPoint getStartPoint() { return startPoint; }
    public void setStartPoint(GeoPoint point) { startPoint = point; }
    public GeoPoint getEndPoint() { return endPoint; }
    public void setEndPoint(GeoPoint point) { endPoint = point; }
    public GeoPoint getMyCarPoint() { return myCarPoint; }
    public void setMyCarPoint(GeoPoint point) { myCarPoint = point; }
    public GeoPoint getDestinationPoint() { return destinationPoint; }
    public void setDestinationPoint(GeoPoint point) { destinationPoint = point; }
    public GeoPoint getCurrentPoint() { return currentPoint; }
    public void setCurrentPoint(GeoPoint point) { currentPoint = point; }
    public GeoPoint getDefaultStartPoint() { return defaultStartPoint; }
    public GeoPoint getFirstEndPoint() { return firstEndPoint; }
    public GeoPoint getLastPoint() { return lastPoint; }
    public GeoPoint getSearchPoint() { return searchPoint; }
    public void setSearchPoint(GeoPoint point) { searchPoint = point; }
    public MapMarker getStartMarker() { return startMarker; }
    public void setStartMarker(MapMarker marker) { startMarker = marker; }
    public MapMarker getEndMarker() { return endMarker; }
    public void setEndMarker(MapMarker marker) { endMarker = marker; }
    public MapMarker getStartMarker2() { return startMarker2; }
    public void setStartMarker2(MapMarker marker) { startMarker2 = marker; }
    public MapMarker getEndMarker2() { return endMarker2; }
    public void setEndMarker2(MapMarker marker) { endMarker2 = marker; }
    public String getMode() { return mode; }
    public void setMode(String mode) { this.mode = mode; }
    public String getSearchText() { return searchText; }
    public void setSearchText(String text) { searchText = text; }
    public String getSearchText2() { return searchText2; }
    public void setSearchText2(String text) { searchText2 = text; }
    public String getStartAddress() { return startAddress; }
    public void setStartAddress(String address) { startAddress = address; }
    public String getPoiAddress() { return poiAddress; }
    public void setPoiAddress(String address) { poiAddress = address; }
    public String getDestinationName() { return destinationName; }
    public void setDestinationName(String name) { destinationName = name; }
    public String getDestinationAddress() { return destinationAddress; }
    public void setDestinationAddress(String address) { destinationAddress = address; }
    public List<String> getPositionList() { return positionList; }
    public void setPositionList(List<String> list) { positionList = list; }
    public ArrayList<RpStationData.Data> getNearbyStations() { return nearbyStations; }
    public void setNearbyStations(ArrayList<RpStationData.Data> stations) { nearbyStations = stations; }
    public RpStationData.Data getSelectedStation() { return selectedStation; }
    public void setSelectedStation(RpStationData.Data station) { selectedStation = station; }
    public AsCenterData.Data getSelectedAsCenter() { return selectedAsCenter; }
    public void setSelectedAsCenter(AsCenterData.Data center) { selectedAsCenter = center; }
    public List<RecentSearchData> getRecentSearches() { return recentSearches; }
    public void setRecentSearches(List<RecentSearchData> list) { recentSearches = list; }
    public Location getCurrentLocation() { return currentLocation; }
    public void setCurrentLocation(Location location) { currentLocation = location; }
    public ChargerPagerAdapter getChargerPagerAdapter() { return chargerPagerAdapter; }
    public AsCenterPagerAdapter getAsCenterPagerAdapter() { return asCenterPagerAdapter; }
    public void setAsCenterPagerAdapter(AsCenterPagerAdapter adapter) { asCenterPagerAdapter = adapter; }

    // ---- adapters

    /** The charging stations on the route or around a point, one page each. */
    public static class ChargerPagerAdapter extends PagerAdapter {
        /**
         * The pager shows the list it was built with, so a new list needs a new adapter, as
         * showStations makes.
         */
        private final ArrayList<RpStationData.Data> items;
        private OnChargerSelectedListener selectListener;
        private OnChargerDetailListener detailListener;

        public interface OnChargerSelectedListener { void onChargerSelected(RpStationData.Data item); }
        public interface OnChargerDetailListener { void onChargerDetail(RpStationData.Data item); }

        public ChargerPagerAdapter(ArrayList<RpStationData.Data> items) { this.items = items; }

        /**
         * Returns null past the end instead of throwing.
         */
        public RpStationData.Data getItem(int position) { return position < items.size() ? items.get(position) : null; }
        public OnChargerSelectedListener getSelectListener() { return selectListener; }
        public void setSelectListener(OnChargerSelectedListener listener) { selectListener = listener; }
        public OnChargerDetailListener getDetailListener() { return detailListener; }
        public void setDetailListener(OnChargerDetailListener listener) { detailListener = listener; }

        @Override public int getCount() { return items.size(); }
        /**
         * Each page object is its own view.
         */
        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { container.removeView((View) object); }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_charger_page_route, container, false);
            // The two button listeners of a page share this holder for its station.
            AtomicReference<RpStationData.Data> data = new AtomicReference<>(items.get(position));
            ((TextView) view.findViewById(R.id.idTextItemTitle)).setText(data.get().getName());
            view.findViewById(R.id.idBtnItemSelect).setOnClickListener(new StationItemClickListener(view, data, this, position, new AtomicReference<>()));
            view.findViewById(R.id.idBtnItemDetail).setOnClickListener(new StationClickListener(view, data, this, position, new AtomicReference<>()));
            container.addView(view);
            return view;
        }
    }

    /** The service centres around a point, one page each. */
    public static class AsCenterPagerAdapter extends PagerAdapter {
        private final Context context;
        private final ArrayList<AsCenterData.Data> items;
        private AsCenterClickListener listener;

        public interface AsCenterClickListener { void onAsCenterSelected(AsCenterData.Data item); }

        public AsCenterPagerAdapter(Context context, ArrayList<AsCenterData.Data> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Returns null past the end instead of throwing.
         */
        public AsCenterData.Data getItem(int position) { return position < items.size() ? items.get(position) : null; }
        public AsCenterClickListener getListener() { return listener; }
        public void setOnSelectListener(AsCenterClickListener listener) { this.listener = listener; }

        @Override public int getCount() { return items.size(); }
        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) { container.removeView((View) object); }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with the adapter's context, while charger pages use the container's.
            View view = LayoutInflater.from(context).inflate(R.layout.item_as_center_page_route, container, false);
            AtomicReference<AsCenterData.Data> data = new AtomicReference<>(items.get(position));
            ((TextView) view.findViewById(R.id.idTextItemTitle)).setText(data.get().getAsrName());
            ((TextView) view.findViewById(R.id.idTextItemAddress)).setText(data.get().getAsrAddr());
            view.findViewById(R.id.idBtnDestination).setOnClickListener(new DestinationClickListener(view, data, this, position));
            view.findViewById(R.id.idBtnDial).setOnClickListener(new DialClickListener(view, data, this, position));
            view.findViewById(R.id.idBtnElecCarLevel).setOnClickListener(new ElecCarLevelClickListener(view, data, this, position));
            container.addView(view);
            return view;
        }
    }

    /** The recent searches kept in Realm. */
    public static class RecentSearchAdapter extends RecyclerView.Adapter<RecentSearchAdapter.Holder> {
        /**
         * Keeps the given list itself, so later changes show after a notify.
         */
        private final List<RecentSearchData> items;
        private RecentSearchClickListener itemClickListener;
        private RecentSearchDeleteListener deleteListener;

        public interface RecentSearchClickListener { void onItemClick(RecentSearchData item); }
        public interface RecentSearchDeleteListener { void onDelete(RecentSearchData item); }

        public RecentSearchAdapter(List<RecentSearchData> items) { this.items = items; }

        public void setItemClickListener(RecentSearchClickListener listener) { itemClickListener = listener; }
        public void setDeleteListener(RecentSearchDeleteListener listener) { deleteListener = listener; }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_route, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecentSearchData item = items.get(position);
            holder.title.setText(item.getName());
            holder.address.setText(item.getAddrJibun());
            // Both listeners must be set before rows bind, since they are called without a null
            // check.
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(item));
            // Shown on every recent row; the POI list uses the same layout and leaves it as
            // inflated.
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(v -> deleteListener.onDelete(item));
        }

        @Override public int getItemCount() { return items.size(); }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView title, address;
            final View delete;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.idTextItemTitle);
                address = view.findViewById(R.id.idTextItemAddress);
                delete = view.findViewById(R.id.idImgItemDelete);
            }
        }
    }

    /** The POIs found for the typed keyword. */
    public static class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.ViewHolder> {
        /**
         * Replaced whole by setItems, which redraws every row.
         */
        private List<Marker> items;
        private final OnPoiClickListener itemClickListener;

        public interface OnPoiClickListener { void onPoiClick(Marker item); }

        public PoiListAdapter(List<Marker> items, OnPoiClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
        }

        public OnPoiClickListener getItemClickListener() { return itemClickListener; }

        public void setItems(List<Marker> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_route, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Marker item = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.idTextItemTitle)).setText(item.getPOIName());
            ((TextView) holder.itemView.findViewById(R.id.idTextItemAddress)).setText(item.getPOIAddress());
            // A new listener is made on each bind, tied to this item and holder.
            holder.itemView.setOnClickListener(new RouteItemClickListener(item, this, holder, new AtomicReference<>()));
        }

        @Override public int getItemCount() { return items.size(); }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View view) { super(view); }
        }
    }
}
