/*
 * Opens the settings menu of each compass screen and checks which entries it offers and what each
 * one starts, saves or dismisses. openMenu clicks a screen's settings button and returns the
 * dialog it shows. shown() lists the visible optional entries, and click() taps an entry and runs
 * any work it posts on the main looper. Preferences in "compass_real" carry the north adjustment
 * and the saved mode between screens, and ads are counted from each screen's ad container.
 */
package co.kr.zalvizo.sonkycomapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.compass.core.AdjustDialog;
import app.compass.core.MenuDialog;

/** The settings menu of each screen and what its buttons open. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * The entries that show or hide depending on screen and consent; shown() reports them in this
     * order.
     */
    static final int[] MENU = {R.id.ruler_setting, R.id.change_digital, R.id.change_analog, R.id.change_azimuth, R.id.privacy_button};

    Application app;
    SharedPreferences prefs;

    @Before
    public void deviceWithCompassSensors() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("compass_real", 0);
        // Both sensors are added before each test, so the screens start normally instead of
        // offering to exit.
        Device.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
    }

    static Dialog openMenu(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof MenuDialog);
        return menu;
    }

    /**
     * Joins the resource entry names of the visible entries with spaces, giving for example
     * "ruler_setting change_digital change_azimuth" on the analog screen.
     */
    static String shown(Dialog menu) {
        StringBuilder shown = new StringBuilder();
        for (int id : MENU) {
            if (menu.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.append(menu.getContext().getResources().getResourceEntryName(id)).append(' ');
            }
        }
        return shown.toString().trim();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs whatever the tap posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void analogMenuOpensRulerCalibrationAndNorthAdjustWhichSavesAndResets() {
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        Dialog menu = openMenu(activity, R.id.button_setting);
        assertEquals("ruler_setting change_digital change_azimuth", shown(menu));
        click(menu, R.id.ruler_setting);
        assertFalse(menu.isShowing());
        // The ruler entry closes the menu and opens RulerSettingActivity.
        assertEquals(RulerSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Device.face(100.5);
        click(openMenu(activity, R.id.button_setting), R.id.change_azimuth);
        Dialog adjust = ShadowDialog.getLatestDialog();
        assertTrue(adjust instanceof AdjustDialog);
        // Adjusting saves the amount that brings the current heading to north: 360 − 100.5 =
        // 259.5.
        click(adjust, R.id.button_and_adjust);
        assertFalse(adjust.isShowing());
        assertEquals(259.5f, prefs.getFloat("adjust_degree", 0f), 0.1f);
        Device.face(100.5);
        // With the same heading, 100.5 + 259.5 = 360, which the screen writes as 360 in the N
        // sector.
        assertEquals("360˚N", Device.text(activity, R.id.direction_text1));

        click(openMenu(activity, R.id.button_setting), R.id.change_azimuth);
        // Reset stores 0, so the heading is shown unadjusted again.
        click(ShadowDialog.getLatestDialog(), R.id.button_and_adjust_reset);
        assertEquals(0f, prefs.getFloat("adjust_degree", 1f), 0f);
        Device.face(100.5);
        assertEquals("100˚E", Device.text(activity, R.id.direction_text1));
    }

    @Test
    public void switchingModesIsSavedAndTheNextStartOpensTheSavedMode() {
        CompassActivity analog = Robolectric.buildActivity(CompassActivity.class).setup().get();
        click(openMenu(analog, R.id.button_setting), R.id.change_digital);
        assertEquals("digital", prefs.getString("compass_mode", ""));
        assertTrue(analog.isFinishing());
        assertEquals(CompassActivityDigital.class.getName(), shadowOf(analog).getNextStartedActivity().getComponent().getClassName());

        // With "digital" saved, a new analog screen finishes at once and forwards to the digital
        // one. Building from the forwarded intent opens that screen.
        CompassActivity relaunched = Robolectric.buildActivity(CompassActivity.class).setup().get();
        assertTrue(relaunched.isFinishing());
        Intent next = shadowOf(relaunched).getNextStartedActivity();
        CompassActivityDigital digital = Robolectric.buildActivity(CompassActivityDigital.class, next).setup().get();
        Dialog menu = openMenu(digital, R.id.dig_setting_button);
        // The digital menu offers only switching back to analog and the north adjustment.
        assertEquals("change_analog change_azimuth", shown(menu));
        click(menu, R.id.change_analog);
        assertEquals("analog", prefs.getString("compass_mode", ""));
        assertTrue(digital.isFinishing());
        assertEquals(CompassActivity.class.getName(), shadowOf(digital).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void digitalNorthAdjustSavesTheHeadingAndResets() {
        prefs.edit().putString("compass_mode", "digital").commit();
        CompassActivityDigital digital = Robolectric.buildActivity(CompassActivityDigital.class).setup().get();
        Device.face(100.5);
        click(openMenu(digital, R.id.dig_setting_button), R.id.change_azimuth);
        click(ShadowDialog.getLatestDialog(), R.id.button_and_adjust);
        // Same as on the analog screen: saving 259.5 brings a heading of 100.5 to 360.
        assertEquals(259.5f, prefs.getFloat("adjust_degree", 0f), 0.1f);
        Device.face(100.5);
        assertEquals("360˚N", Device.text(digital, R.id.txt_dig_degree));
        click(openMenu(digital, R.id.dig_setting_button), R.id.change_azimuth);
        click(ShadowDialog.getLatestDialog(), R.id.button_and_adjust_reset);
        assertEquals(0f, prefs.getFloat("adjust_degree", 1f), 0f);
    }

    @Test
    public void rateOtherAppsAndShareStartTheirIntents() {
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        String page = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // The rate entry opens the app's store page with a VIEW intent.
        click(openMenu(activity, R.id.button_setting), R.id.rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(page, rate.getDataString());
        // The other-apps entry opens a store search by publisher.
        click(openMenu(activity, R.id.button_setting), R.id.view_another_app);
        assertEquals("https://play.google.com/store/search?q=pub:zalvizo", shadowOf(activity).getNextStartedActivity().getDataString());
        Dialog menu = openMenu(activity, R.id.button_setting);
        click(menu, R.id.view_share_app);
        assertFalse(menu.isShowing());
        // Share wraps a SEND intent, carrying the store page as text, in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Counts only AdView children, so any other views in the container are not counted.
     */
    static int ads(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.ad_view_container);
        int ads = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            ads += container.getChildAt(i) instanceof AdView ? 1 : 0;
        }
        return ads;
    }

    @Test
    public void consentUpdateStartsTheAdsOnceAndRequiredConsentShowsThePrivacyButtonInstead() {
        // Once the consent information is updated, one ad banner is added; a second screen also
        // ends up with exactly one.
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads(activity));
        CompassActivity again = Robolectric.buildActivity(CompassActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ads(again));
        assertEquals("ruler_setting change_digital change_azimuth", shown(openMenu(again, R.id.button_setting)));

        // Marking consent as required keeps ads from loading and reveals the privacy button in the
        // menu.
        UserMessagingPlatform.getConsentInformation(app).setConsentStatus(ConsentInformation.ConsentStatus.REQUIRED);
        CompassActivity required = Robolectric.buildActivity(CompassActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ads(required));
        Dialog menu = openMenu(required, R.id.button_setting);
        assertEquals("ruler_setting change_digital change_azimuth privacy_button", shown(menu));
        click(menu, R.id.privacy_button);
    }
}
