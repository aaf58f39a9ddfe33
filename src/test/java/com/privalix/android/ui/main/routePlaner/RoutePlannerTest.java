/*
 * Drives RoutePlannerFragment inside MainActivity against the test backend's shared state:
 * stations, service centres, cars and the event log. Each test signs in through CarSession, seeds
 * that state, then opens main through open(), which places the device and taps through to the
 * planner. Child screens such as place search, the charger and service-centre filters and the
 * charge settings popup are built from the intents main started. Their result intents are fed back
 * with receiveResult. Entries added to backend lists are removed in finally blocks, and the
 * controller is destroyed after each test.
 */
package com.privalix.android.ui.main.routePlaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.data.realm.RecentSearchData;
import com.privalix.android.data.RpChargeSettingData;
import com.privalix.android.prefs.AppPreferences;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.main.MainActivity;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.main.routePlaner.popup.AroundAsCenterSettingActivity;
import com.privalix.android.ui.main.routePlaner.popup.AroundChargeSettingActivity;
import com.privalix.android.ui.main.tid.DS2CErrorActivity;
import com.privalix.android.ui.popup.FullLayerPopupActivity;
import com.privalix.android.ui.maintenance.CarSession;
import com.privalix.backend.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class RoutePlannerTest {
    /**
     * Set by open(); find, pickEnd, chargeSetting and confirm all read it, so open() must run
     * before them.
     */
    private MainActivity activity;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @After
    public void close() {
        // Null when a test never called open(), as in the two tests that only build the charge
        // settings popup.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** The route planner tab, opened with the device near Seoul station; waits for the start field. */
    RoutePlannerFragment open() throws Exception {
        // The route planner tab button is the only tap.
        return open(ViewIds.btn_route_planer);
    }

    /** Main with the device near Seoul station, the given buttons tapped in turn; waits for the route planner's start field. */
    RoutePlannerFragment open(int... taps) throws Exception {
        // Both calls run before the activity is built, so main's setup already sees the new tabs
        // and the placed device.
        MainSession.newTabs();
        CarSession.placeDevice(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        for (int tap : taps) {
            // Idles before each tap so work posted by setup or by the previous tap has run first.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(tap).performClick();
        }
        // A non-empty start field is the ready signal, since it is filled asynchronously from the
        // device position (see myPositionIsGeocodedIntoTheStartField).
        TestBackend.await(() -> find() != null && find().getView() != null
                && ((EditText) find().getView().findViewById(ViewIds.idEditSearchStart)).length() > 0);
        return find();
    }

    /**
     * Returns the first RoutePlannerFragment in the support fragment manager, or null while none
     * has been added; the wait in open() relies on that null.
     */
    private RoutePlannerFragment find() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RoutePlannerFragment) {
                return (RoutePlannerFragment) f;
            }
        }
        return null;
    }

    /** Taps the end field, searches the keyword on the search screen it opens and picks the first place the planner lists. */
    private void pickEnd(RoutePlannerFragment fragment, String keyword) {
        // Focusing the end field makes the planner start PoiSearchActivity, whose intent is taken
        // on the next step.
        View root = fragment.getParentView();
        root.findViewById(ViewIds.idEditSearchEnd).requestFocus();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(PoiSearchActivity.class.getName(), search.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PoiSearchActivity.class, search).setup().get();
        ((EditText) screen.findViewById(ViewIds.idEditPoi)).setText(keyword);
        ((EditText) screen.findViewById(ViewIds.idEditPoi)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        RecyclerView list = root.findViewById(ViewIds.idRecyclerView);
        // The planner fills its list asynchronously after the result, so the first row is clicked
        // only once one exists.
        TestBackend.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
    }

    private static String text(RoutePlannerFragment fragment, int id) {
        // Non-breaking spaces become plain spaces, so labels can be compared with strings typed
        // with ordinary spaces; the Activity overload below does the same.
        return ((TextView) fragment.getParentView().findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    /** The pager's page showing the title, once laid out. */
    private static View page(ViewPager pager, String title) {
        // A one-element array, because the lambda can only capture effectively final locals and
        // still has to hand back the match.
        View[] found = new View[1];
        TestBackend.await(() -> {
            // Looks at each laid-out page and skips any without a title view. found keeps a match
            // once one is seen, and the wait ends only when a page with the title exists.
            for (int i = 0; i < pager.getChildCount(); i++) {
                TextView shown = pager.getChildAt(i).findViewById(R.id.idTextItemTitle);
                found[0] = shown != null && title.equals(shown.getText().toString().replace('\u00a0', ' ')) ? pager.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Two DC combo chargers on the way from Seoul to Busan (about 110 and 230 km out). */
    private static List<JsonObject> stopsToBusan() {
        // Coordinates are strings and the single-quoted JSON parses because JsonParser.parseString
        // is lenient.
        List<JsonObject> stops = List.of(
                JsonParser.parseString("{'name':'대전 충전소','latitude':'36.689','longitude':'127.8361','chargerType':'DC콤보'}").getAsJsonObject(),
                JsonParser.parseString("{'name':'대구 충전소','latitude':'35.8229','longitude':'128.3013','chargerType':'DC콤보'}").getAsJsonObject());
        // Added to the shared backend list; callers remove them again with removeAll in finally.
        TestBackend.state().stations.addAll(stops);
        return stops;
    }

    /** Routes to Busan and opens the charge settings (FullLayerPopupActivity "setChargeInfo"); returns its request. */
    private Intent chargeSetting(RoutePlannerFragment fragment) {
        pickEnd(fragment, "부산");
        // Setting the route first matters: with no end, the charge setting button shows a toast
        // and starts nothing (theChargeSettingsAskForAnEndFirst).
        fragment.getParentView().findViewById(ViewIds.idTextSetAddress).performClick();
        fragment.getParentView().findViewById(R.id.idBtnChargeSetting).performClick();
        // Only the request is returned; callers build the popup from it and pass the same request
        // to confirm.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Confirms the charge settings, waits for their simulation and hands the result to the route planner. */
    private void confirm(Intent request, Activity popup) {
        popup.findViewById(ViewIds.idTopBarConfirm).performClick();
        // The simulation goes through the backend before the popup finishes, so confirm polls
        // before passing the result back.
        TestBackend.await(popup::isFinishing);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(popup).getResultIntent());
    }

    @Test
    public void myPositionIsGeocodedIntoTheStartField() throws Exception {
        CarSession.signIn("{}");
        assertEquals("서울특별시 중구 봉래동2가 122", text(open(), ViewIds.idEditSearchStart));
    }

    @Test
    public void aPlaceFoundByNameBecomesTheEndRouteAndRecentSearch() throws Exception {
        CarSession.signIn("{}");
        RoutePlannerFragment fragment = open();
        pickEnd(fragment, "강남");
        assertEquals("강남역", text(fragment, ViewIds.idEditSearchEnd));
        // Confirms the route; the distance label then fills asynchronously, hence the wait below.
        fragment.getParentView().findViewById(ViewIds.idTextSetAddress).performClick();
        TestBackend.await(() -> text(fragment, R.id.idTextRouteDistance).length() > 0);
        assertEquals("8.1km", text(fragment, R.id.idTextRouteDistance));
        // After a route is set, a recent search with id 1003 has to be among the fragment's recent
        // searches.
        assertTrue(fragment.getRecentSearches().stream().anyMatch(r -> "1003".equals(r.getId())));
    }

    @Test
    public void aRecentSearchIsListedPickedAndDeletedAfterConfirmation() throws Exception {
        CarSession.signIn("{}");
        RecentSearchData saved = new RecentSearchData();
        // nanoTime gives an id that no other stored search shares, so the deletion check below
        // looks only at this row.
        saved.setId("r-" + System.nanoTime());
        saved.setName("판교역");
        saved.setAddrJibun("경기도 성남시 분당구 백현동 537");
        saved.setLat(37.3948);
        saved.setLon(127.1112);
        saved.setCreateDt(new Date());
        // Written to the default Realm before open(), so the planner lists it when it starts.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealm(saved));
        RoutePlannerFragment fragment = open();
        RecyclerView list = fragment.getParentView().findViewById(ViewIds.idRecyclerViewBookMark);
        TestBackend.await(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("판교역", ((TextView) row.findViewById(R.id.idTextItemTitle)).getText().toString());
        // Picking the row fills the start field with the saved place name.
        row.performClick();
        assertEquals("판교역", text(fragment, ViewIds.idEditSearchStart));
        row.findViewById(R.id.idImgItemDelete).performClick();
        // Deleting asks for confirmation first; the latest dialog's positive button accepts it.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        assertTrue(fragment.getRecentSearches().stream().noneMatch(r -> saved.getId().equals(r.getId())));
    }

    @Test
    public void nearbyChargersOfTheChosenFilterArePaged() throws Exception {
        CarSession.signIn("{}");
        // One station beside the device and one in Busan with the same charger type; after the
        // filter only the near one may be paged.
        JsonObject near = JsonParser.parseString("{'name':'서울역 충전소','latitude':'37.5560','longitude':'126.9720','chargerType':'DC콤보'}").getAsJsonObject();
        JsonObject far = JsonParser.parseString("{'name':'부산 충전소','latitude':'35.0806','longitude':'128.8714','chargerType':'DC콤보'}").getAsJsonObject();
        TestBackend.state().stations.add(near);
        TestBackend.state().stations.add(far);
        try {
            RoutePlannerFragment fragment = open();
            fragment.getParentView().findViewById(R.id.idImgAroundCharger).performClick();
            Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(AroundChargeSettingActivity.class.getName(), filter.getComponent().getClassName());
            Activity setting = Robolectric.buildActivity(AroundChargeSettingActivity.class, filter).setup().get();
            setting.findViewById(ViewIds.idTextApply).performClick();
            // The setting screen's result is taken unchanged after Apply, so the planner searches
            // with that screen's default filter.
            shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
            ViewPager pager = fragment.getParentView().findViewById(R.id.idPagerCharger);
            TestBackend.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
            assertEquals(1, pager.getAdapter().getCount());
            assertEquals("서울역 충전소", fragment.getChargerPagerAdapter().getItem(0).getName());
        } finally {
            TestBackend.state().stations.remove(near);
            TestBackend.state().stations.remove(far);
        }
    }

    @Test
    public void findMyCarShowsTheCarsAddressAndDistance() throws Exception {
        StandInServer.User user = CarSession.signIn("{'pbo':'Y'}");
        String vin = user.vehicles.get(0).get("vin").getAsString();
        // The car's GPS position is stored under the vehicle's VIN in the backend's cars map.
        TestBackend.state().cars.put(vin, JsonParser.parseString("{'gpsLatitude':'37.4979','gpsLongitude':'127.0276'}").getAsJsonObject());
        RoutePlannerFragment fragment = open();
        fragment.getParentView().findViewById(ViewIds.idImgMyCarLoc).performClick();
        TestBackend.await(() -> text(fragment, ViewIds.idTextMyCarPoiAddress).length() > 0);
        assertTrue(text(fragment, ViewIds.idTextMyCarPoiAddress).startsWith("서울특별시 강남구 역삼동 858"));
        // The regex keeps one decimal digit, so "8.04km" is compared as "8.0km".
        assertEquals("8.0km", text(fragment, ViewIds.idTextMyCarPoiDistance).replaceAll("(\\.\\d)\\d", "$1"));
    }

    @Test
    public void aLocationRefreshIsPolledUntilCompletedThenTheCarIsShown() throws Exception {
        StandInServer.User user = CarSession.signIn("{'pbo':'Y'}");
        JsonObject car = JsonParser.parseString("{'gpsLatitude':'37.4979','gpsLongitude':'127.0276'}").getAsJsonObject();
        TestBackend.state().cars.put(user.vehicles.get(0).get("vin").getAsString(), car);
        RoutePlannerFragment fragment = open();
        long start = System.currentTimeMillis();
        // Requests a location refresh; the address label fills only after polling reports it
        // complete.
        fragment.getRoutePresenter().requestMyCar(true);
        TestBackend.await(() -> text(fragment, ViewIds.idTextMyCarPoiAddress).length() > 0);
        // Passes only if the car JSON gained lastUpdateTime and at least 2000 ms passed since the
        // request, matching two polls 2 s apart.
        assertTrue("polled twice, 2 s apart", car.has("lastUpdateTime") && System.currentTimeMillis() - start >= 2000);
    }

    @Test
    public void theRouteGoesToTheTmapAppOrItsDownload() throws Exception {
        CarSession.signIn("{}");
        RoutePlannerFragment fragment = open();
        pickEnd(fragment, "강남");
        fragment.getParentView().findViewById(R.id.idBtnTmap).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.skt.tmap.ku", market.getDataString());
    }

    @Test
    public void theDestinationIsSentToTheCarAfterATokenRefresh() throws Exception {
        StandInServer.User user = CarSession.signIn("{}");
        okhttp3.Response token = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(com.privalix.android.g.ServerConfig.INSTANCE.getBaseUrl() + "/api/tmap_auth_cb")
                .header("Authorization", "Bearer t-" + user.userid).build()).execute();
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        // body().string() consumes the response, which is read this once.
        prefs.setTidRefreshToken(JsonParser.parseString(token.body().string()).getAsJsonObject().get("refresh_token").getAsString());
        RoutePlannerFragment fragment = open();
        pickEnd(fragment, "강남");
        fragment.getParentView().findViewById(R.id.idBtnSendCar).performClick();
        // Waits for a log entry from this user of kind sendDestinationsMyCar whose text names the
        // chosen end.
        TestBackend.await(() -> TestBackend.state().log.stream().anyMatch(e -> user.userid.equals(e.get("userid").getAsString())
                && e.get("kind").getAsString().equals("sendDestinationsMyCar") && e.get("what").getAsString().contains("강남역")));
        assertNotNull(prefs.getTidAccessToken());
    }

    @Test
    public void anEvRouteShowsItsChargingStopsAndTheRouteThroughTheStopChosen() throws Exception {
        StandInServer.User user = CarSession.signIn("{}");
        // With no saved charge settings, a level of 40 shows 160Km as the start range in the popup
        // (see aChargeSimulationWithNoChargerOnTheWayShowsAnError).
        user.vehicles.get(0).add("batteryStatus", JsonParser.parseString("{'batteryLevel':40}"));
        List<JsonObject> stops = stopsToBusan();
        try {
            RoutePlannerFragment fragment = open();
            Intent request = chargeSetting(fragment);
            confirm(request, Robolectric.buildActivity(FullLayerPopupActivity.class, request).setup().get());
            ViewPager pager = fragment.getParentView().findViewById(R.id.idPagerCharger);
            // Choosing the Daejeon stop reroutes through it, and the route distance label becomes
            // 324.8km.
            page(pager, "대전 충전소").findViewById(R.id.idBtnItemSelect).performClick();
            TestBackend.await(() -> "324.8km".equals(text(fragment, R.id.idTextRouteDistance)));
        } finally {
            TestBackend.state().stations.removeAll(stops);
        }
    }

    @Test
    public void theChargeSettingsShowTheSavedOnesAndTheBatteryAndAStopTakenLeadsToTheNextStop() throws Exception {
        StandInServer.User user = CarSession.signIn("{}");
        user.vehicles.get(0).add("batteryStatus", JsonParser.parseString("{'batteryLevel':80}"));
        AppPreferences.factory.create(RuntimeEnvironment.getApplication())
                .setChargeSettingData(new RpChargeSettingData("150", "0", "0", "20", "20", "DC콤보"));
        List<JsonObject> stops = stopsToBusan();
        try {
            RoutePlannerFragment fragment = open();
            Intent request = chargeSetting(fragment);
            Activity popup = Robolectric.buildActivity(FullLayerPopupActivity.class, request).setup().get();
            // The expected 120Km matches the full-charge range times the battery level: 150 × 80%
            // = 120.
            TestBackend.await(() -> "120Km".equals(text(popup, ViewIds.idTextStartMile)));
            assertEquals("150Km 80% 20% 20분", text(popup, ViewIds.idTextFullChargeMile) + " " + text(popup, ViewIds.idTextStartPercent)
                    + " " + text(popup, ViewIds.idTextBattery) + " " + text(popup, ViewIds.idTextTime));
            confirm(request, popup);
            ViewPager pager = fragment.getParentView().findViewById(R.id.idPagerCharger);
            page(pager, "대전 충전소").findViewById(R.id.idBtnItemSelect).performClick();
            // Once the Daejeon stop is taken, the pager's first item becomes the Daegu stop and
            // Daejeon stays first in the nearby stations.
            TestBackend.await(() -> "대구 충전소".equals(fragment.getChargerPagerAdapter().getItem(0).getName()));
            assertEquals("대전 충전소", fragment.getNearbyStations().get(0).getName());
        } finally {
            TestBackend.state().stations.removeAll(stops);
        }
    }

    @Test
    public void theServiceCentresOfTheChosenServiceArePagedAndOneIsDialled() throws Exception {
        CarSession.signIn("{}");
        // Two centres with different srvGubun codes ("02" and "01"); service type 2 should page
        // only the first one. Its three phone parts are joined with dashes into tel:02-715-1234.
        JsonObject body = JsonParser.parseString("{'asrName':'용산 판금센터','asrAddr':'서울특별시 용산구','srvGubun':'02','asrTel1':'02',"
                + "'asrTel2':'715','asrTel3':'1234','assLat':'37.5400','assLon':'126.9650'}").getAsJsonObject();
        JsonObject repair = JsonParser.parseString("{'asrName':'중구 정비센터','asrAddr':'서울특별시 중구','srvGubun':'01','asrTel1':'02',"
                + "'asrTel2':'777','asrTel3':'0000','assLat':'37.5560','assLon':'126.9720'}").getAsJsonObject();
        TestBackend.state().centers.addAll(List.of(body, repair));
        try {
            // Reaches the planner through the menu's service network entry, which then starts the
            // service-centre filter straight away.
            RoutePlannerFragment fragment = open(ViewIds.btn_menu, ViewIds.idTextFindServiceNetwork);
            Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(AroundAsCenterSettingActivity.class.getName(), filter.getComponent().getClassName());
            Activity setting = Robolectric.buildActivity(AroundAsCenterSettingActivity.class, filter).setup().get();
            setting.findViewById(ViewIds.idTextServiceType2).performClick();
            setting.findViewById(ViewIds.idTextBtnApply).performClick();
            shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
            ViewPager pager = fragment.getParentView().findViewById(ViewIds.idPagerAsCenter);
            page(pager, "용산 판금센터").findViewById(R.id.idBtnDial).performClick();
            // One page means the "01" centre was filtered out.
            assertEquals(1, pager.getAdapter().getCount());
            assertEquals("tel:02-715-1234", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            TestBackend.state().centers.removeAll(List.of(body, repair));
        }
    }

    @Test
    public void aDestinationTheCarServerRefusesOpensTheSendFailedScreen() throws Exception {
        CarSession.signIn("{}");
        AppPreferences prefs = AppPreferences.factory.create(RuntimeEnvironment.getApplication());
        // A refresh token and an access token the server never issued. The expiry is set an hour
        // ahead (3,600,000 ms), so the app sends with the access token as it stands and the send
        // is refused.
        prefs.setTidRefreshToken("a-refresh-token-of-another-session");
        prefs.setTidAccessToken("a-token-the-server-never-issued");
        prefs.setTidAccessTokenExpires(System.currentTimeMillis() + 3_600_000L);
        RoutePlannerFragment fragment = open();
        pickEnd(fragment, "강남");
        fragment.getParentView().findViewById(R.id.idBtnSendCar).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DS2CErrorActivity.class.getName(), next.getComponent().getClassName());
        Activity error = Robolectric.buildActivity(DS2CErrorActivity.class, next).setup().get();
        // The error screen shows the send-destination subtitle string in its first text field.
        assertEquals(error.getString(R.string.label_error_send_destination_my_car_subtitle), text(error, ViewIds.idEngineCodeEtcText01));
    }

    /** The charge settings popup as the route planner opens it, for a route from Seoul station to Busan. */
    private static Activity chargeSettingPopup() {
        // Coordinates go in as string extras: start near Seoul station, end at the Busan station
        // used above. The popup is built directly, with no planner or main activity involved.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), FullLayerPopupActivity.class).putExtra("FRAGMENT", "setChargeInfo")
                .putExtra("firstStartPointLat", "37.555").putExtra("firstStartPointLon", "126.971")
                .putExtra("firstEndPointLat", "35.0806").putExtra("firstEndPointLon", "128.8714");
        return Robolectric.buildActivity(FullLayerPopupActivity.class, request).setup().get();
    }

    @Test
    public void theSavedChargerTypeShowsSelectedAndWithItDeselectedTheSettingsAskForAType() {
        StandInServer.User user = CarSession.signIn("{}");
        user.vehicles.get(0).add("batteryStatus", JsonParser.parseString("{'batteryLevel':80}"));
        AppPreferences.factory.create(RuntimeEnvironment.getApplication())
                .setChargeSettingData(new RpChargeSettingData("300", "0", "0", "20", "20", "AC3상"));
        Activity popup = chargeSettingPopup();
        // The expected 240Km matches 300 × 80%.
        TestBackend.await(() -> "240Km".equals(text(popup, ViewIds.idTextStartMile)));
        int selected = ContextCompat.getColor(popup, R.color.color_36a9e0);
        // The saved AC3 type is drawn in the selected color, and DC combo is not.
        assertEquals(selected, ((TextView) popup.findViewById(ViewIds.idTextChargerAc3Label)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) popup.findViewById(ViewIds.idTextChargerDcComboLabel)).getCurrentTextColor());
        // Tapping the already-selected AC3 image deselects it, leaving no type, so confirm shows
        // the dialog asking for one.
        popup.findViewById(ViewIds.idImageAc3).performClick();
        popup.findViewById(ViewIds.idTopBarConfirm).performClick();
        assertEquals("충전기 타입을 선택해 주세요.", MainSession.dialogText());
    }

    @Test
    public void aChargeSimulationWithNoChargerOnTheWayShowsAnError() {
        StandInServer.User user = CarSession.signIn("{}");
        // No stations are added, so the simulation finds no charger on the way and confirm ends in
        // the label_error_etc dialog; the 160Km start comes from level 40 with no saved settings.
        user.vehicles.get(0).add("batteryStatus", JsonParser.parseString("{'batteryLevel':40}"));
        Activity popup = chargeSettingPopup();
        TestBackend.await(() -> "160Km".equals(text(popup, ViewIds.idTextStartMile)));
        popup.findViewById(ViewIds.idTopBarConfirm).performClick();
        TestBackend.await(() -> MainSession.dialog() != null);
        assertEquals(popup.getString(R.string.label_error_etc), MainSession.dialogText());
    }

    @Test
    public void theChargeSettingsAskForAnEndFirst() throws Exception {
        CarSession.signIn("{}");
        RoutePlannerFragment fragment = open();
        fragment.getParentView().findViewById(R.id.idBtnChargeSetting).performClick();
        // Without an end the planner shows only a toast and starts no activity.
        assertEquals(fragment.getString(R.string.label_route_select_points), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noServiceCentreOfTheChosenServiceNearbyIsToldAndNoPagerShown() throws Exception {
        CarSession.signIn("{}");
        RoutePlannerFragment fragment = open();
        fragment.getParentView().findViewById(ViewIds.idImgCenterInfo).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity setting = Robolectric.buildActivity(AroundAsCenterSettingActivity.class, filter).setup().get();
        // No centre of service type 3 is seeded, so after Apply the planner toasts
        // label_route_no_result and hides the centre pager.
        setting.findViewById(ViewIds.idTextServiceType3).performClick();
        setting.findViewById(ViewIds.idTextBtnApply).performClick();
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        TestBackend.await(() -> fragment.getString(R.string.label_route_no_result).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, fragment.getParentView().findViewById(ViewIds.idPagerAsCenter).getVisibility());
    }
}
