/*
 * Runs an analog compass screen. Accelerometer and magnetometer readings become a heading that
 * rotates the needle and sets a degree-and-direction label, and dragging around the dial turns it
 * by hand. State lives in the "compass_real" preferences: the hand-turned angle, a calibration
 * offset, the ruler unit, the display mode and a rating flag, each written with commit. Dialogs
 * sized from the static screen size let the user pick the ruler unit, switch to the digital
 * screen, set or reset the offset and open the privacy form, with their buttons routed through
 * dialogClickListener. A banner ad is set up at most once, either at startup or after consent.
 */
package co.kr.zalvizo.sonkycomapss;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import app.compass.core.AdjustDialog;
import app.compass.core.AirportDb;
import app.compass.core.ExitDialog;
import app.compass.core.MenuDialog;
import app.compass.core.RateDialog;
import app.compass.core.SensorStatusDialog;
import app.compass.core.UniformLayoutScaler;
import app.compass.core.WidthHeightScaler;

public class CompassActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener {
    /**
     * Length of the sliding window of recent drag rotation steps kept in angleHistory.
     */
    public static int angleHistorySize = 10;
    /**
     * Set to this activity in onCreate and cleared in onDestroy.
     */
    public static Context activeContext = null;
    /**
     * Display size in pixels, filled in by setupViewSizes and passed to every dialog constructor
     * here; both stay zero until that has run.
     */
    public static int screenHeight = 0;
    public static int screenWidth = 0;

    public AdjustDialog adjustDialog = null;
    public AdView adView;
    public FrameLayout adContainer;
    public LinearLayout adLayout;
    /**
     * Calibration offset in degrees, subtracted from the azimuth; 0 means none. Loaded from
     * adjust_degree and replaced by saveAdjust or resetAdjust.
     */
    public float adjustDegree = 0.0F;
    public ImageView alertSensorImage;
    public LinearLayout alertSensorInfo;
    public AirportDb airportDb;
    /**
     * Version tag of the bundled airport database; when it differs from the stored
     * airport_copy_version, the database is copied again.
     */
    public String airportCopyVersion = "20161229";
    public Float[] angleHistory;
    /**
     * Heading in degrees from the latest sensor fusion, in (0, 360]; saveAdjust stores it as the
     * offset.
     */
    public float azimuth = 0.0F;
    /**
     * Needle rotation given to the compass view: azimuth minus adjustDegree, wrapped into [0,
     * 360).
     */
    public float currentDegrees = 0.0F;
    public long currentTime = 0L;
    public CompassView compassView;
    public String compassMode = "analog";
    public DisplayMetrics displayMetrics;
    public Button ruler125Button;
    public Button ruler150Button;
    public Button rulerMmButton;
    public RulerView rulerView;
    public TextView directionText;
    /**
     * Nine labels, so that headings near 360 also map to N; updateDisplay picks one per 45° sector
     * centred on each direction.
     */
    public String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
    /**
     * Flips to true on the first initMobileAds call and never back.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Latest accelerometer and magnetometer samples; the heading is computed only once both are
     * non-null.
     */
    public float[] geomagnetic = null;
    public float[] gravity = null;
    /**
     * Scratch outputs for getRotationMatrix and getOrientation, reused on every event;
     * orientation[0] is overwritten with degrees.
     */
    public float[] orientation = new float[3];
    public float[] rotationMatrix = new float[9];
    /**
     * Icons indexed by sensor accuracy, from SENSOR_STATUS_UNRELIABLE (0) to
     * SENSOR_STATUS_ACCURACY_HIGH (3); filled in onCreate.
     */
    public int[] statusIcons = new int[4];
    public long lastRedrawTime = 0L;
    public float pendingAngle = 0.0F;
    public MenuDialog settingDialog = null;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public SensorManager sensorManager;
    /**
     * Heading shown in the label, 360 minus currentDegrees, so it lies in (0, 360].
     */
    public float displayDegrees = 0.0F;
    public float touchX;
    public float touchY;
    public boolean redrawing = false;
    /**
     * Total hand-turned dial angle in degrees, summed from drag steps, saved as lastangle_saved on
     * pause and restored in onCreate; the sum is never wrapped, so it can pass 360.
     */
    public float lastAngle = 0.0F;
    public ConsentInformation consentInformation;
    /**
     * Copy of fivestar_yn; "N" keeps the rating dialog appearing on back presses.
     */
    public String fiveStarStatus = "N";

