/*
 * Builds the settings menu and splits its buttons between two handlers. The privacy, ruler,
 * analog, digital and azimuth buttons go to the listener supplied by the caller. The
 * sensor-status, rate, other-apps and share buttons are handled here, through AppLinkHelper or a
 * new SensorStatusDialog. Which buttons are visible depends on the compass mode read from shared
 * preferences in onCreate.
 */
package app.compass.core;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.kr.zalvizo.sonkycomapss.CompassActivity;
import co.kr.zalvizo.sonkycomapss.R;

public class MenuDialog extends Dialog implements View.OnClickListener{
	
	public Button rulerSettingButton,digitalButton,analogButton,sensorStatButton,azimuthButton,rateAppButton,anotherAppButton,shareAppButton,privacyButton;
	public Context context;
	public View.OnClickListener listener;
	/**
	 * onCreate replaces this with the stored compass_mode value, which defaults to analog.
	 */
	public String mode = "analog";
	public SensorStatusDialog calibrateDialog = null;
	public SharedPreferences prefs;
	public int width,height;
	public AppLinkHelper appLinks;
	
	public MenuDialog(Context context,View.OnClickListener clickListener,int w,int h){
		
		super(context);
		this.listener = clickListener;
		this.context = context;
		this.width = w;
		this.height = h;
		
		appLinks = new AppLinkHelper(context);
		
	}
	
	/**
	 * Opens a new SensorStatusDialog sized by the width and height given to this menu. Its window
	 * background is transparent and touches outside it do not cancel it, and the latest one is
	 * kept in calibrateDialog.
	 */
	public void showCalibrateDialog(){
		calibrateDialog = new SensorStatusDialog(super.getContext(),width,height);
	    calibrateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    calibrateDialog.setCanceledOnTouchOutside(false);
	    calibrateDialog.show();
	}
	
	@Override
    public void onClick(View view) {
        
        // Only the four ids wired to this dialog are handled. Any other id does nothing here,
        // since those buttons report to the caller's listener.
        switch (view.getId()) {

        case R.id.sensor_stat:
            this.dismiss();
            showCalibrateDialog();
            break;
        case R.id.rate_app:
        	this.dismiss();
        	appLinks.openRatePage();
        	break;
        case R.id.view_another_app:
        	this.dismiss();
        	appLinks.showOtherApps();
        	break;
        case R.id.view_share_app:
        	// Sharing starts before the menu is dismissed, unlike the other cases.
        	appLinks.shareApp();
            this.dismiss();
            break;
        
              
        }

    }
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_info_dlg);
		
		prefs = context.getSharedPreferences("compass_real", Context.MODE_PRIVATE);
		mode = prefs.getString("compass_mode", "analog");
		
		rulerSettingButton = findViewById(R.id.ruler_setting);
		digitalButton = findViewById(R.id.change_digital);
		analogButton = findViewById(R.id.change_analog);
		sensorStatButton = findViewById(R.id.sensor_stat);
		azimuthButton = findViewById(R.id.change_azimuth);
		rateAppButton = findViewById(R.id.rate_app);
		anotherAppButton = findViewById(R.id.view_another_app);
		shareAppButton = findViewById(R.id.view_share_app);
		privacyButton = findViewById(R.id.privacy_button);
		
		privacyButton.setOnClickListener(listener);
		rulerSettingButton.setOnClickListener(listener);
		analogButton.setOnClickListener(listener);
		digitalButton.setOnClickListener(listener);
		sensorStatButton.setOnClickListener(MenuDialog.this);
		azimuthButton.setOnClickListener(listener);
		rateAppButton.setOnClickListener(MenuDialog.this);
		anotherAppButton.setOnClickListener(MenuDialog.this);
		shareAppButton.setOnClickListener(MenuDialog.this);
		
		// Any stored mode other than analog takes the else branch, which shows only the analog
		// switch and hides privacy.
		if(mode.equals("analog")){
			rulerSettingButton.setVisibility(View.VISIBLE);
			digitalButton.setVisibility(View.VISIBLE);
			analogButton.setVisibility(View.GONE);
			
			// In analog mode the host must be a CompassActivity for this cast to succeed. The
			// privacy button shows only when the host reports that consent is required.
			if(((CompassActivity)context).isConsentRequired()) privacyButton.setVisibility(View.VISIBLE);
			else privacyButton.setVisibility(View.GONE);
			
		}else{
			
			rulerSettingButton.setVisibility(View.GONE);
			digitalButton.setVisibility(View.GONE);
			analogButton.setVisibility(View.VISIBLE);
			
			privacyButton.setVisibility(View.GONE);
			
		}
		
	}

}
