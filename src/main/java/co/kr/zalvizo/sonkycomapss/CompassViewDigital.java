package co.kr.zalvizo.sonkycomapss;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

/**
 * A single rotating digital dial on a black background, redrawn by its own thread.
 */
public class CompassViewDigital extends SurfaceView implements SurfaceHolder.Callback {
	public RenderThread renderThread;
	public Context context;

	public Bitmap digitalBitmap;
	public Paint paint;
	
    public SurfaceHolder holder;
    public boolean running;
    
    public int width = 0;
    public int height = 0;
    
    public float centerX;
    public float centerY;
    
    public float needleDegrees = 0;
    
    public Matrix matrix;

    public SharedPreferences prefs;
    	
    public int[] screenLocation = new int[2];

	public CompassViewDigital(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		this.holder = holder;
		
		this.context = context;
		
		matrix = new Matrix();
		prefs = this.context.getSharedPreferences("compass_real", Context.MODE_PRIVATE);
	}

	public void drawFrame(Canvas canvas) {

		// The bitmap is null before surfaceChanged loads it and after surfaceDestroyed clears it;
		// the frame is skipped in that window. The render thread has no message loop, so the toast
		// is posted to the UI thread.
		if (digitalBitmap == null) {
			post(() -> Toast.makeText(this.getContext(), R.string.bitmap_error, Toast.LENGTH_SHORT).show());
			return;
		}
		
		// setup needle rotation
		matrix.setRotate(needleDegrees, centerX, centerY);
		matrix.postTranslate(0, 0);	
		
		// Clears the previous frame, because the rotated bitmap does not cover the corners of the
		// view.
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(digitalBitmap, matrix, this.paint);
	}
	
	/**
	 * Stretches to exactly screenWidth by screenHeight without keeping the aspect ratio. For
	 * example, 400x400 to 1080x1080 scales by 2.7 on both axes.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int screenHeight, int screenWidth) {		
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		
		// calculate the scale
		float scaleWidth = ((float) screenWidth) / width;
		float scaleHeight = ((float) screenHeight) / height;

        // Setup view scaling
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}
	
	 /** Set Dimensions */
	 @Override
	 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	 { 
	  width = MeasureSpec.getSize(widthMeasureSpec); 
	  height = MeasureSpec.getSize(heightMeasureSpec); 
     
	  // The rotation pivot is the middle of the measured size.
	  centerX = width / 2.0f;
	  centerY = height / 2.0f;
	  
	  setMeasuredDimension(width, height); 
	 }
	
	public void setCurrentDegreesNeedle(float currentDegrees){
		this.needleDegrees = currentDegrees;
	}

	/** Loads and scales the bitmap, then starts the render thread */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		
		// A further change replaces the running thread and bitmap, so the old ones go first.
		if (renderThread != null && renderThread.isAlive()) {
			surfaceDestroyed(holder);
		}

		// load the image
		try {
			// compass digital
			digitalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_digital);
			// Uses the measured size, so onMeasure must have run first.
			digitalBitmap = scaleBitmap(digitalBitmap, this.height, this.width);

			// setup the paint
			paint = new Paint();
			paint.setFilterBitmap(true);

			getLocationOnScreen(screenLocation);			

			renderThread = new RenderThread();
			running = true;
			// The thread runs only if loading succeeded; otherwise a toast is shown.
			renderThread.start();

		} catch (Exception e) {
			Toast.makeText(this.getContext(), R.string.bitmap_error, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("compass_test", "surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("compass_test", "surfaceDestroyed");
		
        running = false;
		
		// join can be interrupted, so it is retried until the render thread has ended.
		boolean retry = true;
		while(retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (Exception e) {
			}
		}

        // recycle all the bitmaps, now that no frame is drawing them
		digitalBitmap.recycle();
        digitalBitmap = null;
	}

	/** Thread that redraws the frames */
	public class RenderThread extends Thread {

		@Override
		public void run() {
			while(running) {
				Canvas canvas = null;
				try {
					canvas = holder.lockCanvas(null);
					synchronized (holder) {
						if (canvas != null) {
							drawFrame(canvas);
						}
					}
				}
				finally {
					if(canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
					
					try {
						// A 50 ms pause between frames gives about 20 frames per second.
						Thread.sleep(50);
					} catch (Exception e) {
					}            
				}
			}
		}
	}

}
