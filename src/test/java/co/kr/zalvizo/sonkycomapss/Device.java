package co.kr.zalvizo.sonkycomapss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The device stand-in's sensors, as the tests drive them. */
final class Device {

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    static void addSensors(int... types) {
        for (int type : types) {
            shadowOf(sensors()).addSensor(ShadowSensor.newInstance(type));
        }
    }

    static void send(int type, int accuracy, float... values) {
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors().getDefaultSensor(type)).setAccuracy(accuracy).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** Held flat with its top `heading` degrees east of magnetic north, in a field of 44 µT; past the 160 ms redraw gate. */
    static void face(double heading) {
        // The screens' gate reads the wall clock, which Robolectric's looper does not move.
        try {
            Thread.sleep(170);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        double h = Math.toRadians(heading);
        send(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, (float) (-30 * Math.sin(h)), (float) (30 * Math.cos(h)), -33f);
        send(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, 0f, 0f, 9.81f);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A screen surface on which each bitmap takes 200 ms to draw; notes a bitmap gone (recycled or null) by the draw's end. */
    static final class SlowSurface extends Canvas {
        final CountDownLatch drawing = new CountDownLatch(1);
        volatile boolean drewGoneBitmap;
        final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> method.getName().equals("lockCanvas") ? this : null);

        @Override
        public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
            draw(bitmap);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            draw(bitmap);
        }

        void draw(Bitmap bitmap) {
            drawing.countDown();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            drewGoneBitmap |= bitmap == null || bitmap.isRecycled();
        }
    }
}
