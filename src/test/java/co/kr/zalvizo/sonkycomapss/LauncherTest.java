/*
 * Starts whatever activity the manifest's launcher intent names and checks that it is the analog
 * compass screen. The dial, direction text and 1:25,000 ruler button must be in place. The class
 * is resolved by name from the intent, so the check follows the manifest rather than a fixed
 * class.
 */
package co.kr.zalvizo.sonkycomapss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void manifestLauncherStartsTheAnalogScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads the class named by the launcher intent's component and checks that it is an
        // Activity before building it.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        assertEquals(CompassActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.compassview) instanceof CompassView);
        assertTrue(activity.findViewById(R.id.direction_text1) instanceof TextView);
        assertEquals("1:25,000", ((Button) activity.findViewById(R.id.ruler_button_125)).getText().toString());
    }
}
