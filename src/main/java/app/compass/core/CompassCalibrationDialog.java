/*
 * Turns magnetometer accuracy reports into an on-screen icon. The constructor fetches the
 * magnetic-field sensor and registers the dialog as its listener before any view exists. onCreate
 * then inflates the layout and looks up the indicator image. Each accuracy value that arrives
 * through onAccuracyChanged or onSensorChanged is used directly as an index into the four-entry
 * levelIcons table, which picks that image's background.
 */
package app.compass.core;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import co.kr.zalvizo.sonkycomapss.R;

/**
 * Full-screen translucent dialog that shows the magnetometer accuracy as one of four icons. The
 * listener is registered in the constructor and released in onStop, so each instance listens from
 * creation until it is stopped, or until its window goes with a destroyed activity.
 */
public class CompassCalibrationDialog extends Dialog implements SensorEventListener {
    /**
     * Assigned in onCreate from the inflated layout, and both sensor callbacks write its
     * background.
     */
    public ImageView magIndicator;
    public Sensor magneticSensor;
    public Context context;
    public int screenWidth;
    public int screenHeight;
    public SensorManager sensorManager;
    /**
     * Indexed by accuracy value, so entry 0 matches SENSOR_STATUS_UNRELIABLE and entry 3 matches
     * SENSOR_STATUS_ACCURACY_HIGH; the constructor fills it.
     */
    public int[] levelIcons = new int[4];

    public CompassCalibrationDialog(Context context, int screenWidth, int screenHeight) {
        // The translucent, title-less theme lets whatever sits behind the dialog show through its
        // window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        sensorManager = (SensorManager)context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Registering here rather than in onStart means listening begins at construction, not when
        // the dialog is shown.
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

        // The order must follow the accuracy constants: 0 unreliable, 1 low, 2 medium, 3 high. A
        // reported accuracy of 2, for example, selects status_medium.
        levelIcons[0] = R.drawable.status_unreliable;
        levelIcons[1] = R.drawable.status_low;
        levelIcons[2] = R.drawable.status_medium;
        levelIcons[3] = R.drawable.status_high;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only magnetic-field accuracy changes the icon; other sensor types are ignored here.
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magIndicator.setBackgroundResource(levelIcons[accuracy]);
            Log.i("compass", "info_onAccuracyChanged:TYPE_MAGNETIC_FIELD:" + accuracy);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.sensor_cal_dlg, null);
        setContentView(contentView);

        Window window = getWindow();
        if(window != null){
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // The cast truncates, so a 1000-pixel-wide display gives a 900-pixel-wide dialog.
            int width = (int) (dm.widthPixels * 0.9); //Display 사이즈의 90%
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.dimAmount = 0.6F; // dim 값 조절
            window.setAttributes(windowLayoutParams);
        }

        magIndicator = findViewById(R.id.scd_sensor_mag);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Every event carries its current accuracy, so the icon also refreshes on each
            // reading, not only on accuracy changes.
            magIndicator.setBackgroundResource(levelIcons[sensorEvent.accuracy]);
        }
        Log.i("compass", "info_onSensorChanged:TYPE_MAGNETIC_FIELD:" + sensorEvent.accuracy);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("compass", "info_onAccuracyChanged:onStop:");
        // No sensor argument is given, so this listener is removed from every sensor it was
        // registered for.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An activity destroyed with this dialog showing removes the window without onStop.
        sensorManager.unregisterListener(this);
    }
}
