/*
 * Checks the ruler calibration flow under Robolectric. Vertical drags on the settings screen's
 * ruler change its dpi. Save writes that dpi to the compass_real preferences under oneInch and
 * finishes the screen, and reset writes 0 there. The compass activity is built first and kept
 * alive, so its ruler's dotsPerCm shows whether it picks up each save and reset without being
 * rebuilt.
 */
package co.kr.zalvizo.sonkycomapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulerCalibrationTest {

    /**
     * Sends a down, one move and an up at x=10 with event times 0, 10 and 20 ms, so the whole
     * travel from fromY to toY reaches the ruler as a single move step.
     */
    static void drag(RulerViewCalibrate ruler, float fromY, float toY) {
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void dragChangesTheDpiSaveStoresItAndResetDropsItAndTheMainRulerReloads() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("compass_real", 0);
        Device.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // Recorded before any calibration so the reset check at the end can compare against the
        // uncalibrated value.
        double screenDotsPerCm = compass.rulerView.dotsPerCm;

        RulerSettingActivity setting = Robolectric.buildActivity(RulerSettingActivity.class).setup().get();
        double dpi = setting.ruler.dpi;
        // Moving the finger up 50 px is expected to raise dpi by exactly 50, one unit per pixel.
        drag(setting.ruler, 200, 150);
        assertEquals(dpi + 50, setting.ruler.dpi, 0.001);
        drag(setting.ruler, 150, 400);
        assertEquals(80, setting.ruler.dpi, 0.001);
        drag(setting.ruler, 100, 0);
        assertEquals(80, setting.ruler.dpi, 0.001);
        drag(setting.ruler, 300, 50);

        double saved = setting.ruler.dpi;
        setting.findViewById(R.id.button_save).performClick();
        assertTrue(setting.isFinishing());
        assertEquals((float) saved, prefs.getFloat("oneInch", 0f), 0f);
        // The compass ruler is expected to divide by 2.54 and truncate: a saved 254.0 gives 100,
        // and a saved 250.0 gives 98 rather than 98.4.
        assertEquals((int) (saved / 2.54), compass.rulerView.dotsPerCm, 0);

        RulerSettingActivity again = Robolectric.buildActivity(RulerSettingActivity.class).setup().get();
        // A newly built settings screen must start from the stored value, not from the default it
        // began with above.
        assertEquals(saved, again.ruler.dpi, 0.001);
        again.findViewById(R.id.button_reset).performClick();
        // Reading with a default of 1f means a 0f result proves that reset stored 0 under the key
        // instead of removing it.
        assertEquals(0f, prefs.getFloat("oneInch", 1f), 0f);
        assertEquals(screenDotsPerCm, compass.rulerView.dotsPerCm, 0);
    }
}
