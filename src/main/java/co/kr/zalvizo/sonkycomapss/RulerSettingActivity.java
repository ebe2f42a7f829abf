/*
 * Lets the user calibrate the on-screen ruler by dragging it, then stores the result in shared
 * preferences. Touch events on the ruler view move it by the vertical distance dragged and tint it
 * white during the drag. The save button stores the ruler's dpi under "oneInch" and the reset
 * button stores 0. After either button, CompassActivity's resetRuler is called and this screen
 * closes.
 */
package co.kr.zalvizo.sonkycomapss;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.compass.core.RulerGestureListener;

public class RulerSettingActivity extends AppCompatActivity implements View.OnTouchListener {

	public GestureDetector gestureDetector;
	public RulerViewCalibrate ruler;
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	public float lastY;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EdgeToEdge.enable(this);
		setContentView(R.layout.ruler_setting);

		// Edge-to-edge drawing lets content run under the system bars, so the root view is padded
		// by their insets.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {		    
	        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
	        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
	        return insets;
	    });
				
		prefs = getSharedPreferences("compass_real", Context.MODE_PRIVATE);
		editor = prefs.edit();

		ruler = findViewById(R.id.ruler_view_cal);
		ruler.setOnTouchListener(this);

		RulerGestureListener gestureListener = new RulerGestureListener();
		gestureListener.ruler = ruler;
		gestureDetector = new GestureDetector(RulerSettingActivity.this, gestureListener);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/*
		MotionEvent.ACTION_DOWN	0x00000000
		MotionEvent.ACTION_UP 	0x00000001
		MotionEvent.ACTION_MOVE 0x00000002
		MotionEvent.ACTION_CANCEL 0x00000003
		MotionEvent.ACTION_OUTSIDE 0x00000004
		*/

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Raw Y is in screen coordinates, so the drag delta stays correct even while the ruler
			// view itself moves.
			lastY = event.getRawY();
			// White highlights the ruler while it is being dragged.
			ruler.setPaintColor(Color.WHITE);
		}
		
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Moves outside the range 0 to ruler.screenHeight are ignored, and lastY is not
			// updated for them. The next move inside the range therefore scrolls by the whole
			// distance from the last accepted point.
			if (event.getRawY() > 0 && event.getRawY() < ruler.screenHeight){
				ruler.scroll(event.getRawY() - lastY);
				lastY = event.getRawY();
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			ruler.setPaintColor(getResources().getColor(R.color.rulerColor_1));
		}
        
		// Returning true consumes the down event, which is what keeps the move and up events
		// coming to this listener.
		return true;
	}
	
    public void saveRulerSetting(View view) {
        if(view.getId() == R.id.button_save) {
        	editor.putFloat("oneInch", (float)ruler.dpi);
        } else if(view.getId() == R.id.button_reset) {
        	// RulerView.loadSettings treats 0 as no calibration and falls back to the display's
        	// own density.
        	editor.putFloat("oneInch", 0f);
        }
        
    	// commit writes synchronously, so the new value is stored before the ruler is reset and
    	// reloads it.
    	editor.commit();
    	((CompassActivity) CompassActivity.activeContext).resetRuler();
    	finish();
    }	
}
