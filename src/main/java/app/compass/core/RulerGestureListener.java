/*
 * Turns vertical drags into scroll calls on a RulerViewCalibrate, vibrating once per drag, and
 * logs the other gesture events. The ruler and vibrator fields must be set before the first scroll
 * arrives.
 */
package app.compass.core;

import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import co.kr.zalvizo.sonkycomapss.RulerViewCalibrate;

public class RulerGestureListener extends GestureDetector.SimpleOnGestureListener{

	public Vibrator vibrator;
	public RulerViewCalibrate ruler;
	public boolean touched = false;
	
	@Override
	public boolean onDown(MotionEvent e){
		
		Log.d("onDownd",e.toString());
		touched = true;
		return true;
		
	}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    	Log.d("d",e1.toString());
    	Log.d("e2",e2.toString());
    	return true;
    	
    }
    
    @Override
	public void onLongPress(MotionEvent e){
		Log.d("onLongPress",e.toString());
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// vibrate once at the start of each drag
		if(touched){
			touched = false;
			vibrator.vibrate(100);
		}
		Log.d("onScroll",e1.toString());
		Log.d("onScrollDis",String.valueOf(distanceY));
		// GestureDetector gives distanceY as the previous position minus the current one, so
		// negating it follows the finger: moving down 20 px gives scroll(20).
		ruler.scroll(-1*distanceY);
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("onShowPress",e.toString());
		touched = true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("onSingleTapUp",e.toString());
		return true;
	}
	
	
}
