/*
 * Drives the analog compass screen under Robolectric through its sensors, touches, key presses and
 * dialogs, and checks what it shows and saves. Tests that need saved state put it into the app's
 * "compass_real" preferences first. They then start the screen with start(), which registers an
 * accelerometer and a magnetometer before the activity is created. The Device helper feeds
 * readings to the listeners the screen registered. Assertions read the activity's fields, its
 * views' text and the dialogs Robolectric records as shown.
 */
package co.kr.zalvizo.sonkycomapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.compass.core.CompassCalibrationDialog;
import app.compass.core.ExitDialog;
import app.compass.core.RateDialog;
import app.compass.core.SensorStatusDialog;

@RunWith(RobolectricTestRunner.class)
public class AnalogScreenTest {

    /**
     * Fetched afresh before each test and used to load the drawables and strings that the screen's
     * output is compared against.
     */
    Application app;
    /**
     * The same preferences file the screen reads on start and writes to, so values put here before
     * start() reach the activity, and values it saves can be read back.
     */
    SharedPreferences prefs;

    @Before
    public void deviceWithCompassSensors() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("compass_real", 0);
    }

    /**
     * Sensors must be added before setup(), because the activity looks for them as it is created;
     * missingSensorAsksToExit builds the screen without them to get the exit dialog.
     */
    CompassActivity start() {
        Device.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        return Robolectric.buildActivity(CompassActivity.class).setup().get();
    }

    @Test
    public void startRestoresTheSavedBezelAngle() {
        // commit() writes synchronously, so the angle is stored before the activity reads it.
        prefs.edit().putFloat("lastangle_saved", 42f).commit();
        CompassActivity activity = start();
        assertEquals(42f, activity.compassView.compassDegrees, 0f);
        assertEquals(42f, activity.lastAngle, 0f);
    }

    @Test
    @Config(qualifiers = "w540dp-h1170dp-xhdpi")
    public void viewsScaleFromThe720By1280Design() {
        // At xhdpi (2 px per dp) the qualifier gives 1080 × 2340 px, and 2340 / 1280 ≈ 1.83, so
        // 720 × 1.83 ≈ 1316; 135 and 195 are 90 and 130 times 1.5.
        CompassActivity activity = start();
        // 1080 x 2340 px: the dial follows the height ratio, the others the smaller ratio, 1.5.
        assertEquals(1316, activity.compassView.getLayoutParams().width);
        assertEquals(1316, activity.compassView.getLayoutParams().height);
        assertEquals(135, activity.findViewById(R.id.direction_background).getLayoutParams().height);
        // The ruler keeps its MATCH_PARENT width, so only its height is scaled.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.rulerView.getLayoutParams().width);
        assertEquals(195, activity.rulerView.getLayoutParams().height);
    }

    @Test
    public void headingTurnsTheNeedleAndNamesTheDirection() {
        CompassActivity activity = start();
        // The needle turns opposite to the heading: 360 − 100.5 = 259.5. The text truncates 100.5
        // to 100 and names the E sector.
        Device.face(100.5);
        assertEquals(259.5f, activity.compassView.needleDegrees, 0.1f);
        assertEquals("100˚E", Device.text(activity, R.id.direction_text1));
        // From 337.5 on, the ninth entry names north again.
        Device.face(350.5);
        assertEquals("350˚N", Device.text(activity, R.id.direction_text1));
    }

    @Test
    public void savedNorthAdjustmentShiftsTheHeadingAndWrapsBelowZero() {
        // The adjustment is added to the heading: 100.5 + 30 = 130.5, shown as 130 in the SE
        // sector.
        prefs.edit().putFloat("adjust_degree", 30f).commit();
        CompassActivity activity = start();
        Device.face(100.5);
        assertEquals("130˚SE", Device.text(activity, R.id.direction_text1));
        // 340.5 + 30 = 370.5 wraps to 10.5, so the needle sits at 360 − 10.5 = 349.5 and the text
        // reads 10 in the N sector.
        Device.face(340.5);
        assertEquals(349.5f, activity.compassView.needleDegrees, 0.1f);
        assertEquals("10˚N", Device.text(activity, R.id.direction_text1));
    }

    /**
     * Drawables loaded separately are different objects, so the icon is identified by its shared
     * ConstantState, which assertSame compares.
     */
    static Drawable.ConstantState icon(CompassActivity activity) {
        return activity.alertSensorImage.getBackground().getConstantState();
    }

    @Test
    public void lowAccuracyOrAFieldOutside25To65ShowsTheWarningWhoseTapOpensSensorStatusAndItsGuide() {
        CompassActivity activity = start();
        // Accuracy 1 is SENSOR_STATUS_ACCURACY_LOW. The field (0, 30, −33) is about 44.6 µT,
        // inside the 25–65 range, so the low-accuracy icon alone raises the warning.
        Device.send(Sensor.TYPE_MAGNETIC_FIELD, 1, 0f, 30f, -33f);
        assertEquals(View.VISIBLE, activity.alertSensorInfo.getVisibility());
        assertSame(app.getDrawable(R.drawable.status_low).getConstantState(), icon(activity));
        // At accuracy 3 with the same in-range field, the warning hides again.
        Device.send(Sensor.TYPE_MAGNETIC_FIELD, 3, 0f, 30f, -33f);
        assertEquals(View.GONE, activity.alertSensorInfo.getVisibility());
        // (0, 60, −40) has strength √5200 ≈ 72.1 µT, above 65, so the magnetic icon shows.
        Device.send(Sensor.TYPE_MAGNETIC_FIELD, 3, 0f, 60f, -40f);
        assertEquals(View.VISIBLE, activity.alertSensorInfo.getVisibility());
        assertSame(app.getDrawable(R.drawable.status_magnetic).getConstantState(), icon(activity));
        // (0, 15, −5) has strength √250 ≈ 15.8 µT, below 25, so the warning stays visible.
        Device.send(Sensor.TYPE_MAGNETIC_FIELD, 3, 0f, 15f, -5f);
        assertEquals(View.VISIBLE, activity.alertSensorInfo.getVisibility());

        activity.alertSensorImage.performClick();
        assertEquals(View.GONE, activity.alertSensorInfo.getVisibility());
        Dialog status = ShadowDialog.getLatestDialog();
        assertTrue(status instanceof SensorStatusDialog);
        // The open dialog keeps receiving readings: 72.1 µT is shown truncated to 72, together
        // with the high-field message.
        Device.send(Sensor.TYPE_MAGNETIC_FIELD, 3, 0f, 60f, -40f);
        assertEquals("72 µT", ((android.widget.TextView) status.findViewById(R.id.ssd_magnetic_str)).getText().toString());
        assertEquals(app.getString(R.string.sensor_info_high_mag), ((android.widget.TextView) status.findViewById(R.id.ssd_sensor_check_info)).getText().toString());
        // The guide button closes the status dialog and opens the calibration guide in its place.
        status.findViewById(R.id.button_view_guide).performClick();
        assertFalse(status.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CompassCalibrationDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bezelDragTurnsAboutTheViewsCentreAndIsSavedOnPause() {
        // Built through a controller instead of start(), so the test can later pause this same
        // activity.
        Device.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        CompassView bezel = controller.get().compassView;
        float cx = bezel.centerX;
        float cy = bezel.centerY;
        // The centre is read from the laid-out view, so the touches below are placed relative to
        // the point the bezel itself turns about.
        assertTrue(cx > 0 && cx != 360f);
        // The finger starts 100 px right of the centre (0°) and moves to 100 px below it, which is
        // 90° with y growing downward. The bezel therefore turns by the 90° between the two
        // angles.
        bezel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx + 100, cy, 0));
        bezel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, cx, cy + 100, 0));
        assertEquals(90f, bezel.compassDegrees, 0.01f);
        // Pausing writes the bezel angle to "lastangle_saved", the key that
        // startRestoresTheSavedBezelAngle reads back.
        controller.pause();
        assertEquals(90f, prefs.getFloat("lastangle_saved", 0f), 0.01f);
    }

    @Test
    public void leavingTheScreenLetsTheBezelsFrameEndBeforeItsBitmapsGo() throws InterruptedException {
        CompassView bezel = start().compassView;
        // The slow surface's holder hands out its own canvas from lockCanvas, and each bitmap draw
        // on it blocks for 200 ms.
        Device.SlowSurface surface = new Device.SlowSurface();
        bezel.holder = surface.holder;
        // surfaceChanged starts the bezel's render thread drawing onto the slow canvas.
        bezel.surfaceChanged(surface.holder, 0, bezel.width, bezel.height);
        // Waits until a draw has begun, so the destroy below lands in the middle of a frame.
        assertTrue(surface.drawing.await(5, TimeUnit.SECONDS));
        // surfaceDestroyed must wait for the render thread to end before the bitmaps are released.
        // The next two asserts check that the thread is gone and that no draw saw a recycled or
        // null bitmap.
        bezel.surfaceDestroyed(surface.holder);
        assertFalse(bezel.renderThread.isAlive());
        assertFalse(surface.drewGoneBitmap);
    }

    @Test
    public void rulerUnitButtonsSaveRedrawAndToast() {
        CompassActivity activity = start();
        // Clears the invalidation left by the first layout, so the next check sees only the redraw
        // caused by the button.
        shadowOf(activity.rulerView).clearWasInvalidated();
        activity.findViewById(R.id.ruler_button_125).performClick();
        assertEquals("125", activity.rulerView.rulerUnit);
        assertTrue(shadowOf(activity.rulerView).wasInvalidated());
        assertEquals(app.getString(R.string.str_unit_change), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ruler_button_150).performClick();
        assertEquals("150", prefs.getString("ruler_flag", ""));
        // A freshly started screen reads the saved unit back from "ruler_flag".
        assertEquals("150", start().rulerView.rulerUnit);
        start().findViewById(R.id.ruler_button_mm).performClick();
        assertEquals("mm", prefs.getString("ruler_flag", ""));
    }

    /**
     * Sends the back key straight to onKeyDown, the handler that decides between the rating dialog
     * and leaving.
     */
    static void back(CompassActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAsksForARatingUntilRated() {
        CompassActivity first = start();
        back(first);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog);
        // "Later" finishes the screen and leaves "fivestar_yn" at "N", so the next back press asks
        // again.
        rate.findViewById(R.id.txt_later).performClick();
        assertTrue(first.isFinishing());
        assertEquals("N", prefs.getString("fivestar_yn", "N"));

        CompassActivity second = start();
        back(second);
        // "Yes" saves "Y", opens the app's store page built from its package name, and finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertEquals("Y", prefs.getString("fivestar_yn", "N"));
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(second).getNextStartedActivity().getDataString());
        assertTrue(second.isFinishing());

        // Once the app is rated, back shows no further dialog, so the count of shown dialogs stays
        // the same.
        int shown = ShadowDialog.getShownDialogs().size();
        back(start());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void missingSensorAsksToExit() {
        // No sensors are added here, so the sensor manager offers neither an accelerometer nor a
        // magnetometer and the screen shows its exit dialog on start.
        CompassActivity first = Robolectric.buildActivity(CompassActivity.class).setup().get();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        // "No" only dismisses the dialog; the test then shows it again to try "yes", which
        // finishes the activity.
        exit.findViewById(R.id.txt_finish_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(first.isFinishing());
        exit.show();
        exit.findViewById(R.id.txt_finish_yes).performClick();
        assertTrue(first.isFinishing());
    }
}
