/*
 * Draws a bubble level on a SurfaceView: a dashed circle, a crosshair and a filled bubble whose
 * offset from the centre follows the values passed to setTilt. onMeasure derives every size from
 * the view's width and height. A render thread started in surfaceCreated redraws the whole frame
 * about every 50 ms, until surfaceDestroyed clears running and joins it.
 */
package co.kr.zalvizo.sonkycomapss;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class LevelView extends SurfaceView implements SurfaceHolder.Callback {
	public RenderThread renderThread;
	public Context context;

	public Paint circlePaint;

	public Paint linePaint;
	public Paint bubblePaint;
	
    public SurfaceHolder holder;
    public boolean running;
    
    public int width = 0;
    public int height = 0;
    
    public int bubbleRadius = 10;
    
    public float tiltX;
    public float tiltY;
    
    public int radius;
    public int margin;
    public int centerX;
    public int centerY;

    public Matrix matrix;

	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		
		this.holder = holder;
		
		this.context = context;
		
		matrix = new Matrix();
		
		this.circlePaint = new Paint();
		this.bubblePaint = new Paint();
		this.linePaint = new Paint();

		this.circlePaint.setColor(Color.parseColor("#00ff00"));
		this.circlePaint.setStyle(Paint.Style.STROKE);
		this.circlePaint.setAntiAlias(true);
		this.circlePaint.setStrokeWidth(2);
		// Dashes and gaps are 10 pixels each.
		this.circlePaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));

		this.linePaint.setColor(Color.parseColor("#00ff00"));
		this.linePaint.setStyle(Paint.Style.STROKE);
		this.linePaint.setAntiAlias(true);
		this.linePaint.setStrokeWidth(2);
		
		this.bubblePaint.setColor(Color.parseColor("#007fdd"));
		this.bubblePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.bubblePaint.setAntiAlias(true);
	}

	public void drawLevel(Canvas canvas) {	
		canvas.drawColor(Color.BLACK);
		canvas.drawCircle(centerX, centerY, radius, this.circlePaint);
		
		// The horizontal line spans the width less the margin at each end, while the vertical line
		// spans only the circle's diameter.
		canvas.drawLine(margin, centerY, width - margin, centerY, this.linePaint);
		canvas.drawLine(centerX, centerY - radius, centerX, centerY + radius, this.linePaint);
		
		// The bubble moves radius/9 pixels per unit of tilt, using integer division. Because y is
		// subtracted, a positive tiltY moves the bubble up. With a radius of 320 the step is 35,
		// so tiltX 2 puts the bubble 70 pixels right of centre. Its drawn radius is twice
		// bubbleRadius.
		canvas.drawCircle(centerX + (radius / 9) * this.tiltX, centerY - (radius / 9) * this.tiltY, bubbleRadius * 2, this.bubblePaint);
	}
	
	public void setTilt(float vx, float vy){
		this.tiltX = vx;
		this.tiltY = vy;
	}
	
	 /** Set Dimensions */
	 @Override
	 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	 { 
	  width = MeasureSpec.getSize(widthMeasureSpec); 
	  height = MeasureSpec.getSize(heightMeasureSpec);
	  setMeasuredDimension(width, height); 
	  
	  // Everything scales with the view. For a 1000 by 800 view, margin is 80, bubbleRadius is 40,
	  // radius is 400 minus 80 = 320, and the centre is at 500, 400.
	  margin = (int)(height * 0.1);
	  bubbleRadius = (int)(height * 0.05);
	  
	  radius = (Math.min(width, height) / 2) - margin;
	  centerX = width / 2;
	  centerY = height / 2;
	 }

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The thread starts as soon as the surface exists, since nothing has to be loaded first
		// and all sizes come from onMeasure.
		renderThread = new RenderThread();
		running = true;
		renderThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {	
		running = false;
		
		boolean retry = true;
		while(retry) {
			try {
				// The join is retried after an interruption, so the surface is not released while
				// a frame is still being drawn.
				renderThread.join();
				retry = false;
			} catch (Exception e) {
			}
		}
	}

	/** Thread that redraws the frames */
	public class RenderThread extends Thread {

		@Override
		public void run() {
			while(running) {
				Canvas canvas = null;
				try {
					// lockCanvas can return null while the surface is not ready, so drawing and
					// unlocking both check for it. Unlocking in finally posts the frame even if
					// drawing throws.
					canvas = holder.lockCanvas(null);
					synchronized (holder) {
						if (canvas != null) {
							drawLevel(canvas);
						}
					}
				} finally {
					if(canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
					
					try {
						// The 50 ms pause between frames caps the rate near 20 frames per second.
						Thread.sleep(50);
					} catch (Exception e) {
					}            
				}
			}
		}
	}

}
