/*
 * Runs a digital compass screen: accelerometer and magnetometer readings are combined into a
 * heading, shifted by a user-saved adjustment and drawn on the compass view at a throttled rate,
 * while the same events drive a level display and a field-strength display with a warning icon.
 * Location comes from the fused location provider once permissions, or an in-app consent on
 * pre-API-23 Korean-language devices, allow a Google API client to be built; onResume connects it
 * and onPause disconnects it. Each fix is formatted as degrees, minutes and seconds. While no
 * sea-level pressure is known, each fix starts a background task that picks the nearest airport of
 * the locale's country from a local database, asks a weather web service for that station's
 * pressure and hands it back on the UI thread. With that pressure and a barometer reading,
 * altitude is computed from pressure; otherwise the GPS altitude is shown, and preferences persist
 * the mode, adjustment, consent, rating flag and airport copy version.
 */
package co.kr.zalvizo.sonkycomapss;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.compass.core.AdjustDialog;
import app.compass.core.AirportDb;
import app.compass.core.GeoPoint;
import app.compass.core.MenuDialog;
import app.compass.core.NetworkUtil;
import app.compass.core.PermissionDialog;
import app.compass.core.RateDialog;
import app.compass.core.SensorStatusDialog;
import app.compass.core.UniformLayoutScaler;

import org.json.JSONObject;

/**
 * Registers itself as the sensor listener, the click handler for the settings and sensor-alert
 * buttons, the Google API connection callbacks and the fused location listener, so each of those
 * callbacks below runs on this one instance.
 */
