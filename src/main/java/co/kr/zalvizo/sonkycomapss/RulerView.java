/*
 * Draws a horizontal ruler scale with tick marks and labels, spaced by a dots-per-centimetre
 * figure derived from shared preferences. loadSettings picks the density and the unit. onDraw
 * walks tick by tick from the left edge until a tick passes the view's width. refresh reloads the
 * preferences and redraws, while setRulerSetting only changes the unit for the next draw.
 */
package co.kr.zalvizo.sonkycomapss;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class RulerView extends View {
	
	public Context context;
	public SharedPreferences prefs;
	
	public double dotsPerCm;
	public String rulerUnit;
	public boolean decimalUnits;
	public DisplayMetrics metrics;

	public RulerView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		context = ctx;
		prefs = this.context.getSharedPreferences("compass_real", Context.MODE_PRIVATE);
		loadSettings();
	}

	public void loadSettings(){
		float oneInch;
		decimalUnits = true;
		rulerUnit = "mm";
		
		metrics = getResources().getDisplayMetrics();

		oneInch = prefs.getFloat("oneInch", 0);
		rulerUnit = prefs.getString("ruler_flag", "mm");
		
		// A saved "oneInch" above 0 wins. Otherwise the display's ydpi is used, unless it reads
		// below 100, in which case densityDpi is used instead.
		double ydpi = oneInch > 0? oneInch : metrics.ydpi < 100 ? metrics.densityDpi : metrics.ydpi;
		
		// The cast truncates: a ydpi of 400 gives 157.48, which is stored as 157.
		dotsPerCm = (int)(ydpi / 2.54);		
	}
	
	public void refresh(){
		try {
			loadSettings();
			invalidate();
		} catch(Exception e){
			
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		try {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
	
			// dp sizes are converted with the display metrics, so text and tick lengths keep the
			// same physical size on every density.
			int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
			paint.setTextSize(textSize);
	
			int lineHeightMax = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
			int lineHeightMid = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
			int lineHeightMin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
			
			// The loop ends once a tick passes the right edge.
			for (int i=0; ; i++) {
				paint.setAntiAlias(false);
				// Each step is a tenth of dotsPerCm. With 157, tick i sits at (int)(i * 15.7), so
				// tick 10 lands at 157.
				int startX = (int) (i * (dotsPerCm / 10));
				int dotHeight = 0;
				
				if(startX > getWidth())
					break;
				
				// In "mm", every tenth tick is longest, every fifth is medium and the rest are
				// short. In "125" and "150", only every fourth or every second tick gets a short
				// mark, and the other ticks get height 0.
				if (rulerUnit.equals("mm")) {
					if (i % 10 == 0) {
						dotHeight = lineHeightMax;
					} else if (i % 5 == 0) {
						dotHeight = lineHeightMid;
					} else {
						dotHeight = lineHeightMin;
					}
				}
				else if (rulerUnit.equals("125")) {
					if (i % 20 == 0) {
						dotHeight = lineHeightMax;
					} else if (i % 4 == 0) {
						dotHeight = lineHeightMin;
					}
				} 
				else if (rulerUnit.equals("150")) {
					if (i % 10 == 0) {
						dotHeight = lineHeightMax;
					} else if (i % 2 == 0) {
						dotHeight = lineHeightMin;
					}
				}
		
				canvas.drawLine(startX, 0, startX, dotHeight, paint);
		
				paint.setAntiAlias(true);
		
				String label = "";
								
				if (rulerUnit.equals("mm")) {
					if (i % 10 == 0) {
						label = i + "";
						int textY = dotHeight + textSize;
						
						// The first label is left-aligned so it starts at the edge rather than
						// being cut in half by centring.
						if (i == 0) {
							label = "0 mm";
							paint.setTextAlign(Paint.Align.LEFT);
						} else {
							paint.setTextAlign(Paint.Align.CENTER);
						}
						
						canvas.drawText(label, startX, textY, paint);				
					}
				}
				else {
					if (rulerUnit.equals("125")) {
						if (i % 20 == 0) {
							// Each label is the tick index times a step: 0.025 for "125", labelled
							// every 20 ticks, and 0.05 for "150", labelled every 10 ticks. Both
							// therefore advance by 0.5 per label.
							if(decimalUnits)
								label = 0.025f * i + "";	
							else
								label = i / 10 + "";
						}
					} else if (rulerUnit.equals("150")) {
						if (i % 10 == 0) {
							if(decimalUnits)
								label = 0.05f * i + "";
							else
								label = i / 10 + "";
						}
					}
					
					if(!label.equals("")) {
						int textY = dotHeight + textSize;
		
						if (i == 0) {
							label = "0 km";
							paint.setTextAlign(Paint.Align.LEFT);
						} else {
							paint.setTextAlign(Paint.Align.CENTER);
						}
						
						canvas.drawText(label, startX, textY, paint);
					}
				}
			}	
		} catch(Exception e){
			
		}
	}
	
	public void setRulerSetting(String units){
		try {
			rulerUnit = units;
			// Only the unit changes here; dotsPerCm is not reloaded, so the new unit is drawn at
			// the same tick spacing.
			invalidate();			
		} catch(Exception e){
			
		}
	}
}
