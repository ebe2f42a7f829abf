/*
 * Rescales a view's margins and fixed size by one factor, so that layouts designed for a 720 by
 * 1280 screen keep their proportions on any screen. The constructor computes the width and height
 * ratios against that base and keeps the smaller one as scale. scaleLayout then multiplies each
 * positive margin, width and height of the given view by that scale. The ratio fields are static,
 * so constructing another instance changes the factor used by every instance.
 */
package app.compass.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class UniformLayoutScaler {
	
	public int width;
	
	public int height;
	
	public static float widthRatio;
	
	public static float heightRatio;
	
	public static float scale;
	
	public UniformLayoutScaler(int width, int height) {
		super();
		this.height = height;
		this.width = width;
        // For example, a 1080 by 2400 screen gives heightRatio 1.875 and widthRatio 1.5, so scale
        // becomes 1.5.
        this.heightRatio = height / 1280.0f;
        this.widthRatio = width / 720.0f;
        // the smaller ratio keeps views inside the screen with their proportions
        if(this.heightRatio>this.widthRatio){ this.scale = this.widthRatio; }
        else{ this.scale = this.heightRatio; }
	}
	
	/**
	 * layoutType must name the class of the view's current layout params (LinearLayout,
	 * RelativeLayout or FrameLayout), or the cast throws; any other string leaves the view
	 * unchanged. The params are scaled in place from their current values, so calling this twice
	 * on one view scales it twice.
	 */
	public void scaleLayout(Object obj, String layoutType, String scaleRtlCd) {
		
		float ratio = 0f;
		View child;
		
		// All four recognised codes give the same uniform scale. Any other code leaves ratio at 0,
		// which turns every positive margin and size into 0.
		if (scaleRtlCd.equals("width")) {
			ratio = scale;
        } else if (scaleRtlCd.equals("height")) {
            ratio = scale;
        } else if (scaleRtlCd.equals("both")) {
        	ratio = scale;
        } else if (scaleRtlCd.equals("police")) {
        	ratio = scale;
        }
        
        if (layoutType.equals("LinearLayout")) {
        	
        	child = (View) obj;
        	LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
        	
        	// Only positive values are scaled, so MATCH_PARENT, WRAP_CONTENT and zero margins pass
        	// through untouched. With scale 1.5, a 100 px width becomes 150 px, and a 15 px margin
        	// becomes 22 because the cast truncates 22.5.
        	if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = (int) (layoutParams.topMargin * ratio);
            }
            if (layoutParams.bottomMargin > 0) {
                layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * ratio);
            }
            if (layoutParams.leftMargin > 0) {
                layoutParams.leftMargin = (int) (layoutParams.leftMargin * ratio);
            }
            if (layoutParams.rightMargin > 0) {
                layoutParams.rightMargin = (int) (layoutParams.rightMargin * ratio);
            }
            
            if (layoutParams.width > 0) {
                layoutParams.width = (int) (layoutParams.width * ratio);
            }
            if (layoutParams.height > 0) {
                layoutParams.height = (int) (layoutParams.height * ratio);
            }
            
            // Setting the params back makes the view request a new layout with the scaled values.
            child.setLayoutParams(layoutParams);
        } else if (layoutType.equals("RelativeLayout")) {
        	
        	child = (View) obj;
        	RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) child.getLayoutParams();
        	
        	if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = (int) (layoutParams.topMargin * ratio);
            }
            if (layoutParams.bottomMargin > 0) {
                layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * ratio);
            }
            if (layoutParams.leftMargin > 0) {
                layoutParams.leftMargin = (int) (layoutParams.leftMargin * ratio);
            }
            if (layoutParams.rightMargin > 0) {
                layoutParams.rightMargin = (int) (layoutParams.rightMargin * ratio);
            }
            
            if (layoutParams.width > 0) {
                layoutParams.width = (int) (layoutParams.width * ratio);
            }
            if (layoutParams.height > 0) {
                layoutParams.height = (int) (layoutParams.height * ratio);
            }
            
            child.setLayoutParams(layoutParams);
        } else if (layoutType.equals("FrameLayout")) {
        	
        	child = (View) obj;
        	FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) child.getLayoutParams();
        	
        	if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = (int) (layoutParams.topMargin * ratio);
            }
            if (layoutParams.bottomMargin > 0) {
                layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * ratio);
            }
            if (layoutParams.leftMargin > 0) {
                layoutParams.leftMargin = (int) (layoutParams.leftMargin * ratio);
            }
            if (layoutParams.rightMargin > 0) {
                layoutParams.rightMargin = (int) (layoutParams.rightMargin * ratio);
            }
            
            if (layoutParams.width > 0) {
                layoutParams.width = (int) (layoutParams.width * ratio);
            }
            if (layoutParams.height > 0) {
                layoutParams.height = (int) (layoutParams.height * ratio);
            }
            
            child.setLayoutParams(layoutParams);
        }
		
	}
	
	

}
