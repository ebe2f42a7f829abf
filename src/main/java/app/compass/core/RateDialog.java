/*
 * Asks the user to rate the app, then finishes the host activity whichever choice is made. The yes
 * choice first stores fivestar_yn as Y in the compass_real preferences and opens the rate page
 * through AppLinkHelper. The origin code passed in decides which activity class the context is
 * cast to.
 */
package app.compass.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.kr.zalvizo.sonkycomapss.CompassActivity;
import co.kr.zalvizo.sonkycomapss.CompassActivityDigital;
import co.kr.zalvizo.sonkycomapss.R;

public class RateDialog extends Dialog implements View.OnClickListener{
	
	public Context context;
	public int screenWidth,screenHeight;
	public TextView laterView,yesView;
	/**
	 * A selects CompassActivity and any other non-null value selects CompassActivityDigital. A
	 * null value would throw in onClick when equals is called on it.
	 */
	public String origin;
	
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	public AppLinkHelper appLinks;
	
	public RateDialog(Context context, int sw, int sh,String from) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.context = context;
		screenWidth = sw;
		screenHeight = sh;
		origin = from;
		
		prefs = context.getSharedPreferences("compass_real", Context.MODE_PRIVATE);
		editor = prefs.edit();
		appLinks = new AppLinkHelper(context);
		
	}
	
	/**
	 * commit writes the flag synchronously, so it is stored before the rate page opens.
	 */
	public void markRated(){
		
		editor.putString("fivestar_yn", "Y");
		editor.commit();
		appLinks.openRatePage();
		
	}
	
	@Override
    public void onClick(View view) {
        switch (view.getId()) {
        
        case R.id.txt_later:
        	this.dismiss();
        	if(origin.equals("A")) ((CompassActivity)context).finish();
        	else ((CompassActivityDigital)context).finish();
        	break;
        case R.id.txt_yes:
        	markRated();
        	this.dismiss();
        	// Both choices end the same way, so a user who declines to rate still leaves the
        	// activity.
        	if(origin.equals("A")) ((CompassActivity)context).finish();
        	else ((CompassActivityDigital)context).finish();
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
        
        setContentView(R.layout.rate_dlg);
        
        laterView = findViewById(R.id.txt_later);
        yesView = findViewById(R.id.txt_yes);
        laterView.setOnClickListener(this);
        yesView.setOnClickListener(this);
        
	}
}