    @Override
    public void onCreate(Bundle savedInstanceStateBundle) {
        super.onCreate(savedInstanceStateBundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_compass);

        // Pads the root layout by the system bar insets, because EdgeToEdge lets content draw
        // under the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relativeLayout1), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Today's date as a yyyyMMdd integer, so a plain numeric comparison orders dates.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));

        // From the threshold day on, consent is requested first. The update finishes
        // asynchronously, so canRequestAds right after it reflects only consent already stored,
        // and the callback may start the ads later. Before that day the ads start unconditionally.
        if(today >= 20240115){
            requestConsent();
            if (this.consentInformation.canRequestAds()) {
                initMobileAds();
            }
        }else{
            initMobileAds();
        }

        // The preferences must be open before switchToDigital or anything else that uses prefs or
        // prefsEditor.
        prefs = getSharedPreferences("compass_real", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        compassMode = prefs.getString("compass_mode", "analog");
        // In digital mode the activity finishes and starts the digital screen, but finish only
        // schedules the close, so the rest of onCreate still runs.
        if (compassMode.equals("digital")) {
            switchToDigital();
        }
        this.statusIcons[0] = R.drawable.status_unreliable;
        this.statusIcons[1] = R.drawable.status_low;
        this.statusIcons[2] = R.drawable.status_medium;
        this.statusIcons[3] = R.drawable.status_high;
        activeContext = this;
        this.compassView = this.findViewById(R.id.compassview);
        this.directionText = this.findViewById(R.id.direction_text1);
        this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        this.rulerView = this.findViewById(R.id.ruler);
        this.ruler125Button = this.findViewById(R.id.ruler_button_125);
        this.rulerMmButton = this.findViewById(R.id.ruler_button_mm);
        this.ruler150Button = this.findViewById(R.id.ruler_button_150);
        this.alertSensorInfo = this.findViewById(R.id.alert_sensor_info);
        this.alertSensorImage = this.findViewById(R.id.alert_sensor_img);
        this.alertSensorInfo.setVisibility(View.GONE);
        this.alertSensorImage.setOnClickListener(this);
        // Scales the views and fills screenWidth and screenHeight, which every dialog constructor
        // reads.
        setupViewSizes();
        this.initAirportDatabase();
        // angleHistorySize slots, all null at first; the drag handler shifts the array by one slot
        // on each move.
        this.angleHistory = new Float[angleHistorySize];
        this.adjustDegree = this.prefs.getFloat("adjust_degree", 0.0F);
        this.fiveStarStatus = this.prefs.getString("fivestar_yn", "N");
        this.lastAngle = this.prefs.getFloat("lastangle_saved", 0.0F);
        // Turns the dial by the angle the finger sweeps around the view centre, measured from the
        // last accepted anchor point.
        this.compassView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float eventX = event.getX();
                float eventY = event.getY();
                // ACTION_DOWN sets the anchor point.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = eventX;
                    touchY = eventY;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The pivot is the view's centre, where the dial is drawn about.
                    float cx = compassView.centerX;
                    float cy = compassView.centerY;
                    float newVector0 = eventX - cx;
                    float newVector1 = eventY - cy;
                    float oldVector0 = touchX - cx;
                    float oldVector1 = touchY - cy;
                    // Signed rotation angle between the previous and the current touch vector.
                    float cross = newVector0 * oldVector1 - newVector1 * oldVector0;
                    double mag = Math.sqrt((newVector0 * newVector0 + newVector1 * newVector1) * (oldVector0 * oldVector0 + oldVector1 * oldVector1));
                    // cross / mag is the sine of the turn, and asin keeps it within ±90°;
                    // 57.29577951308232 is 180/π. Example: old (100, 0) and new (0, 100) give
                    // cross -10000, mag 10000 and +90°.
                    float degAngle = (float) ((float) Math.asin(-(float) (cross / mag)) * 57.29577951308232);
                    // Shifts the window left by one and drops the oldest step, so the newest step
                    // goes in the last slot.
                    for (int i = 1; i < angleHistorySize; ++i) {
                        angleHistory[i - 1] = angleHistory[i];
                    }
                    angleHistory[angleHistorySize - 1] = degAngle;
                    // Steps of 0.1° or less keep the old anchor, so a slow drag builds up against
                    // it until it passes the threshold. A touch exactly on the centre gives mag 0
                    // and a NaN angle, which fails this test and is ignored.
                    if (Math.abs(degAngle) > 0.1D) {
                        touchX = eventX;
                        touchY = eventY;
                        lastAngle += degAngle;
                        compassView.setCurrentDegreesCompass(lastAngle);
                    }
                }
                // Consuming every event, including ACTION_DOWN, keeps the ACTION_MOVE events
                // coming to this listener.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so that it does not outlive the activity.
        activeContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The rating dialog appears on every back press until fivestar_yn is no longer "N", and the
        // key is still passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fiveStarStatus = prefs.getString("fivestar_yn", "N");
            if (fiveStarStatus.equals("N")) {
                showRatingDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("compass_test", "lastangle_saved:" + lastAngle);
        // commit writes synchronously, so the angle is stored before the activity can be killed.
        prefsEditor.putFloat("lastangle_saved", lastAngle);
        prefsEditor.commit();
        rulerView.destroyDrawingCache();
        // Stops sensor callbacks while the screen is hidden; onResume registers them again.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the redraw time delays the first needle update by at least 160 ms after
        // resuming.
        this.lastRedrawTime = System.currentTimeMillis();
        this.redrawing = false;
        Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magneticSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (accelerometer != null) {
            // Both sensors deliver to the same onSensorChanged, at the pace SENSOR_DELAY_UI sets.
            this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }

        if (magneticSensor != null) {
            this.sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_UI);
        }

        // Without either sensor no heading can be computed, so the alert dialog is shown on every
        // resume.
        if (accelerometer == null || magneticSensor == null) {
            this.showSensorAlertDialog();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Handles the buttons of both the menu and the adjust dialog; each case dismisses the dialog
     * field its button belongs to. Those fields must already be set by showSettingDialog or
     * showAzimuthDialog when a click arrives. The privacy case dismisses nothing.
     */
    public View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.ruler_setting:
                    Intent i = new Intent(CompassActivity.this, RulerSettingActivity.class);
                    CompassActivity.this.startActivity(i);
                    CompassActivity.this.settingDialog.dismiss();
                    break;
                case R.id.change_digital:
                    CompassActivity.this.settingDialog.dismiss();
                    CompassActivity.this.switchToDigital();
                    break;
                case R.id.change_azimuth:
                    CompassActivity.this.settingDialog.dismiss();
                    CompassActivity.this.showAzimuthDialog();
                    break;
                case R.id.button_and_adjust:
                    CompassActivity.this.adjustDialog.dismiss();
                    CompassActivity.this.saveAdjust();
                    break;
                case R.id.privacy_button:
                    CompassActivity.this.requestPrivacyForm();
                    break;
                case R.id.button_and_adjust_reset:
                    CompassActivity.this.adjustDialog.dismiss();
                    CompassActivity.this.resetAdjust();
            }

        }
    };

    /**
     * Shows the privacy options form; the only feedback here is a short toast with the error
     * message, if there is one.
     */
    public final void requestPrivacyForm() {
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
            if(formError != null){
                Toast.makeText(CompassActivity.this, formError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the display size in pixels and hands it to two scalers: the compass view goes to the
     * width-height scaler, and the direction banner and ruler go to the uniform one. The mode
     * strings are passed as given.
     */
    public void setupViewSizes() {
        this.displayMetrics = this.getResources().getDisplayMetrics();
        screenWidth = this.displayMetrics.widthPixels;
        screenHeight = this.displayMetrics.heightPixels;
        UniformLayoutScaler uScaler = new UniformLayoutScaler(screenWidth, screenHeight);
        WidthHeightScaler whScaler = new WidthHeightScaler(screenWidth, screenHeight);
        whScaler.scaleLayout(this.findViewById(R.id.compassview), "LinearLayout", "height");
        uScaler.scaleLayout(this.findViewById(R.id.direction_background), "LinearLayout", "height");
        uScaler.scaleLayout(this.findViewById(R.id.ruler), "LinearLayout", "both");
    }

    /**
     * Stores digital mode so that later launches of this screen redirect too, then replaces this
     * activity with the digital one; CLEAR_TOP removes any activities above an existing instance
     * of it.
     */
    public void switchToDigital() {
        this.prefsEditor.putString("compass_mode", "digital");
        this.prefsEditor.commit();
        this.finish();
        Intent intent = new Intent(this, CompassActivityDigital.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * Stores the unit as ruler_flag, applies it to the ruler view and confirms with a toast. Any
     * exception is swallowed, and the toast is then skipped.
     */
    public void setRulerUnit(String unit) {
        try {
            this.prefsEditor.putString("ruler_flag", unit);
            this.prefsEditor.commit();
            this.rulerView.setRulerSetting(unit);
            Toast.makeText(this, R.string.str_unit_change, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }

    }

    public void resetRuler() {
        this.rulerView.refresh();
    }

    public void showSensorAlertDialog() {
        Dialog dialog = new ExitDialog(this, screenWidth, screenHeight);
        // A transparent window background leaves only the dialog's own layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opened from the warning icon, which onClick hides first.
     */
    public void showSensorErrorDialog() {
        Dialog dialog = new SensorStatusDialog(this, screenWidth, screenHeight);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showSettingDialog() {
        this.settingDialog = new MenuDialog(this, this.dialogClickListener, screenWidth, screenHeight);
        this.settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.settingDialog.setCanceledOnTouchOutside(true);
        this.settingDialog.show();
    }

    public void showAzimuthDialog() {
        this.adjustDialog = new AdjustDialog(this, this.dialogClickListener, screenWidth, screenHeight);
        this.adjustDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the other dialogs here, touching outside does not close it.
        this.adjustDialog.setCanceledOnTouchOutside(false);
        this.adjustDialog.show();
    }

    public void showRatingDialog() {
        Dialog dialog = new RateDialog(this, screenWidth, screenHeight, "A");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Clears the offset both in memory and in preferences; the next sensor event shows the raw
     * heading.
     */
    public void resetAdjust() {
        this.adjustDegree = 0.0F;
        this.prefsEditor.putFloat("adjust_degree", 0.0F);
        this.prefsEditor.commit();
    }

    /**
     * Takes the current heading as the new zero. Example: after saving azimuth 250, a later
     * reading of 250 gives currentDegrees 0 and the label 360˚N.
     */
    public void saveAdjust() {
        this.adjustDegree = this.azimuth;
        this.prefsEditor.putFloat("adjust_degree", this.adjustDegree);
        this.prefsEditor.commit();
    }

    /**
     * Redraws at most once every 160 ms; readings that arrive sooner are dropped, not queued.
     */
    public void updateDisplay() {
        this.currentTime = System.currentTimeMillis();
        if (this.currentTime - this.lastRedrawTime >= 160L && !this.redrawing) {
            this.redrawing = true;
            this.compassView.setCurrentDegreesNeedle(this.currentDegrees);
            // Adding 22.5 centres each 45° sector on its label. Examples: 350 gives 372 / 45 = 8,
            // N; 100 gives 122 / 45 = 2, E; 360 gives 382 / 45 = 8, N.
            this.directionText.setText((int)this.displayDegrees + "˚" + this.directions[(int)(this.displayDegrees + 22.5) / 45]);
            this.lastRedrawTime = this.currentTime;
            this.redrawing = false;
        }

    }

    /**
     * Copies the bundled airport database from assets only when the stored version differs from
     * airportCopyVersion. The version is saved only after a successful copy, so a failed copy is
     * tried again on the next launch. airportDb is assigned only when a copy is attempted, and any
     * exception is swallowed.
     */
    public void initAirportDatabase() {
        try {
            String version = this.prefs.getString("airport_copy_version", "0");
            if (!version.equals(this.airportCopyVersion)) {
                this.airportDb = new AirportDb(this);
                if (this.airportDb.copyDatabaseFromAssets()) {
                    this.prefsEditor.putString("airport_copy_version", this.airportCopyVersion);
                    this.prefsEditor.commit();
                } else {
                    Log.i("compass_test", "initDatabase Error");
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Accuracy is read instead from each magnetometer event in onSensorChanged.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // The values are cloned because the framework may reuse a SensorEvent's values
                // array.
                this.gravity = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                this.geomagnetic = event.values.clone();
                double x = this.geomagnetic[0];
                double y = this.geomagnetic[1];
                double z = this.geomagnetic[2];
                // Field strength in microtesla, truncated to int, so 65.9 counts as 65 and passes
                // the range check.
                int mag = (int)Math.sqrt(x * x + y * y + z * z);
                // Unreliable or low accuracy shows the matching status icon; otherwise a field
                // strength outside 25 to 65 shows the magnetic warning.
                if (event.accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE && event.accuracy != SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                    if (mag <= 65 && mag >= 25) {
                        this.alertSensorInfo.setVisibility(View.GONE);
                    } else {
                        this.alertSensorImage.setBackgroundResource(R.drawable.status_magnetic);
                        this.alertSensorInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // This branch runs only for accuracy 0 or 1, so the index stays inside
                    // statusIcons.
                    this.alertSensorImage.setBackgroundResource(this.statusIcons[event.accuracy]);
                    this.alertSensorInfo.setVisibility(View.VISIBLE);
                }
        }

        // Runs after every event of either type once both samples exist, so the heading combines
        // the newest sample of each.
        if (this.gravity != null && this.geomagnetic != null) {
            // The inclination matrix is not needed, so null is passed for it.
            SensorManager.getRotationMatrix(this.rotationMatrix, null, this.gravity, this.geomagnetic);
            SensorManager.getOrientation(this.rotationMatrix, this.orientation);
            // getOrientation gives the azimuth in radians in [-π, π]; it is converted and shifted
            // into [0, 360). Example: -π/2 becomes -90 and then 270.
            this.orientation[0] = (float)Math.toDegrees(this.orientation[0]);
            if (this.orientation[0] < 0.0F) {
                this.orientation[0] += 360.0F;
            }

            // Example: orientation 270 gives azimuth 90; with adjustDegree 0, currentDegrees is 90
            // and displayDegrees 270, shown as 270˚W.
            this.azimuth = 360.0F - this.orientation[0];
            this.currentDegrees = 0.0F;
            // Wraps azimuth minus the offset into [0, 360). Examples: azimuth 10 with offset 30
            // gives 360 - 20 = 340; azimuth 360 with offset 0 gives 0 through the modulo.
            if (this.azimuth < this.adjustDegree) {
                this.currentDegrees = 360.0F - Math.abs(this.azimuth - this.adjustDegree);
            } else {
                this.currentDegrees = Math.abs(this.azimuth - this.adjustDegree) % 360.0F;
            }

            // With offset 0 this equals orientation[0], except that a reading of 0 shows as 360.
            this.displayDegrees = 360.0F - this.currentDegrees;
            this.updateDisplay();
        }

    }

    /**
     * Tapping the warning icon hides the warning and opens the sensor status dialog; the warning
     * comes back on the next magnetometer event that still fails the checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_sensor_img:
                this.alertSensorInfo.setVisibility(View.GONE);
                this.showSensorErrorDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Maps the clicked button to a ruler unit string, or opens the settings menu for the settings
     * button; any other view is ignored.
     */
    public void onRulerSetting(View view) {
        if (view.getId() == R.id.ruler_button_mm) {
            this.setRulerUnit("mm");
        } else if (view.getId() == R.id.ruler_button_125) {
            this.setRulerUnit("125");
        } else if (view.getId() == R.id.ruler_button_150) {
            this.setRulerUnit("150");
        } else if (view.getId() == R.id.button_setting) {
            this.showSettingDialog();
        }
    }

    /**
     * Scales dp by the display density and rounds. Example: 50 dp at density 2.75 is 137.5,
     * rounded to 138 px.
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    public final void initMobileAds() {
        // The ads may be requested both at startup and from the consent callback; set them up only once.
        if (this.initialized.getAndSet(true)) {
            return;
        }
        Log.i("gdpr_set", "initializeMobileAdsSdk");
        this.adContainer = this.findViewById(R.id.ad_view_container);
        this.adLayout = this.findViewById(R.id.admob_layout);
        // The initialization callback is empty, and the ad is loaded straight away without waiting
        // for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        // The new AdView goes into ad_view_container, and loadBannerAd then sizes admob_layout, so
        // both views must exist in the layout.
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.addView(adView);
        loadBannerAd();
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive anchored banner. Example: 1080
     * px at density 2.75 is 392.7, truncated to 392 dp.
     */
    public final AdSize buildAdSize() {

        Display display = this.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CompassActivity.this, adWidth);

    }

    public final void loadBannerAd() {
        // 배너 광고를 로드하기 위한 요청 생성합니다.
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = buildAdSize();

        /*
         * init 함수에서 설정한 광고 컨테이너의 사이즈를 결정하면서
         * 멤버변수의 광고뷰를 로드하게 된다.
         */
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The ad size height is in dp, so it is converted to pixels for the layout; adView and
        // adLayout must already be set by initMobileAds.
        layoutParams.height = dpToPx(this, adSize.getHeight());
        adLayout.setLayoutParams(layoutParams);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }

    /**
     * Returns true only when the status is REQUIRED; any exception, including a null
     * consentInformation before requestConsent has run, gives false.
     */
    public boolean isConsentRequired() {
        try{
            if (this.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    /**
     * Fetches the consent status, shows the consent form if one is required, and once the form
     * closes or fails, starts the ads if consent allows. consentInformation is assigned
     * synchronously here, which onCreate relies on right after the call.
     */
    public final void requestConsent(){
        final CompassActivity activity = this;
        // Marks the request as not coming from a user under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);

        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    // The consent information state was updated.
                    // You are now ready to check if a form is available.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                            formError -> {
                                // Consent gathering failed.
                                if (formError != null) {
                                    Log.w("gdpr_set", String.format("%s: %s",
                                            formError.getErrorCode(),
                                            formError.getMessage()));
                                }

                                Log.i("gdpr_set", "requestConsentInfoUpdate");
                                if (consentInformation.canRequestAds()) {
                                    initMobileAds();
                                }
                            });
                },
                requestConsentError -> {
                    // A failed status update is only logged, and the ads are not started from this
                    // path.
                    Log.w("gdpr_set", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });


    }
}
