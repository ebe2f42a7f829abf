/*
 * Checks how CompassActivityDigital fills dig_altitude_str under the Korean locale, from a
 * barometer reading of 1000 hPa, a GPS fix and a weather request sent through an HTTP proxy set by
 * system properties. Setup stores the digital mode, grants both location permissions, adds a
 * pressure sensor, starts the activity and sends the pressure event. The first test answers
 * through WeatherServer. The second uses a local HttpServer that counts requests and always
 * answers with an error body.
 */
package co.kr.zalvizo.sonkycomapss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import weatherservice.WeatherServer;

/** The digital screen's altitude: barometer, nearest airport of the locale's country, weather service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR")
public class AltitudeTest {

    Application app;
    CompassActivityDigital activity;

    @Before
    public void digitalScreenWithBarometerAndLocation() {
        app = RuntimeEnvironment.getApplication();
        // commit() writes the mode before the activity starts and reads it.
        app.getSharedPreferences("compass_real", 0).edit().putString("compass_mode", "digital").commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        // The weather request runs on the calling thread, so its answer is in before the next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(CompassActivityDigital.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The 1000 hPa pressure is what each expected altitude is computed from.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_PRESSURE)).setValues(new float[]{1000f})
                .setTimestamp(SystemClock.elapsedRealtimeNanos() + 5_000_000_000L).build());
    }

    @After
    public void noProxy() {
        // The proxy properties are JVM-wide, so clearing them stops them from reaching later
        // tests.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    void fixAt(double lat, double lng) {
        // Each fix comes with accuracy 5 and a GPS altitude of 30 m, which is the altitude
        // expected when the weather answer is an error.
        DigitalLocationTest.deliver(DigitalLocationTest.fix(lat, lng, 5f, 30.0));
    }

    String altitude() {
        return ((TextView) activity.findViewById(R.id.dig_altitude_str)).getText().toString();
    }

    @Test
    public void nearestAirportIsAskedAsFoundAndTheAltitudeComesFromItsPressure() throws Exception {
        WeatherServer server = WeatherServer.start(0);
        proxy(server.port());
        try {
            // Next to Gimpo (RKSS, 18 m, altimeter 1021 hPa, no sea-level pressure). Cut to whole
            // degrees the request would fall nearer Incheon, which reports 1021.3 hPa.
            fixAt(37.56, 126.80);
        } finally {
            // Stopping the server right after the fix is enough, because the request has already
            // finished on this thread.
            server.stop();
        }
        // The expected text is worked out like the screen's: the sea-level pressure from Gimpo's
        // 18 m and 1021 hPa, then SensorManager.getAltitude at 1000 hPa, truncated to an int.
        float seaLevel = activity.toSeaLevelPressure(18f, 1021f);
        assertEquals(Integer.toString((int) SensorManager.getAltitude(seaLevel, 1000f)), altitude());
    }

    @Test
    public void noNetworkSendsNothingAndAnErrorBodyKeepsTheGpsAltitudeAndAsksAgain() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // The answer is HTTP 200 but carries only a status message and no report.
            byte[] body = "{\"status\":{\"message\":\"no such user\",\"value\":10}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        proxy(server.getAddress().getPort());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved so it can be restored after it is dropped.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        try {
            // With no active network, a fix sends no request at all.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            fixAt(37.56, 126.80);
            assertEquals(0, requests.get());

            shadowOf(connectivity).setActiveNetworkInfo(network);
            // Back online, one request goes out, and its error body leaves the GPS altitude of 30
            // m on the screen.
            fixAt(37.56, 126.80);
            assertEquals(1, requests.get());
            assertEquals("30", altitude());

            // A fix at a nearby point sends a second request, so the error answer did not stop the
            // activity from asking again.
            fixAt(37.57, 126.81);
            assertEquals(2, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
