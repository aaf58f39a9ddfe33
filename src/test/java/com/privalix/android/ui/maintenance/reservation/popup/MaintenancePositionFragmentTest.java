/*
 * Opens FullLayerPopupActivity on its "maintenancePosition" fragment, passing a centre as an
 * extra, after signing in and placing the device through CarSession. In both tests the centre name
 * must appear as soon as the activity is set up. With GPS on, the test waits for the route's
 * distance, time and fare. With GPS off, it expects the location-settings prompt, checks that
 * confirming it starts the system location settings, and checks that no distance is shown.
 */
package com.privalix.android.ui.maintenance.reservation.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privalix.android.TestBackend;
import com.privalix.android.ViewIds;
import com.privalix.android.data.AsCenterData;
import com.privalix.android.rnw.R;
import com.privalix.android.ui.main.MainSession;
import com.privalix.android.ui.maintenance.CarSession;
import com.privalix.android.ui.popup.FullLayerPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A service centre on the map with my position (FullLayerPopupActivity "maintenancePosition"). */
@RunWith(RobolectricTestRunner.class)
public class MaintenancePositionFragmentTest {

    /** The popup for a centre near Seoul station, with the device there and its location on or off. */
    private static Activity open(boolean locationOn) {
        CarSession.signIn("{}");
        Application app = RuntimeEnvironment.getApplication();
        // The device is placed before the activity is built, so its setup already sees the
        // permission, the provider state and the last fix.
        CarSession.placeDevice(locationOn);
        AsCenterData.Data centre = new Gson().fromJson("{'asrName':'성수 서비스센터','asrAddr':'서울특별시 성동구 성수이로 51',"
                + "'assLat':'37.5446','assLon':'127.0557'}", AsCenterData.Data.class);
        // The centre goes into the intent as an extra, so AsCenterData.Data must be Parcelable or
        // Serializable for putExtra to accept it.
        Intent intent = new Intent(app, FullLayerPopupActivity.class).putExtra("FRAGMENT", "maintenancePosition").putExtra("centerInfo", centre);
        Activity activity = Robolectric.buildActivity(FullLayerPopupActivity.class, intent).setup().get();
        assertEquals("성수 서비스센터", text(activity, R.id.idTextCenterName));
        return activity;
    }

    @Test
    public void theCentreAndMyPositionShowTheRoutesDistanceTimeAndFare() {
        Activity activity = open(true);
        TestBackend.await(() -> text(activity, R.id.idTextDistance).length() > 0);
        // Distance, time and fare are joined with plain spaces. Any no-break space inside a value
        // has already been turned into a plain one by text().
        assertEquals("7.6km 0시간 8분 1200", text(activity, R.id.idTextDistance) + " " + text(activity, R.id.idTextTime) + " "
                + text(activity, R.id.idTextFare));
    }

    @Test
    public void withLocationOffTheCentreIsShownAndTheLocationSettingsOffered() {
        Activity activity = open(false);
        // The prompt is checked right after open() returns, with no wait, so it must already be
        // showing once setup completes.
        assertEquals("위치정보 사용 설정이 되어 있지 않습니다. 설정화면으로 이동하시겠습니까?", MainSession.dialogText());
        MainSession.dialog().findViewById(ViewIds.dialog_btn_positive).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // With the provider off, the distance field must stay empty.
        assertEquals("", text(activity, R.id.idTextDistance));
    }

    private static String text(Activity activity, int id) {
        // U+00A0 no-break spaces are replaced with plain spaces, so the expected strings can be
        // written with ordinary spaces.
        return ((TextView) activity.findViewById(id)).getText().toString().replace((char) 0xA0, (char) 0x20);
    }
}