public class CompassActivityDigital extends AppCompatActivity implements SensorEventListener,
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private DisplayMetrics displayMetrics;
    private DecimalFormat coordinateFormat;
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Mirrors the "fivestar_yn" preference; "N" means the rating dialog is still offered on Back.
     */
    private String rateStatus = "N";
    /**
     * Locale language code, set in onCreate before checkLocationPermission reads it.
     */
    public static String language;
    private int longitudeDegrees, longitudeMinutes, latitudeDegrees, latitudeMinutes;
    private String longitudeSeconds, latitudeSeconds;
    /**
     * Altitude in metres derived from pressure; only written when both a sea-level pressure and a
     * barometer reading exist.
     */
    private float altitude;
    /**
     * Latest barometer reading kept after the one-second throttle in onSensorChanged, in hPa as
     * Sensor.TYPE_PRESSURE reports it.
     */
    private float barometerValue;
    /**
     * Sea-level pressure from the weather task; null until a fetch succeeds, and while null every
     * location fix tries to fetch again.
     */
    private Float pressure;
    /**
     * Set in onResume from whether the device has a pressure sensor; pressure events are only read
     * when it is true.
     */
    private boolean hasBarometer;
    /**
     * Last accelerometer and magnetometer vectors; both stay null until the first event of each
     * type, and the heading is computed only after both are set.
     */
    private float[] gravity = null;
    private float[] geomagnetic = null;
    /**
     * 3x3 rotation matrix and azimuth/pitch/roll output reused on every sensor event to avoid
     * allocations.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];
    // Current Heading for displaying
    private float heading = 0;
    /**
     * Pixel size of the screen, filled by setupSensorViews and passed to every dialog constructor,
     * so dialogs must not be built before onCreate has run it.
     */
    public static int screenWidth, screenHeight;
    /**
     * Nine entries with "N" at both ends: the index is (heading + 22.5) / 45, so headings from
     * 337.5 up to 360 give index 8 and wrap back to north.
     */
    private String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW", "N"};
    private MenuDialog settingsDialog = null;    // 첫번째 셋팅 다이얼로그
    private AdjustDialog adjustDialog = null;
    private SensorStatusDialog sensorInfoDialog = null;
    private RateDialog ratingDialog = null;
    /**
     * Raw heading saved as the user's zero point; loaded from "adjust_degree" and subtracted from
     * each new heading.
     */
    private float adjustDegree = 0;
    /**
     * Indexed by SensorManager accuracy constants 0 to 3; only indices 0 (unreliable) and 1 (low)
     * are read.
     */
    private int[] statusIcons = new int[4];
    /**
     * Holds the stored "compass_mode"; when it reads "analog" the activity hands over to
     * CompassActivity.
     */
    private String compassMode = "digital";
    /**
     * Whether the user agreed in the in-app consent dialog; read from "location_info_supp" and
     * only consulted for Korean-language devices.
     */
    private boolean locationInfoSupported = false;

    private final int sdkVersion = Build.VERSION.SDK_INT;    // API Level

    private PermissionDialog noticeDialog = null;
    /**
     * Formatted location texts written by onLocationChanged and shown by updateLocationViews;
     * empty until the first fix, and altitudeString becomes "Unknown" when the fix has no
     * altitude.
     */
    private String longitudeString = "", latitudeString = "", altitudeString = "", accuracyString = "";
    private CompassViewDigital compassView;
    private LevelView levelView;
    private MagneticView magneticView;
    private SensorManager sensorManager;
    private LinearLayout alertSensorInfo;
    private ImageView alertSensorImage;

    private TextView degreeText,
            levelXText, levelYText,
            magneticText,
            longitudeText, latitudeText, latitudeConnText, accuracyText, altitudeText,altitudeConnText,altitudeUnitText;
    private LinearLayout altitudeLayout;
    ImageView mSettingButton;

    //for Ad Mob
    private FrameLayout adContainer;
    private AdView adView;
    private LinearLayout adLayout;

    public static Context activityContext;
    AlertDialog.Builder dialogDigitalBuilder = null;

    /**
     * Time in milliseconds of the last barometer reading kept; -1 lets the very first reading pass
     * the one-second check.
     */
    private long lastBarometerTime = -1;
    private final long nanosPerMilli = 1000000;

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel; for example 50
     * dp at density 2.75 gives 137.5, rounded to 138.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * scale);
    }

    /**
     * The adaptive banner wants the width in dp, so the pixel width is divided by density; a
     * 1080-pixel-wide screen at density 3 gives 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Sizes the ad container to the adaptive banner's height before loading, so the layout
     * reserves the banner's space; the height comes in dp and is converted with dpToPx, and the
     * width fills the parent.
     */
    private void loadAdBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        // The cast assumes the ad layout sits inside a LinearLayout; another parent type would
        // throw ClassCastException here.
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) adLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = dpToPx(this, adSize.getHeight());
        adLayout.setLayoutParams(params);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {   // Google API Interface

        // An unresolvable error has occurred and a connection to Google APIs
        // could not be established.
        Log.i("compass_test", "onConnectionFailed");
    }

    /**
     * Only builds the client; connect() is called separately by onResume or by the consent dialog,
     * and onConnected then requests location updates.
     */
    public void connectGoogleApi() {
        googleApiClient = (new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)).build();
    }
    /**
     * Records the analog choice first so the next launch starts in analog mode, then finishes this
     * screen and opens CompassActivity; CLEAR_TOP reuses an existing instance of it in the task
     * instead of stacking a new one.
     */
    public void switchToAnalog() {
        prefsEditor.putString("compass_mode", "analog");
        prefsEditor.commit();

        finish();
        Intent compassMain = new Intent(this, CompassActivity.class);
        compassMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(compassMain);
    }


    // 1) 위치 권한을 확인한다.
    public final void checkLocationPermission() {
        // From API 23 the runtime permissions decide; before that there is no runtime prompt, so
        // Korean-language users are only connected after they agree in the consent dialog and
        // other languages connect at once.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 2) 승인이 되어 있으면 서비스에게 현재 위치 요청
                connectGoogleApi();
            } else {
                // Request code 1 is the one matched in onRequestPermissionsResult.
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                }, 1);
            }
        } else if (locationInfoSupported || !language.equals(Locale.KOREAN.toString())) {
            // Older than API23, connect right away, once a Korean user has agreed to the collection
            connectGoogleApi();
        }
    }

    // 3) 위치 권한을 확인후 결과 처리
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: // for RequestPermissions
                // If the prompt was cancelled the arrays come back shorter than two, and indexing
                // them below would throw.
                if (grantResults.length < 2 || permissions.length < 2) {
                    // The request was interrupted
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    connectGoogleApi();
                } else {
                    String accessFinePermission = permissions[0];
                    String accessCoarsePermission = permissions[1];
                    // shouldShowRequestPermissionRationale returns false when the user has chosen
                    // not to be asked again, so the notice dialog is shown whenever either
                    // permission is in that state.
                    boolean isShowAccessFineRationale = shouldShowRequestPermissionRationale(accessFinePermission);
                    boolean isShowAccessCoarseRationale = shouldShowRequestPermissionRationale(accessCoarsePermission);

                    if (!isShowAccessFineRationale || !isShowAccessCoarseRationale) {
                        showPermissionDeniedDialog();
                    }
                }
                break;
        }
    }

    public final void showPermissionDeniedDialog() {
        noticeDialog = new PermissionDialog(this, screenWidth, screenHeight);
        noticeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noticeDialog.setCanceledOnTouchOutside(true);
        noticeDialog.show();
    }

    // 4) 위치 수집이 성공했을 경우 현재 위치 요청*******
    @Override
    public void onConnected(Bundle bundle) {
            // Asks for high-accuracy fixes about once a second; each fix lands in
            // onLocationChanged.
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(1000);

            try {
                // A SecurityException, thrown if location permission is missing, is swallowed,
                // leaving the screen showing "Connecting".
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } catch(SecurityException se) {
            }

            // 위치정보를 얻어오는 효과(아머애니메이션)
            Animation connAnimation = new AlphaAnimation(0.0f, 1.0f);
            connAnimation.setDuration(300);
            connAnimation.setStartOffset(20);
            connAnimation.setRepeatMode(Animation.REVERSE);
            connAnimation.setRepeatCount(Animation.INFINITE);

            latitudeConnText.startAnimation(connAnimation);
            altitudeConnText.startAnimation(connAnimation);

            // Hides the coordinate and altitude texts while the connecting labels are up;
            // updateLocationViews makes them visible again on the next fix.
            longitudeText.setVisibility(View.GONE);
            latitudeText.setVisibility(View.GONE);
            accuracyText.setVisibility(View.GONE);
            altitudeText.setVisibility(View.GONE);
            altitudeUnitText.setVisibility(View.GONE);
            altitudeLayout.setVisibility(View.GONE);

            latitudeConnText.setVisibility(View.VISIBLE);
            latitudeConnText.setText("Connecting");

            altitudeConnText.setVisibility(View.VISIBLE);
            altitudeConnText.setText("Connecting");
        Log.i("compass_test", "onConnected");
    }

    /**
     * Inverts the standard-atmosphere relation used by SensorManager.getAltitude: the station
     * pressure is divided by (1 - h/44330)^5.255. At 0 m the divisor is 1; at 100 m and 1000 hPa
     * it is about 0.988, giving roughly 1011.9 hPa.
     */
    public float toSeaLevelPressure(float elevation, float pressure) {
        // Reduces the pressure measured at the given elevation to sea level.
        return pressure / (float) Math.pow(1 - elevation / 44330, 5.255f);
    }
    // Copies the airport database when the stored copy version differs.
    String airportCopyVersion = "20161229";
    AirportDb airportDatabase;
    String countryCode = "";
    Locale locale = null;
    /**
     * Copies the bundled airport database only when the stored copy version differs from
     * airportCopyVersion, and stores the new version only after a successful copy, so a failed
     * copy is retried on the next start; any exception is swallowed.
     */
    public void copyAirportDatabase(){
        try{
            String currentCopyVersion = prefs.getString("airport_copy_version", "0");

            Log.i("compass_test", "airport_copy_version:" + currentCopyVersion);
            if(!currentCopyVersion.equals(airportCopyVersion)) {
                // Copy or update version
                Log.i("compass_test", "airport_copy_version:" + currentCopyVersion);
                if(airportDatabase.copyDatabaseFromAssets()) {
                    prefsEditor.putString("airport_copy_version", airportCopyVersion);
                    prefsEditor.commit();
                } else {
                    Log.i("compass_test", "initDatabase Error");
                }
            }
        } catch(Exception e) {
        }
    }

    // 별표5개 다이얼로그 Function
    public void showRatingDialog(){
        // The "D" argument is passed to RateDialog alongside the screen size.
        ratingDialog = new RateDialog(CompassActivityDigital.this,
                screenWidth,
                screenHeight,
                "D");
        ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ratingDialog.setCanceledOnTouchOutside(true);
        ratingDialog.show();
    }

    public void resetAdjust() {
        adjustDegree = 0;
        prefsEditor.putFloat("adjust_degree", adjustDegree);
        prefsEditor.commit();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }


    /**
     * Back shows the rating dialog while the stored flag is still "N", then falls through to the
     * default Back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            rateStatus = prefs.getString("fivestar_yn", "N");
            if(rateStatus.equals("N")){
                showRatingDialog();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * displayDegrees is the needle angle and adjustedHeading the number shown as text; both are
     * written by onSensorChanged and read by updateNeedle.
     */
    float displayDegrees = 0, adjustedHeading = 0;
    long lastUpdateTime = 0, currentTime = 0;
    boolean updatingNeedle = false;

    // Redraws the needle and the degree text at most every 160 ms
    public void updateNeedle() {
        // Skips the redraw unless at least 160 ms have passed, so sensor events arriving faster
        // than that only update the fields and the next allowed call draws the latest value.
        currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime >= 160 && !updatingNeedle) {
            updatingNeedle = true;
            compassView.setCurrentDegreesNeedle(this.displayDegrees);
            // The int cast binds before the division, so this is integer division: adjustedHeading
            // 100 gives (int)122.5 = 122, 122 / 45 = 2, "E"; adjustedHeading 360 gives 382 / 45 =
            // 8, "N".
            degreeText.setText((int) adjustedHeading + "˚"
                    + directions[((int) (adjustedHeading +22.5)/ 45)]);
            lastUpdateTime = currentTime;
            updatingNeedle = false;
        }
    }

    /**
     * Takes the current raw heading as the new zero; from then on heading equals adjustDegree when
     * pointing the same way, so displayDegrees becomes 0.
     */
    public void saveAdjust() {
        adjustDegree = heading;
        prefsEditor.putFloat("adjust_degree", adjustDegree);
        prefsEditor.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showAdjustDialog() {
        adjustDialog = new AdjustDialog(CompassActivityDigital.this, dialogDigitalClickListener, screenWidth, screenHeight);
        adjustDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        adjustDialog.setCanceledOnTouchOutside(false);
        adjustDialog.show();
    }

    /**
     * Shared by MenuDialog and AdjustDialog; each case dismisses the dialog that owns the button,
     * so the menu ids assume settingsDialog is set and the adjust ids assume adjustDialog is set.
     */
    private View.OnClickListener dialogDigitalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Closes the menu and opens the adjust dialog in its place.
                case R.id.change_azimuth:
                    settingsDialog.dismiss();
                    showAdjustDialog();
                    break;
                case R.id.change_analog:
                    settingsDialog.dismiss();
                    switchToAnalog();
                    break;
                // Saves the current heading as the zero point; the reset button stores 0 instead.
                case R.id.button_and_adjust:
                    adjustDialog.dismiss();
                    saveAdjust();
                    break;
                case R.id.button_and_adjust_reset:
                    adjustDialog.dismiss();
                    resetAdjust();
                    break;
            }
        }
    };

    public void showSettingsDialog() {
        settingsDialog = new MenuDialog(CompassActivityDigital.this, dialogDigitalClickListener, screenWidth, screenHeight);
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingsDialog.setCanceledOnTouchOutside(true);
        settingsDialog.show();
    }

    // 6) 최초 위치 동의 여부 다이얼로그 체크
    public void showLocationConsentDialog() {
        // Pre-API-23 Korean-language consent dialog; its answer is stored under
        // "location_info_supp", which onCreate and checkLocationPermission read on later starts.
        dialogDigitalBuilder.setTitle("위치정보 수집 확인");
        dialogDigitalBuilder.setMessage("현재위치정보제공이 필요합니다.위치정보제공에 동의하시겠습니까?");
        dialogDigitalBuilder.setIcon(R.drawable.notice);
        dialogDigitalBuilder.setPositiveButton("동의", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefsEditor.putBoolean("location_info_supp", true);
                prefsEditor.commit();
                locationInfoSupported = true;
                // onResume has already run when this button is pressed, so the client is built and
                // connected here directly; updateLocationViews then shows the still-empty texts
                // until the first fix arrives.
                connectGoogleApi();
                googleApiClient.connect();

                updateLocationViews();
            }
        });
        dialogDigitalBuilder.setNegativeButton("거부", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefsEditor.putBoolean("location_info_supp", false);
                prefsEditor.commit();
                locationInfoSupported = false;
            }
        });

        dialogDigitalBuilder.show();
    }

    public void showSensorInfoDialog() {
        sensorInfoDialog = new SensorStatusDialog(CompassActivityDigital.this, screenWidth, screenHeight);
        sensorInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sensorInfoDialog.setCanceledOnTouchOutside(false);
        sensorInfoDialog.show();
    }

    /**
     * Fills the static screen size and rescales the three sensor views' heights through
     * UniformLayoutScaler, so it must run before any dialog is built.
     */
    public void setupSensorViews()
    {
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        UniformLayoutScaler scalerHeight = new UniformLayoutScaler(screenWidth, screenHeight);
        // 이 프로그램은 안드로이드의 layout정책에 따라 초기의 세로화면각각의 설정을 background이미지의 비율과 화면 height비율에 따라
        // 각각비율의 vertical Layout의 height 설정 해주는 곳
        scalerHeight.scaleLayout(this.findViewById(R.id.compassview_digital), "LinearLayout", "height");
        scalerHeight.scaleLayout(this.findViewById(R.id.level_view), "LinearLayout", "height");
        scalerHeight.scaleLayout(this.findViewById(R.id.magnetic_view), "LinearLayout", "height");
    }

    /**
     * Ends the connecting animation, shows the location texts and picks the altitude source:
     * barometric altitude from the barometer reading and the fetched sea-level pressure when both
     * exist, otherwise the GPS altitude text, or just "Unknown" with the number hidden.
     */
    public void updateLocationViews(){

        Log.i("compass_test", "getLocation");
        latitudeConnText.clearAnimation();
        latitudeConnText.setVisibility(View.GONE);

        altitudeConnText.clearAnimation();
        altitudeConnText.setVisibility(View.GONE);
        Log.i("compass_test", "getLocation2");

        altitudeLayout.setVisibility(View.VISIBLE);
        longitudeText.setVisibility(View.VISIBLE);
        latitudeText.setVisibility(View.VISIBLE);
        accuracyText.setVisibility(View.VISIBLE);
        altitudeText.setVisibility(View.VISIBLE);
        altitudeUnitText.setVisibility(View.VISIBLE);

        longitudeText.setText(longitudeString);
        latitudeText.setText(latitudeString);
        accuracyText.setText("±" + accuracyString + "m");
        if(pressure != null && hasPressure){
            // SensorManager.getAltitude takes the sea-level pressure first and the local reading
            // second; for example 1013.25 hPa at sea level and 1001.3 hPa measured gives about 100
            // m.
            altitude = SensorManager.getAltitude(pressure, barometerValue);
            altitudeUnitText.setText("m");
            altitudeText.setText(Integer.toString((int) altitude));
        } else {
            if (altitudeString.equals("Unknown")) {
                altitudeText.setVisibility(View.GONE);
                altitudeUnitText.setText("Unknown");
            } else {
                altitudeUnitText.setText("m");
                altitudeText.setText(altitudeString);
            }
        }

        // Selecting the text views lets marquee-style texts scroll; selection is what starts the
        // scroll for them.
        longitudeText.setSelected(true);
        latitudeText.setSelected(true);
        accuracyText.setSelected(true);
    }

    /**
     * Raw list of GeoPoint airports replaced on each weather fetch from the background thread.
     */
    ArrayList airports = new ArrayList();

    /**
     * hasPressure turns true after the first kept barometer reading; fetching blocks a second
     * MetarTask while one is running and is cleared in onPressureResult.
     */
    private boolean hasPressure = false;
    private boolean fetching = false;

    /**
     * Runs the nearest-airport lookup and web request off the UI thread; its Float result, or null
     * on any failure, is delivered to onPressureResult on the UI thread.
     */
    public class MetarTask extends AsyncTask {
        @Override
        public Float doInBackground(Object[] objects) {
            // Expects exactly {latitude, longitude} as passed by fetchWeather.
            Double[] position = (Double[])objects;

            Log.i("compass_test", "MetarAsyncTask:1");
            float[] distances = new float[2];
            double nearestLat = 0, nearestLng = 0;
            float smallestDistance = 0;
            Float pressureMsl = null;

            HttpURLConnection urlConnection = null;
            try {

                airports.clear();
                // Only airports of the locale's country are queried. With an empty list there is no
                // station to ask, and no pressure is obtained.
                airports = airportDatabase.queryAirportsByNation(countryCode);
                if (airports.isEmpty()) {
                    return null;
                }

                //find the nearest airport
                for(int loop=0; loop<airports.size(); loop++){
                    Location.distanceBetween(position[0], position[1],
                            ((GeoPoint) airports.get(loop)).getLatitude(), ((GeoPoint) airports.get(loop)).getLongitude(), distances);
                    if(loop==0){
                        smallestDistance = distances[0];
                        nearestLat = ((GeoPoint) airports.get(loop)).getLatitude();
                        nearestLng = ((GeoPoint) airports.get(loop)).getLongitude();
                    }
                    else{
                        if(smallestDistance > distances[0]){
                            smallestDistance = distances[0];
                            nearestLat = ((GeoPoint) airports.get(loop)).getLatitude();
                            nearestLng = ((GeoPoint) airports.get(loop)).getLongitude();
                        }
                    }
                }

                // The nearest airport's coordinates are sent as found.
                Uri.Builder builder = Uri.parse("http://ws.geonames.net/findNearByWeatherJSON").buildUpon()
                        .appendQueryParameter("lat", String.valueOf(nearestLat))
                        .appendQueryParameter("lng", String.valueOf(nearestLng))
                        .appendQueryParameter("token", getPackageName())
                        .appendQueryParameter("username", "example_user");

                // Any network, parse or missing-key error throws into the catch below, which turns
                // the result into null.
                urlConnection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // The "\\A" delimiter makes the whole response one token, so next() returns the
                // full body; an empty body makes next() throw, which the catch turns into null.
                java.util.Scanner scanner = new java.util.Scanner(in).useDelimiter("\\A");
                String response = scanner.next();
                scanner.close();
                Log.i("compass_test", "webservice_response:" + response);
                JSONObject jObject = new JSONObject(response);
                String elevation = null, hectoPascAltimeter = null, seaLevelPressure = null;
                // getJSONObject throws when "weatherObservation" is absent, so a response without
                // it also ends as a null pressure.
                if (jObject.getJSONObject("weatherObservation").has("elevation")) {
                    elevation = jObject.getJSONObject("weatherObservation").getString("elevation");
                }
                if (jObject.getJSONObject("weatherObservation").has("hectoPascAltimeter")) {
                    hectoPascAltimeter = jObject.getJSONObject("weatherObservation").getString("hectoPascAltimeter");
                }
                if (jObject.getJSONObject("weatherObservation").has("seaLevelPressure")) {
                    seaLevelPressure = jObject.getJSONObject("weatherObservation").getString("seaLevelPressure");
                }
                Log.i("compass_test", "elevation:" + elevation+"/hectoPascAltimeter:"+hectoPascAltimeter+"/seaLevelPressure:"+seaLevelPressure);

                // A reported sea-level pressure is used as is; otherwise the altimeter value is
                // reduced to sea level with the station elevation, and without both the result
                // stays null.
                if(seaLevelPressure == null){
                    if(elevation != null && hectoPascAltimeter != null) {
                        pressureMsl = toSeaLevelPressure(Float.parseFloat(elevation), Float.parseFloat(hectoPascAltimeter));
                    }else{
                        pressureMsl = null;
                    }
                }else {
                    pressureMsl = Float.parseFloat(seaLevelPressure);
                }

            } catch (Exception e) {
                Log.i("compass_test", "Exception:" + e.toString());
                pressureMsl = null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            Log.i("compass_test", "mslp:" + pressureMsl);
            return pressureMsl;
        }

        @Override
        public void onPostExecute(final Object value) {
            onPressureResult((Float)value);
        }


        /**
         * A null result either records the failure time, when there was none or the last was over
         * 30 s ago, leaving pressure as it was, or, within 30 s of a recorded failure, stores the
         * null; a non-null value always replaces pressure. fetching is then cleared and the views
         * redrawn.
         */
        public void onPressureResult(Float pMslPressure) {
            long currentTime = SystemClock.uptimeMillis();

            if (pMslPressure == null &&
                    (lastFetchTime == -1 ||
                    (currentTime - lastFetchTime) > 30000)) {
                // Remember when the failed fetch happened
                lastFetchTime = currentTime;
            } else {
                pressure = pMslPressure;
            }

            fetching = false;
            updateLocationViews();
        }
    }

    /**
     * Starts at most one task at a time and none when NetworkUtil reports "NOT_CONNECTED";
     * onLocationChanged calls it on every fix while pressure is null.
     */
    public final void fetchWeather(double latitude, double longitude) {
        String strCurrentNetwork = NetworkUtil.getConnectionName(this);
        if (!fetching && !strCurrentNetwork.equals("NOT_CONNECTED")) {
            fetching = true;
            new MetarTask().execute(new Double[]{latitude, longitude});
        }
    }

    long lastFetchTime = -1;

    @Override
    public void onLocationChanged(Location mLocation) {
        // Splits each coordinate into degrees, minutes and seconds by truncation: longitude
        // 126.9784 gives 126, 0.9784 x 60 = 58.704 so 58 minutes, 0.704 x 60 = 42.24 seconds;
        // negative coordinates carry the sign in each part.
        longitudeDegrees = (int) mLocation.getLongitude();
        longitudeMinutes = (int) ((mLocation.getLongitude() - longitudeDegrees) * 60);
        // "##.##" keeps at most two decimals and drops trailing zeros, so 42.24 stays "42.24" and
        // 30.0 becomes "30".
        longitudeSeconds = coordinateFormat.format(((mLocation.getLongitude() - longitudeDegrees) * 60 - longitudeMinutes) * 60);

        latitudeDegrees = (int) mLocation.getLatitude();
        latitudeMinutes = (int) ((mLocation.getLatitude() - latitudeDegrees) * 60);
        latitudeSeconds = coordinateFormat.format(((mLocation.getLatitude() - latitudeDegrees) * 60 - latitudeMinutes) * 60);

        longitudeString = Integer.toString(longitudeDegrees) + "˚ " + Integer.toString(longitudeMinutes) + "' " + longitudeSeconds + "\"";
        latitudeString = Integer.toString(latitudeDegrees) + "˚ " + Integer.toString(latitudeMinutes) + "' " + latitudeSeconds + "\"";
        // Accuracy and altitude are truncated to whole metres.
        accuracyString = Integer.toString((int) mLocation.getAccuracy());
        if (mLocation.hasAltitude()) {
            altitudeString = Integer.toString((int) mLocation.getAltitude());
        } else {
            altitudeString = "Unknown";
        }
        if(pressure == null) {

            fetchWeather(mLocation.getLatitude(), mLocation.getLongitude());
        }
        updateLocationViews();
    }

    @Override
    public void onConnectionSuspended(int i) {     // 연결 및 네트워크 환경 변화, 자동 동기를 감지할 때 호출되는 콜백 메서드 onConnectionSuspended(int i)
        Log.i("compass_test", "onConnectionSuspended");
    }

    @Override
    public void onClick(View view) {
        // Tapping the warning icon hides its banner and opens the sensor status dialog; the banner
        // reappears on the next magnetic event that fails the checks.
        switch (view.getId()){
            case R.id.dig_setting_button:
                showSettingsDialog();
                break;
            case R.id.alert_sensor_img_dig:
                alertSensorInfo.setVisibility(View.GONE);
                showSensorInfoDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {    // 시작 엑티비티가 종료되면서 캐쉬를 저장한 번들 객체
        super.onCreate(savedInstanceState);

        // Edge-to-edge drawing puts content behind the system bars, so the inset listener pads the
        // root by the system-bar insets to keep views clear of them.
        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_compass_digital);

        View rootView = findViewById(R.id.relativeLayout1);

        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });

        adContainer = findViewById(R.id.ad_view_container);
        adLayout = findViewById(R.id.admob_layout);
        MobileAds.initialize(this, initializationStatus -> { });

        adView = new AdView(this);
        // The ad view must be in the container and its unit id set before loadAdBanner sets its
        // size and requests an ad.
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.addView(adView);
        loadAdBanner();

        ///// Get sharedPreference//////
        prefs = getSharedPreferences("compass_real", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // switchToAnalog finishes the activity but this method keeps running, so the rest of setup
        // still executes for a screen that is closing.
        compassMode = prefs.getString("compass_mode", "digItal");
        if(compassMode.equals("analog")){
            // Switch to analog
            switchToAnalog();
        }

        locationInfoSupported = prefs.getBoolean("location_info_supp", false);

        // language must be set before checkLocationPermission and the consent branch below read
        // it.
        language = getResources().getConfiguration().locale.getLanguage();
        locale = getResources().getConfiguration().locale;

        countryCode = locale.getCountry();
        Log.i("compass_test", "strCountry:" + countryCode);
        // Only builds the Google API client when allowed; the actual connect happens in onResume,
        // which runs after onCreate.
        checkLocationPermission();                      // 위치 권한 요청

        // Read by onLocationChanged, which only runs after the client connects, so it is set in
        // time even though it comes after the permission check.
        coordinateFormat = new DecimalFormat("##.##");

        dialogDigitalBuilder = new AlertDialog.Builder(this);
        statusIcons[0] = R.drawable.status_unreliable;
        statusIcons[1] = R.drawable.status_low;
        statusIcons[2] = R.drawable.status_medium;
        statusIcons[3] = R.drawable.status_high;

        activityContext = this;
        // The database object must exist before copyAirportDatabase below and before any MetarTask
        // queries it.
        airportDatabase = new AirportDb(this);

        compassView = findViewById(R.id.compassview_digital);
        levelView = findViewById(R.id.level_view);
        magneticView = findViewById(R.id.magnetic_view);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        alertSensorInfo = findViewById(R.id.alert_sensor_info_dig);
        alertSensorImage = findViewById(R.id.alert_sensor_img_dig);

        alertSensorInfo.setVisibility(View.GONE);
        alertSensorImage.setOnClickListener(this);
        mSettingButton = findViewById(R.id.dig_setting_button);
        // setting 버튼
        mSettingButton.setOnClickListener(this);

        setupSensorViews();

        //Verify installed version and update Database if newer.
        copyAirportDatabase();

        // These views are looked up before updateLocationViews is first called at the end of this
        // method, which touches them all.
        degreeText = findViewById(R.id.txt_dig_degree);
        levelXText = findViewById(R.id.dig_level_x);
        levelYText = findViewById(R.id.dig_level_y);

        magneticText = findViewById(R.id.dig_magnetic_str);

        longitudeText = findViewById(R.id.dig_gps_longtitude);
        latitudeText = findViewById(R.id.dig_gps_lattitude);
        latitudeConnText = findViewById(R.id.dig_gps_lattitude_conn);
        accuracyText = findViewById(R.id.dig_gps_accuracy);
        altitudeText = findViewById(R.id.dig_altitude_str);
        altitudeConnText = findViewById(R.id.dig_gps_altitude_conn);
        altitudeUnitText = findViewById(R.id.dig_altitude_unit);
        altitudeLayout = findViewById(R.id.dig_gps_altitude_layout);

        adjustDegree = prefs.getFloat("adjust_degree", 0);
        rateStatus = prefs.getString("fivestar_yn", "N");

        //android 6.0(SDK 23)에서는 위치수집전 대화상자를 통해 동의 여부를 물어본다.(단말 권한 설정)
        if(language.equals(Locale.KOREAN.toString())){ // 한국어 버전이면
            // Korean-language devices below API 23 without stored consent get the consent dialog
            // and keep the connecting state; devices on API 23 or later rely on the runtime
            // permission prompt instead.
            if(!(locationInfoSupported)){
                if(sdkVersion < Build.VERSION_CODES.M)
                    showLocationConsentDialog();
            } else{
                updateLocationViews();
            }
        }else{
            updateLocationViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates and disconnects only when connected; the client object is kept so
        // onResume can reconnect it.
        if(googleApiClient != null && googleApiClient.isConnected()){
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }

        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null when permission or consent was never granted, in which case no location is
        // requested.
        if(googleApiClient != null){
            googleApiClient.connect();
        }

        // Restarts the needle throttle from now, so the first redraw after resuming comes 160 ms
        // after the first sensor event.
        updatingNeedle = false;
        lastUpdateTime = System.currentTimeMillis();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        // The pressure sensor is optional; without it hasBarometer stays false and altitude falls
        // back to GPS.
        if(sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null) {
            hasBarometer = true;
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_UI);
        }else{
            hasBarometer = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {  // 센서값 변화에 따른 콜백 메서드 오버라이딩
        switch(sensorEvent.sensor.getType())
        {
            case Sensor.TYPE_MAGNETIC_FIELD:
                geomagnetic = sensorEvent.values.clone();
                // Field magnitude in microtesla: values (30, 0, 40) give 50, inside the accepted
                // 25 to 65 band, so the warning stays hidden when accuracy is at least medium.
                int fieldStrength = (int)Math.sqrt(Math.pow(sensorEvent.values[0], 2)+Math.pow(sensorEvent.values[1], 2) + Math.pow(sensorEvent.values[2], 2));
                //do error checking
                if(sensorEvent.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE || sensorEvent.accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW)
                {
                    // Low accuracy takes priority over the strength check; its value, 0 or 1,
                    // selects the matching status icon.
                    alertSensorImage.setBackgroundResource(statusIcons[sensorEvent.accuracy]);
                    alertSensorInfo.setVisibility(View.VISIBLE);
                }
                else
                if(fieldStrength > 65 || fieldStrength < 25)
                {
                    alertSensorImage.setBackgroundResource(R.drawable.status_magnetic);
                    alertSensorInfo.setVisibility(View.VISIBLE);
                }
                else
                alertSensorInfo.setVisibility(View.GONE);
                magneticText.setText(Integer.toString(fieldStrength));
                magneticView.setMagnetic(fieldStrength);
                break;
            case Sensor.TYPE_ACCELEROMETER:
                gravity = sensorEvent.values.clone();
                levelView.setTilt(sensorEvent.values[0], sensorEvent.values[1]);
                levelView.invalidate();
                String levelX = "", levelY = "";
                // A leading space for non-negative values lines them up with negative ones
                // carrying a minus sign.
                if(sensorEvent.values[0] >= 0) levelX = " ";
                if(sensorEvent.values[1] >= 0) levelY = " ";

                // Shows the raw acceleration times ten, truncated toward zero: 0.35 gives " 3˚"
                // and -0.35 gives "-3˚".
                levelX += String.valueOf((int)(sensorEvent.values[0]*10)) + "˚";
                levelY += String.valueOf((int)(sensorEvent.values[1]*10)) + "˚";

                levelXText.setText(levelX);
                levelYText.setText(levelY);
                break;
            case Sensor.TYPE_PRESSURE:
                if (hasBarometer) {
                    // timestamp is in nanoseconds. Long division by nanosPerMilli gives
                    // milliseconds, so a reading is kept only when more than 1000 ms have passed
                    // since the last kept one.
                    final double timestampMillis = sensorEvent.timestamp / nanosPerMilli;

                    // First reading passes because lastBarometerTime starts at -1; a reading at 5
                    // 000 000 000 ns becomes 5000 ms and is kept only if the last kept one was at
                    // or before 3999 ms.
                    if(timestampMillis - lastBarometerTime > 1000) {        //1ms->1000ms
                        barometerValue = sensorEvent.values[0];
                        hasPressure = true;
                        Log.i("compass_test", "currentBarometerValue:" + barometerValue);
                        lastBarometerTime = (long) timestampMillis;
                    }
                }
                break;
        }
        if(gravity != null && geomagnetic != null){
            // Runs on every sensor event, including pressure events, once both vectors exist, so
            // the heading is recomputed from the latest accelerometer and magnetometer values.
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
            SensorManager.getOrientation(rotationMatrix, orientation);

            // getOrientation gives azimuth in radians from -pi to pi; after conversion negatives
            // get 360 added, so -30 becomes 330 and heading is 360 - 330 = 30.
            this.orientation[0] = (float)Math.toDegrees(this.orientation[0]);
            if(this.orientation[0] < 0)
                this.orientation[0] += 360;
            this.heading = 360 - this.orientation[0];
            // apply the saved adjustment to the heading
            this.displayDegrees = 0;
            // Subtracts the saved zero and wraps: heading 30 with adjustDegree 50 gives
            // displayDegrees 340 and adjustedHeading 20; heading 30 with adjustDegree 10 gives 20
            // and 340. The results keep adjustedHeading between just above 0 and 360.
            if (this.heading < this.adjustDegree) {
                this.displayDegrees = 360 - Math.abs(this.heading - this.adjustDegree);
            } else {
                this.displayDegrees = Math.abs(this.heading - this.adjustDegree)%360;
            }
            this.adjustedHeading = 360 - this.displayDegrees;
                updateNeedle();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
