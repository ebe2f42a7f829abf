/*
 * Shows a translucent, centred dialog built from the adj_north_dlg layout, with a confirm button
 * and a reset button that both report to one click listener supplied by the caller. The caller's
 * listener must tell the two apart by view id, because the dialog handles no clicks itself.
 */
package app.compass.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import co.kr.zalvizo.sonkycomapss.R;

public class AdjustDialog extends Dialog{
	
	public Context context = null;
	public View.OnClickListener listener;
	public Button yesButton,resetButton;
	/**
	 * These values are kept from the constructor, but onCreate sizes the window from the display
	 * metrics instead.
	 */
	public int width,height;
	
	public AdjustDialog(Context context, View.OnClickListener clickListener,int w,int h) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        this.context = context;
        this.listener = clickListener;  
        this.width = w; 
        this.height = h;
        
        
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.adj_north_dlg, null);
        setContentView(view);
        
        final Window window = getWindow();
        if (window != null) {
            // set the layout
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
            // The width is 90% of the screen width, so a 1080 px screen gives 972 px, and the
            // height follows the content.
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.6f;
            window.setAttributes(layoutParams);
        }
        // The views exist only after setContentView above, so these lookups must come after it.
        yesButton = findViewById(R.id.button_and_adjust);
        resetButton = findViewById(R.id.button_and_adjust_reset);
        yesButton.setOnClickListener(listener);
        resetButton.setOnClickListener(listener);
        
    }
}
