package app.compass.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import co.kr.zalvizo.sonkycomapss.CompassView;
import co.kr.zalvizo.sonkycomapss.CompassViewDigital;
import co.kr.zalvizo.sonkycomapss.LevelView;
import weatherservice.WeatherServer;

/**
 * Starts the app as its host would, outside the test run: Robolectric plays the device, a phone of
 * 720 x 1280 px with an accelerometer, a magnetometer and a barometer, on a network whose HTTP
 * goes through the weather service stand-in on this machine. The activity that the manifest names
 * as launcher is started and fed a reading; then each argument is one user step. After the start
 * and after each step the top window (a dialog, else the activity) is saved as
 * target/screen-N.png and its texts and any toast it showed are printed. At the end the screen is
 * paused and stopped, as when the user leaves the app, and the app's preferences and databases are
 * kept in target/device/ until the next start.
 *
 * Steps: an id name taps that view (e.g. button_setting, change_digital, alert_sensor_img);
 * "back" presses and releases the back key; "grant" / "refuse" answer the location permission
 * request (refuse is for good); "fix:LAT,LNG[,ALT]" sends a GPS fix; "pressure:HPA" a barometer
 * reading; "field:X,Y,Z[,ACCURACY]" a magnetometer reading in µT (accuracy 0 to 3, default 3);
 * "tilt:X,Y,Z" an accelerometer reading in m/s²; "drag:ID,X1,Y1,X2,Y2" drags a finger on the view
 * with that id from (X1, Y1) to (X2, Y2) in its own px; "offline" drops the network; "nosensors"
 * as the first step starts on a device without sensors.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceHost {

    static final File DEVICE = new File("target/device");
    static final String[] KEPT = {"shared_prefs", "databases"};

    final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    Activity activity;
    int screen = 0;
    int toasts = 0;
    float[] gravity = {0f, 0f, 9.81f};
    float[] field = {0f, 22f, -39f};
    int fieldAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

    public static void main(String[] args) throws Exception {
        WeatherServer server = WeatherServer.start(0);
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The test runs in Robolectric's own class loader, which has its own copy of this class.
        System.setProperty("host.steps", String.join(" ", args));
        Result result = JUnitCore.runClasses(DeviceHost.class);
        server.stop();
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String[] steps = System.getProperty("host.steps", "").trim().split("\\s+");
        Application app = RuntimeEnvironment.getApplication();
        for (String kept : KEPT) {
            copy(new File(DEVICE, kept), new File(app.getDataDir(), kept));
        }
        int first = 0;
        if (!steps[0].equals("nosensors")) {
            SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
            for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PRESSURE}) {
                shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
            }
        } else {
            first = 1;
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        settle();
        show("start");
        for (int i = first; i < steps.length && !steps[i].isEmpty(); i++) {
            step(steps[i]);
            show(steps[i]);
        }
        screens.peek().pause().stop();
        for (String kept : KEPT) {
            copy(new File(app.getDataDir(), kept), new File(DEVICE, kept));
        }
    }

    void step(String step) {
        Application app = RuntimeEnvironment.getApplication();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (step.equals("back") && dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (step.equals("back")) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // A dialog that the key-down opened takes the focus, and with it the key-up.
            Dialog opened = ShadowDialog.getLatestDialog();
            if (opened == null || opened == dialog || !opened.isShowing()) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (step.equals("grant") || step.equals("refuse")) {
            String[] asked = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            int answer = step.equals("grant") ? 0 : -1;
            if (answer == 0) {
                shadowOf(app).grantPermissions(asked);
            }
            // The system's permission dialog pauses the screen while it asks.
            screens.peek().pause();
            activity.onRequestPermissionsResult(1, asked, new int[]{answer, answer});
            screens.peek().resume();
        } else if (step.startsWith("fix:")) {
            String[] v = step.substring(4).split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(v[0]));
            fix.setLongitude(Double.parseDouble(v[1]));
            fix.setAccuracy(5);
            if (v.length > 2) {
                fix.setAltitude(Double.parseDouble(v[2]));
            }
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).simulateLocation(fix);
        } else if (step.startsWith("pressure:")) {
            send(Sensor.TYPE_PRESSURE, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, Float.parseFloat(step.substring(9)));
        } else if (step.startsWith("field:")) {
            String[] v = step.substring(6).split(",");
            field = new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2])};
            fieldAccuracy = v.length > 3 ? Integer.parseInt(v[3]) : SensorManager.SENSOR_STATUS_ACCURACY_HIGH;
        } else if (step.startsWith("tilt:")) {
            String[] v = step.substring(5).split(",");
            gravity = new float[]{Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2])};
        } else if (step.equals("offline")) {
            shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        } else {
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            String[] v = step.startsWith("drag:") ? step.substring(5).split(",") : new String[]{step};
            int id = app.getResources().getIdentifier(v[0], "id", app.getPackageName());
            View view = id == 0 ? null : root.findViewById(id);
            if (view == null || !view.isShown()) {
                System.out.println("no view " + v[0] + " shown on this screen");
                return;
            } else if (v.length == 1) {
                view.performClick();
            } else {
                drag(root, view, Float.parseFloat(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3]), Float.parseFloat(v[4]));
            }
        }
        settle();
    }

    /** A finger down at (x1, y1) of the view, moved to (x2, y2) in ten steps and lifted, through the window. */
    void drag(View root, View view, float x1, float y1, float x2, float y2) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + x1 + (x2 - x1) * f, at[1] + y1 + (y2 - y1) * f, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the main thread and the app's background tasks run, and follows a started screen. */
    void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                ActivityController<? extends Activity> previous = screens.pop();
                if (activity.isFinishing()) {
                    previous.pause().stop().destroy();
                } else {
                    previous.pause().stop();
                    screens.push(previous);
                }
                open(next);
            } else if (next != null) {
                System.out.println("started: " + next.toUri(0));
            } else if (activity.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                activity = screens.peek().restart().resume().get();
            }
        }
    }

    void open(Intent intent) {
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            screens.push(controller);
            activity = controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sensors keep reporting: by default held flat, facing north in a field of 45 µT. The
     * screens redraw at most once in 160 ms of the wall clock, which the looper does not move, so
     * the magnetometer reports 170 ms after the accelerometer and redraws with both readings.
     */
    void feed() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        send(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_STATUS_ACCURACY_HIGH, gravity);
        Thread.sleep(170);
        send(Sensor.TYPE_MAGNETIC_FIELD, fieldAccuracy, field);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void send(int type, int accuracy, float... values) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(type);
        if (sensor != null) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(values).setAccuracy(accuracy)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        }
    }

    void show(String step) throws Exception {
        feed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean onDialog = dialog != null && dialog.isShowing();
        View root = onDialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        String name = onDialog ? dialog.getClass().getSimpleName() : activity.getClass().getSimpleName();
        if (activity.isFinishing() && !onDialog) {
            System.out.println("== " + step + ": the app has closed");
            printToast();
            return;
        }
        Bitmap picture = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        root.draw(canvas);
        drawSurfaces(root, canvas);
        File png = new File("target/screen-" + (screen++) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + step + ": " + name + ", picture " + png);
        printTexts(root);
        printToast();
    }

    void printToast() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** SurfaceViews draw on their own surface, which the window's picture lacks. */
    void drawSurfaces(View view, Canvas canvas) {
        if (view instanceof SurfaceView && view.getWidth() > 0) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
            SurfaceView surface = (SurfaceView) view;
            if (view instanceof CompassView) {
                CompassView compass = (CompassView) view;
                compass.surfaceChanged(surface.getHolder(), 0, view.getWidth(), view.getHeight());
                compass.drawFrame(canvas);
                compass.surfaceDestroyed(surface.getHolder());
            } else if (view instanceof CompassViewDigital) {
                CompassViewDigital compass = (CompassViewDigital) view;
                compass.surfaceChanged(surface.getHolder(), 0, view.getWidth(), view.getHeight());
                compass.drawFrame(canvas);
                compass.surfaceDestroyed(surface.getHolder());
            } else if (view instanceof LevelView) {
                ((LevelView) view).drawLevel(canvas);
            }
            canvas.restore();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                drawSurfaces(group.getChildAt(i), canvas);
            }
        }
    }

    void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + id + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File f : files) {
            Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
