/*
 * Draws a vertical bar gauge that fills from the bottom in proportion to a value from 0 to 100.
 * The gauge sits inside an outline covering the middle 80 percent of the view's height.
 * setMagnetic caps the value, picks the fill colour and requests a redraw, and onDraw then
 * computes the fill from the bounds set in onMeasure.
 */
package co.kr.zalvizo.sonkycomapss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MagneticView extends View {

	public Paint strokePaint;
	public Paint fillPaint;
	    
    public int width = 0;
    public int height = 0;
    
    public int top;
    public int bottom;
    public int left;
    public int right;
    public int fillTop;
    
	public int magneticValue = 0;
	public float fillRatio = 0; 
	public float maxValue = 100f;

	public MagneticView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.strokePaint = new Paint();
		this.fillPaint = new Paint();

		this.strokePaint.setColor(Color.parseColor("#00ff00"));
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setStrokeWidth(3);

		this.fillPaint.setColor(Color.parseColor("#007fdd"));
		this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.fillPaint.setAntiAlias(true);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The fill grows upward from the bottom in proportion to magneticValue/100. With a height
		// of 1000 (top 100, bottom 900) and a value of 50, fillTop is 400, so the fill runs from y
		// 503 to 897.
		fillRatio = magneticValue / maxValue;
		fillTop = (int)((bottom - top) - ((bottom - top) * fillRatio));
		
		canvas.drawColor(Color.BLACK);		
		// The fill is inset 3 pixels on each side, so it sits inside the 3-pixel outline drawn
		// after it.
		canvas.drawRect(left + 3, top + fillTop + 3, right - 3, bottom - 3, fillPaint);
		canvas.drawRect(left, top, right, bottom, strokePaint);			
	}
	
	 /** Set Dimensions */
	 @Override
	 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
	  width = MeasureSpec.getSize(widthMeasureSpec); 
	  height = MeasureSpec.getSize(heightMeasureSpec);
	  setMeasuredDimension(width, height); 
	  
	  left = 0;
	  // The outline starts 10 percent below the top of the view and ends 10 percent above the
	  // bottom.
	  top = (int)(height * 0.1);
	  right = width;
	  bottom = (int)(height * 0.9);
	 }
	 
	public void setMagnetic(int magneticValue){
		// Values above 100 are capped so the fill never rises past the top of the outline.
		if (magneticValue > 100)
			magneticValue = 100;
		
		// Below 25 the fill is yellow, from 25 to 65 inclusive it is blue, and above 65 it is red;
		// for example, 80 gives red.
		if(magneticValue < 25)
			fillPaint.setColor(Color.parseColor("#ffff00"));
		else if(magneticValue >= 25 && magneticValue <= 65)
			fillPaint.setColor(Color.parseColor("#007fdd"));
		else
			fillPaint.setColor(Color.RED);
			
		this.magneticValue = magneticValue;
		// invalidate schedules onDraw, which reads the new value.
		invalidate();
	}

}
