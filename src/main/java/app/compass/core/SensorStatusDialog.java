/*
 * Reports sensor health in one dialog. Two indicator images show magnetometer and accelerometer
 * accuracy, a seek bar and a text show the magnetic field's magnitude in microtesla, and an icon
 * with a message gives a verdict. The constructor registers the dialog with three sensors,
 * onCreate inflates the layout and caches its views, and the two sensor callbacks then update
 * those views from each accuracy report or reading. Pressing the guide button dismisses this
 * dialog, which stops its listening, and opens a CompassCalibrationDialog that registers its own
 * magnetometer listener.
 */
package app.compass.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import co.kr.zalvizo.sonkycomapss.R;

/**
 * Dialog showing magnetometer and accelerometer accuracy, the field strength and a status message;
 * the guide button swaps it for a CompassCalibrationDialog. Sensors are registered in the
 * constructor and released in onStop, or when the window goes with a destroyed activity.
 */
public class SensorStatusDialog extends Dialog implements SensorEventListener, View.OnClickListener {
    public ImageView statusIcon;
    public ImageView magIndicator;
    public ImageView accelerometerIndicator;
    public SeekBar magSeekBar;
    public TextView magValueText;
    public TextView statusText;
    public SensorManager sensorManager;
    public Sensor orientationSensor;
    public Sensor magneticSensor;
    public Sensor accelerometerSensor;
    public Context context;
    public int screenWidth;
    public int screenHeight;
    /**
     * Accuracy-indexed icon table shared by both indicator images; the entry order follows the
     * SensorManager accuracy constants 0 through 3.
     */
    public int[] levelIcons = new int[4];
    /**
     * Stays null until the guide button is pressed; each press replaces it with a new dialog.
     */
    public CompassCalibrationDialog calibrationDialog = null;
    public Button guideButton;

    public SensorStatusDialog(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        sensorManager = (SensorManager)context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The same listener is registered three times at normal rate, and the callbacks tell the
        // sources apart by sensor type.
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        levelIcons[0] = R.drawable.status_unreliable;
        levelIcons[1] = R.drawable.status_low;
        levelIcons[2] = R.drawable.status_medium;
        levelIcons[3] = R.drawable.status_high;
    }

    public void showCalibrationDialog() {
        // Built with this dialog's context and the stored screen size; the new dialog starts
        // listening to the magnetometer inside its own constructor.
        calibrationDialog = new CompassCalibrationDialog(super.getContext(), screenWidth, screenHeight);
        // A transparent window background leaves only the inflated layout visible over the
        // translucent theme.
        calibrationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        calibrationDialog.setCanceledOnTouchOutside(false);
        calibrationDialog.show();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Medium or high accuracy counts as good; unreliable or low shows the notice.
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Accuracy 0 to 3 selects the unreliable, low, medium or high icon. This callback
            // changes the verdict text but leaves the field-strength display as it was.
            magIndicator.setBackgroundResource(levelIcons[accuracy]);
            if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                statusText.setText(R.string.sensor_info_high);
                statusIcon.setImageResource(R.drawable.info);
            } else {
                statusText.setText(R.string.sensor_info_low);
                statusIcon.setImageResource(R.drawable.notice);
            }
        } else if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Accelerometer accuracy only changes its own indicator; the verdict message depends
            // on the magnetometer alone.
            accelerometerIndicator.setBackgroundResource(levelIcons[accuracy]);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.sensor_stat_dlg, null);
        setContentView(contentView);

        Window window = getWindow();
        if(window != null){
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // The cast truncates, so a 1000-pixel-wide display gives a 900-pixel-wide dialog, with
            // the height following the content.
            int width = (int) (dm.widthPixels * 0.9); //Display 사이즈의 90%
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.dimAmount = 0.6F; // dim 값 조절
            window.setAttributes(windowLayoutParams);
        }

        magIndicator = findViewById(R.id.ssd_sensor_mag);
        accelerometerIndicator = findViewById(R.id.ssd_sensor_acc);
        statusIcon = findViewById(R.id.imageView_ssd_sensor);

        guideButton = findViewById(R.id.button_view_guide);
        guideButton.setOnClickListener(this);

        magSeekBar = findViewById(R.id.seekBar_ssd_mag);
        // The field magnitude is shown on a 0 to 150 scale; larger readings show a full bar, since
        // a progress bar clamps to its maximum.
        magSeekBar.setMax(150);
        magValueText = findViewById(R.id.ssd_magnetic_str);
        statusText = findViewById(R.id.ssd_sensor_check_info);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magIndicator.setBackgroundResource(levelIcons[sensorEvent.accuracy]);
            float[] values = sensorEvent.values;
            // magnitude of the magnetic field vector
            int fieldStrength = (int) Math.sqrt(((double) values[0] * values[0]) + ((double) values[1] * values[1]) + ((double) values[2] * values[2]));
            // For example, readings (30, 40, 0) give sqrt(900 + 1600 + 0) = 50, shown as progress
            // 50 and as the text "50" plus the unit string. The int cast drops any fraction, so
            // 49.9 becomes 49.
            magSeekBar.setProgress(fieldStrength);
            magValueText.setText(Integer.toString(fieldStrength) + " " + context.getResources().getString(R.string.str_ut));
            // The accuracy verdict is written first so that the range check below can override
            // both the icon and the text.
            if (sensorEvent.accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM || sensorEvent.accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                statusText.setText(R.string.sensor_info_high);
                statusIcon.setImageResource(R.drawable.info);
            } else {
                statusIcon.setImageResource(R.drawable.notice);
                statusText.setText(R.string.sensor_info_low);
            }
            // Outside 25 to 65 the notice wins whatever the accuracy. Readings (60, 40, 20) give
            // about 74.8, cut to 74, which selects the high-field message; exactly 25 or 65 keeps
            // the accuracy verdict.
            if (fieldStrength > 65) {
                statusIcon.setImageResource(R.drawable.notice);
                statusText.setText(R.string.sensor_info_high_mag);
            } else if (fieldStrength < 25) {
                statusIcon.setImageResource(R.drawable.notice);
                statusText.setText(R.string.sensor_info_high_mag_low);
            }
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerIndicator.setBackgroundResource(levelIcons[sensorEvent.accuracy]);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_view_guide) {
            // dismiss() stops this dialog, so onStop unregisters its listeners before the
            // calibration dialog registers its own.
            dismiss();
            showCalibrationDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // With no sensor argument, all three registrations made in the constructor are removed at
        // once.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An activity destroyed with this dialog showing removes the window without onStop.
        sensorManager.unregisterListener(this);
    }
}
