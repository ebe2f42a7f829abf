/*
 * Checks the digital screen's dial, spirit level and field-strength bar against sensor readings.
 * It also checks that the render thread ends when the surface goes, and the length of the bar's
 * fill. start() saves the digital mode and adds both sensors before the activity is built, and
 * Device feeds the readings.
 */
package co.kr.zalvizo.sonkycomapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitalScreenTest {

    CompassActivityDigital start() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("compass_real", 0).edit().putString("compass_mode", "digital").commit();
        Device.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        return Robolectric.buildActivity(CompassActivityDigital.class).setup().get();
    }

    @Test
    public void dialLevelAndFieldStrengthFollowTheSensors() {
        CompassActivityDigital activity = start();
        CompassViewDigital dial = activity.findViewById(R.id.compassview_digital);
        LevelView level = activity.findViewById(R.id.level_view);
        MagneticView bar = activity.findViewById(R.id.magnetic_view);

        Device.face(100.5);
        // As on the analog screen, 360 − 100.5 = 259.5. The field from face() is √(30² + 33²) ≈
        // 44.6 µT, shown as 44 with the bar in blue.
        assertEquals(259.5f, dial.needleDegrees, 0.1f);
        assertEquals("100˚E", Device.text(activity, R.id.txt_dig_degree));
        assertEquals("44", Device.text(activity, R.id.dig_magnetic_str));
        assertEquals(Color.parseColor("#007fdd"), bar.fillPaint.getColor());

        // The level view holds the raw x and y accelerations, while the screen writes them as
        // signed whole degrees.
        Device.send(Sensor.TYPE_ACCELEROMETER, 3, 1.55f, -2.08f, 9.5f);
        assertEquals(" 15˚", Device.text(activity, R.id.dig_level_x));
        assertEquals("-20˚", Device.text(activity, R.id.dig_level_y));
        assertEquals(1.55f, level.tiltX, 0f);
        assertEquals(-2.08f, level.tiltY, 0f);

        // (0, 90, −80) has strength √14500 ≈ 120.4 µT, shown as 120. The bar's value stops at 100
        // and the bar turns red.
        Device.send(Sensor.TYPE_MAGNETIC_FIELD, 3, 0f, 90f, -80f);
        assertEquals("120", Device.text(activity, R.id.dig_magnetic_str));
        assertEquals(100, bar.magneticValue);
        assertEquals(Color.RED, bar.fillPaint.getColor());
        // (0, 10, −5) is about 11.2 µT, which turns the bar yellow.
        Device.send(Sensor.TYPE_MAGNETIC_FIELD, 3, 0f, 10f, -5f);
        assertEquals(Color.parseColor("#ffff00"), bar.fillPaint.getColor());
    }

    @Test
    public void leavingTheScreenLetsTheDialsFrameEndBeforeItsBitmapGoes() throws InterruptedException {
        CompassViewDigital dial = start().findViewById(R.id.compassview_digital);
        Device.SlowSurface surface = new Device.SlowSurface();
        // Same sequence as the analog bezel: the render thread must end before the dial's bitmap
        // is released.
        dial.holder = surface.holder;
        dial.surfaceChanged(surface.holder, 0, dial.width, dial.height);
        assertTrue(surface.drawing.await(5, TimeUnit.SECONDS));
        dial.surfaceDestroyed(surface.holder);
        assertFalse(dial.renderThread.isAlive());
        assertFalse(surface.drewGoneBitmap);
    }

    @Test
    public void fieldBarFillsItsShareOfTheBar() {
        MagneticView bar = start().findViewById(R.id.magnetic_view);
        // An exact 100 × 1000 measure gives the bar a known length before it is drawn.
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888));
        bar.setMagnetic(50);
        bar.onDraw(canvas);
        // The bar runs from y 100 to 900: half of it is 400 px, filled from y 500.
        assertEquals(400, bar.fillTop);
        // fillTop counts from the bar's top at y 100: 800 × (100 − 10) / 100 = 720, so the fill
        // begins at y 820.
        bar.setMagnetic(10);
        bar.onDraw(canvas);
        assertEquals(720, bar.fillTop);
    }
}
