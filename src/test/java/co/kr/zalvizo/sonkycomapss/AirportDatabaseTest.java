/*
 * Checks that starting CompassActivity copies airport.db from the assets and records the copy
 * version under airport_copy_version in the compass_real preferences. A failed copy leaves the
 * version at "0" and is tried again at the next start. Once a version is recorded, the copied file
 * is not copied over again.
 */
package co.kr.zalvizo.sonkycomapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.compass.core.AirportDb;
import app.compass.core.GeoPoint;

@RunWith(RobolectricTestRunner.class)
public class AirportDatabaseTest {

    @Test
    public void airportsAreCopiedOncePerVersionAndAFailedCopyIsTriedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("compass_real", 0);
        Device.addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD);
        File db = app.getDatabasePath("airport.db");
        File folder = db.getParentFile();
        // With a plain file where the databases folder should be, the copy cannot write, so no
        // version is recorded.
        folder.delete();
        // A file where the databases folder belongs makes the copy fail.
        assertTrue(folder.createNewFile());
        Robolectric.buildActivity(CompassActivity.class).setup();
        assertEquals("0", prefs.getString("airport_copy_version", "0"));

        // Once that file is removed, the next start copies the database, and the first KR airport
        // has Incheon's coordinates.
        assertTrue(folder.delete());
        Robolectric.buildActivity(CompassActivity.class).setup();
        assertEquals("20161229", prefs.getString("airport_copy_version", "0"));
        GeoPoint incheon = (GeoPoint) new AirportDb(app).queryAirportsByNation("KR").get(0);
        assertEquals(37.4691, incheon.getLatitude(), 1e-6);
        assertEquals(126.4505, incheon.getLongitude(), 1e-6);

        long copied = db.length();
        // Appending 1024 bytes marks the file. After a third start the length is exactly copied +
        // 1024, which shows the file was not copied again.
        try (FileOutputStream out = new FileOutputStream(db, true)) {
            out.write(new byte[1024]);
        }
        Robolectric.buildActivity(CompassActivity.class).setup();
        assertEquals(copied + 1024, db.length());
    }
}
