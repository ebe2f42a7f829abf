/*
 * Checks the location side of the digital compass screen. It covers when the screen asks for GPS
 * updates and how each location is written as degrees, minutes and seconds with accuracy and
 * altitude. It also checks when updates stop, and how refused permissions and a Korean consent
 * prompt on older Android are handled. Each test saves the digital mode and turns the network off
 * first, then builds the screen and pushes locations through the shadow LocationManager with
 * deliver(). The requests recorded by that shadow show whether the screen is listening.
 */
package co.kr.zalvizo.sonkycomapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.compass.core.PermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class DigitalLocationTest {

    /**
     * Both location permissions, in the order used for the permission result in
     * permissionsRefusedForGoodOpenTheDialogWhoseGrantOpensThisAppsSettings.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    Application app;
    LocationManager locationManager;

    @Before
    public void digitalModeOffline() {
        app = RuntimeEnvironment.getApplication();
        // Stores "digital" as the saved compass mode before the digital screen is built.
        app.getSharedPreferences("compass_real", 0).edit().putString("compass_mode", "digital").commit();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // No network, so no weather request goes out from these tests.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Altitude is set only when given, so null leaves the location without one and the screen
     * shows "Unknown".
     */
    static Location fix(double lat, double lng, float accuracy, Double altitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        if (altitude != null) {
            fix.setAltitude(altitude);
        }
        return fix;
    }

    /** Fixes come at most once a second, as the app asked. */
    static void deliver(Location fix) {
        // Idling two seconds of looper time first lets the once-a-second interval pass since the
        // previous location, so this one is not held back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Stamped with the current wall-clock time and elapsed realtime, so the location reads as
        // new.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        // Runs the listener callbacks that simulateLocation queues on the main looper, so the
        // views are updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(CompassActivityDigital activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void grantedPermissionsConnectAndEachFixShowsItsPlaceUntilPause() {
        shadowOf(app).grantPermissions(LOCATION);
        ActivityController<CompassActivityDigital> controller = Robolectric.buildActivity(CompassActivityDigital.class).setup();
        CompassActivityDigital activity = controller.get();
        // Lets the work posted during start-up run, so the update request is in place and the
        // connecting text is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connecting", text(activity, R.id.dig_gps_lattitude_conn));

        // 37.5° is 37° plus 0.5 × 60 = 30'; 127.25° gives 15'. An accuracy of 12.7 m is shown
        // truncated as ±12m.
        deliver(fix(37.5, 127.25, 12.7f, null));
        assertEquals("37˚ 30' 0\"", text(activity, R.id.dig_gps_lattitude));
        assertEquals("127˚ 15' 0\"", text(activity, R.id.dig_gps_longtitude));
        assertEquals("±12m", text(activity, R.id.dig_gps_accuracy));
        assertEquals("Unknown", text(activity, R.id.dig_altitude_unit));

        // Southern values keep their sign in the minutes: −0.75 × 60 = −45, giving "-33˚ -45'
        // 0\"".
        deliver(fix(-33.75, 151.5, 3f, 58.0));
        assertEquals("-33˚ -45' 0\"", text(activity, R.id.dig_gps_lattitude));
        assertEquals("151˚ 30' 0\"", text(activity, R.id.dig_gps_longtitude));
        assertEquals("58", text(activity, R.id.dig_altitude_str));

        // Pausing removes the GPS request, so the location sent afterwards leaves the previous
        // coordinates on screen.
        controller.pause();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        deliver(fix(10, 20, 3f, 1.0));
        assertEquals("-33˚ -45' 0\"", text(activity, R.id.dig_gps_lattitude));
    }

    @Test
    public void permissionsRefusedForGoodOpenTheDialogWhoseGrantOpensThisAppsSettings() {
        // No permission is granted here, so the screen makes no GPS request.
        CompassActivityDigital activity = Robolectric.buildActivity(CompassActivityDigital.class).setup().get();
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // Request code 1 with both permissions denied is the result that brings up the screen's
        // permission dialog.
        activity.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        shadowOf(activity).clearNextStartedActivities();
        // The grant button opens this app's details page in system settings, addressed by a
        // package: URI, and closes the dialog.
        dialog.findViewById(R.id.txt_permission_yes).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void belowApi23AKoreanUsersLocationIsCollectedOnlyOnceTheyAgree() {
        // SDK_INT is a static field, so it is restored in finally to keep the faked level 22 out
        // of other tests.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            // Below API 23 the manifest's permissions are granted at install.
            shadowOf(app).grantPermissions(LOCATION);
            Robolectric.buildActivity(CompassActivityDigital.class).setup();
            // Declining the prompt leaves the screen without any GPS request.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

            CompassActivityDigital activity = Robolectric.buildActivity(CompassActivityDigital.class).setup().get();
            // Agreeing on a second start lets locations through, and the first one fills in the
            // latitude.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            deliver(fix(37.5, 127.25, 12.7f, null));
            assertEquals("37˚ 30' 0\"", text(activity, R.id.dig_gps_lattitude));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
