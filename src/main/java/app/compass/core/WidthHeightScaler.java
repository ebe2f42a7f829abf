/*
 * Rescales a view's margins and fixed size from a 720 by 1280 design base. For each view the
 * caller chooses whether to scale by the width ratio, by the height ratio, or each axis by its own
 * ratio. The constructor stores the two ratios, and scaleLayout applies the chosen pair to
 * whichever layout params class the caller names. Horizontal margins and width take wratio, while
 * vertical margins and height take hratio. Unlike UniformLayoutScaler, the ratios here belong to
 * each instance.
 */
package app.compass.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WidthHeightScaler {
public final float baseHeight = 1280.0f; 
	
	public final float baseWidth = 720.0f;	
	
	public int width;
	
	public int height;
	
	public float widthRatio;
	
	public float heightRatio;
	
	public WidthHeightScaler(int width, int height) {
		super();
		this.height = height;
		this.width = width;
        // For example, a 1080 by 2400 screen gives heightRatio 1.875 and widthRatio 1.5.
        this.heightRatio = height / baseHeight;
        this.widthRatio = width / baseWidth;
	}
	
	/**
	 * layoutType must name the class of the view's current layout params, or the cast throws; an
	 * unlisted type changes nothing. Values are scaled from their current state, so a second call
	 * on the same view compounds the scaling.
	 */
	public void scaleLayout(Object obj, String layoutType, String scaleRtlCd) {
		
        float wratio = 0f;
        float hratio = 0f;
        View child;
        
        // "width" and "height" scale both directions by the one ratio; "both" scales each by its own
        if (scaleRtlCd.equals("width")) {
            wratio = widthRatio;
            hratio = widthRatio;
        } else if (scaleRtlCd.equals("height")) {
            wratio = heightRatio;
            hratio = heightRatio;
        } else if (scaleRtlCd.equals("both")) {
        	wratio = widthRatio;
            hratio = heightRatio;
        }
        
        // An unlisted code leaves both ratios at 0, so every positive margin and size becomes 0.
        if (layoutType.equals("LinearLayout")) {
        	
        	child = (View) obj;
        	LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
        	
        	// Only positive values change, so MATCH_PARENT, WRAP_CONTENT and zero margins stay as
        	// they are. With "both" on a 1080 by 2400 screen, a 100 by 100 view becomes 150 by
        	// 187, since 187.5 is truncated, and a 10 px top margin becomes 18.
        	if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = (int) (layoutParams.topMargin * hratio);
            }
            if (layoutParams.bottomMargin > 0) {
                layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * hratio);
            }
            if (layoutParams.leftMargin > 0) {
                layoutParams.leftMargin = (int) (layoutParams.leftMargin * wratio);
            }
            if (layoutParams.rightMargin > 0) {
                layoutParams.rightMargin = (int) (layoutParams.rightMargin * wratio);
            }
            
            // With "width" on the same screen, 1.5 applies to both axes, so the 100 by 100 view
            // stays square at 150 by 150.
            if (layoutParams.width > 0) {
                layoutParams.width = (int) (layoutParams.width * wratio);
            }
            if (layoutParams.height > 0) {
                layoutParams.height = (int) (layoutParams.height * hratio);
            }
            
            // Setting the params back makes the view request a new layout with the scaled values.
            child.setLayoutParams(layoutParams);
        } else if (layoutType.equals("RelativeLayout")) {
        	
        	child = (View) obj;
        	RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) child.getLayoutParams();
        	
        	if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = (int) (layoutParams.topMargin * hratio);
            }
            if (layoutParams.bottomMargin > 0) {
                layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * hratio);
            }
            if (layoutParams.leftMargin > 0) {
                layoutParams.leftMargin = (int) (layoutParams.leftMargin * wratio);
            }
            if (layoutParams.rightMargin > 0) {
                layoutParams.rightMargin = (int) (layoutParams.rightMargin * wratio);
            }
            
            if (layoutParams.width > 0) {
                layoutParams.width = (int) (layoutParams.width * wratio);
            }
            if (layoutParams.height > 0) {
                layoutParams.height = (int) (layoutParams.height * hratio);
            }
            
            child.setLayoutParams(layoutParams);
        } else if (layoutType.equals("FrameLayout")) {
        	
        	child = (View) obj;
        	FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) child.getLayoutParams();
        	
        	if (layoutParams.topMargin > 0) {
                layoutParams.topMargin = (int) (layoutParams.topMargin * hratio);
            }
            if (layoutParams.bottomMargin > 0) {
                layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * hratio);
            }
            if (layoutParams.leftMargin > 0) {
                layoutParams.leftMargin = (int) (layoutParams.leftMargin * wratio);
            }
            if (layoutParams.rightMargin > 0) {
                layoutParams.rightMargin = (int) (layoutParams.rightMargin * wratio);
            }
            
            if (layoutParams.width > 0) {
                layoutParams.width = (int) (layoutParams.width * wratio);
            }
            if (layoutParams.height > 0) {
                layoutParams.height = (int) (layoutParams.height * hratio);
            }
            
            child.setLayoutParams(layoutParams);
        }
		
	}
	
	

}
