/*
 * Asks the user to confirm leaving. The yes choice dismisses the dialog and finishes the host
 * activity, while the no choice only dismisses it. Window width and dimming are set in onCreate
 * from the screen width given to the constructor.
 */
package app.compass.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.kr.zalvizo.sonkycomapss.CompassActivity;
import co.kr.zalvizo.sonkycomapss.R;

public class ExitDialog extends Dialog implements View.OnClickListener{
	
	public Context context;
	public int screenWidth,screenHeight;
	public TextView yesView,noView;
	
	public ExitDialog(Context context, int sw, int sh) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.context = context;
		screenWidth = sw;
		screenHeight = sh;
		
	}
	
	@Override
    public void onClick(View view) {
        switch (view.getId()) {
         
        case R.id.txt_finish_yes:
        	this.dismiss();
        	((CompassActivity)context).finish();
        	break;
        case R.id.txt_finish_no:
        	this.dismiss();
        	break;
        default:
            break;
        }
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();  
        // The width is 85% of the passed screen width, so 1080 px gives 918 px.
        layoutParams.width = (int) (screenWidth*0.85);  
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  
        layoutParams.dimAmount = 0.3f;  
        getWindow().setAttributes(layoutParams); 
        
        setContentView(R.layout.not_sensor_dlg);
        
        // Both choices report to this dialog's own onClick, which tells them apart by view id.
        yesView = findViewById(R.id.txt_finish_yes);
        noView = findViewById(R.id.txt_finish_no);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
        
	}

}
