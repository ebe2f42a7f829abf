/*
 * Offers to send the user to this app's system settings page, or to dismiss the prompt. The grant
 * choice starts the settings activity and then dismisses the dialog; the deny choice only
 * dismisses it. Size and dimming are set in onCreate from the screen width passed to the
 * constructor.
 */
package app.compass.core;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.kr.zalvizo.sonkycomapss.R;

public class PermissionDialog extends Dialog implements View.OnClickListener{
	
	public Context context;
	public int screenWidth,screenHeight;
	public TextView grantView,denyView;
	
	public PermissionDialog(Context context, int sw, int sh) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		
		this.context = context;
		screenWidth = sw;
		screenHeight = sh;
		
	}
	
	@Override
    public void onClick(View view) {
        switch (view.getId()) {
         
        case R.id.txt_permission_yes:
        	// open this app's system settings page
        	Intent intent = new Intent();  
        	intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);  
        	// A package URI carrying this app's package name selects which app's details page
        	// opens.
        	Uri uri = Uri.fromParts("package", context.getPackageName(), null);  
        	intent.setData(uri);  
        	context.startActivity(intent);
        	this.dismiss();
        	break;
        case R.id.txt_permission_deny:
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
        // The width is 85% of the passed screen width, so 720 px gives 612 px, and the content
        // behind the window is dimmed by 0.3.
        layoutParams.width = (int) (screenWidth*0.85);  
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;  
        layoutParams.dimAmount = 0.3f;  
        getWindow().setAttributes(layoutParams); 
        
        setContentView(R.layout.permission_dlg);
        
        // Both choices route to this dialog's onClick, which tells them apart by view id.
        grantView = findViewById(R.id.txt_permission_yes);
        denyView = findViewById(R.id.txt_permission_deny);
        grantView.setOnClickListener(this);
        denyView.setOnClickListener(this);
        
	}
	
	

}
