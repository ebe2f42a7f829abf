/*
 * Draws a rotating compass on a SurfaceView from a background thread. The frame has three layers:
 * a background, a disk turned by compassDegrees and a needle turned by needleDegrees, both disk
 * and needle turning about the view centre. onMeasure must run first, because surfaceChanged
 * scales the disk and needle to the measured width and height and crops the background from them.
 * surfaceChanged loads the bitmaps and starts RenderThread, which redraws roughly every 50 ms;
 * surfaceDestroyed stops and joins that thread before recycling the bitmaps. The two setters only
 * store angles, and the next frame picks them up.
 */
package co.kr.zalvizo.sonkycomapss;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

public class CompassView extends SurfaceView implements SurfaceHolder.Callback {
	public RenderThread renderThread;
	public Context context;

	public Bitmap circleBitmap;

	public Bitmap needleBitmap;

	public Bitmap backgroundBitmap;
	public Paint paint;
	
    public SurfaceHolder holder;
    public boolean running;
    
    public int width = 0;
    public int height = 0;
    
    public Rect srcRect;
    public Rect destRect;
    
    public float centerX;
    public float centerY;
    
    public float needleDegrees = 0;
    public float compassDegrees = 0;
    public float savedDegrees = 0;
    
    public Matrix needleMatrix;
    public Matrix compassMatrix;

    public SharedPreferences prefs;
    	
    /**
     * getLocationOnScreen in surfaceChanged fills this with the view's left and top in screen
     * pixels, which select the matching part of the background.
     */
    public int[] screenLocation = new int[2]; 
    
	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		this.holder = holder;
		
		this.context = context;
		
		needleMatrix = new Matrix();
		compassMatrix = new Matrix();		
		
		prefs = this.context.getSharedPreferences("compass_real", Context.MODE_PRIVATE);
		// The disk starts at the last angle stored under this key, or at 0 if none was saved,
		// until setCurrentDegreesCompass changes it.
		compassDegrees = prefs.getFloat("lastangle_saved", 0);

	}

	public void drawFrame(Canvas canvas) {

		// The bitmaps are null before surfaceChanged loads them and after surfaceDestroyed clears
		// them; the frame is skipped in that window. The render thread has no message loop, so the
		// toast is posted to the UI thread.
		if (backgroundBitmap == null || circleBitmap == null || needleBitmap == null) {
			post(() -> Toast.makeText(this.getContext(), R.string.bitmap_error, Toast.LENGTH_SHORT).show());
			return;
		}
		
		// setup needle rotation
		needleMatrix.setRotate(needleDegrees, centerX, centerY);
		needleMatrix.postTranslate(0, 0);	
		
		// setup compass rotation
		compassMatrix.setRotate(compassDegrees, centerX, centerY);
		compassMatrix.postTranslate(0,0);	
		
		// draw background
		canvas.drawBitmap(backgroundBitmap, srcRect, destRect, null);
		
		// draw compass disk
		canvas.drawBitmap(circleBitmap, compassMatrix, paint);
		
		// draw needle
		canvas.drawBitmap(needleBitmap, needleMatrix, this.paint);
	}
	
	
	/**
	 * Arguments come height first, then width.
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
	  // The sizes are taken from the specs whatever their mode. The centre computed here is the
	  // pivot for both rotations in drawFrame.
	  width = MeasureSpec.getSize(widthMeasureSpec); 
	  height = MeasureSpec.getSize(heightMeasureSpec); 
     
	  centerX = width / 2.0f;
	  centerY = height / 2.0f;
	  
	  setMeasuredDimension(width, height); 
	 }
	 
	public void setCurrentDegreesCompass(float currentDegrees){
		this.compassDegrees = currentDegrees;
	}
	
	public void setCurrentDegreesNeedle(float currentDegrees){
		this.needleDegrees = currentDegrees;
	}

	/** Loads and scales the bitmaps, then starts the render thread */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.i("compass_test", "surfaceChanged");
		
		// A further change replaces the running thread and bitmaps, so the old ones go first.
		if (renderThread != null && renderThread.isAlive()) {
			surfaceDestroyed(holder);
		}

		// load the images
		try {
			// compass disk
			circleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_circle);
			// Scaling to the measured view size makes the disk and needle fill the view, so their
			// centres land on centerX, centerY and they spin in place.
			circleBitmap = scaleBitmap(circleBitmap, this.height, this.width);
			
			// compass needle
			needleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass);
			needleBitmap = scaleBitmap(needleBitmap, this.height, this.width);		

			// get background image
			backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
			backgroundBitmap = scaleBitmap(backgroundBitmap, CompassActivity.screenHeight, CompassActivity.screenWidth);
			
			// setup the paint
			paint = new Paint();
			paint.setFilterBitmap(true);

			getLocationOnScreen(screenLocation);
			
			srcRect = new Rect(screenLocation[0], screenLocation[1], width + screenLocation[0], height + screenLocation[1]);
			destRect = new Rect(0, 0, width, height);

			renderThread = new RenderThread();
			// running is set before start, so the thread's loop does not exit on its first check.
			running = true;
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
		
		// join is retried if interrupted, so this method only returns once the render thread has
		// ended and can no longer touch the bitmaps.
		boolean retry = true;
		while(retry) {
			try {
				renderThread.join();
				retry = false;
			} catch (Exception e) {
			}
		}

        // recycle all the bitmaps, now that no frame is drawing them
		circleBitmap.recycle();
		needleBitmap.recycle();
        backgroundBitmap.recycle();
        circleBitmap = null;
        needleBitmap = null;
        backgroundBitmap = null;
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
						Thread.sleep(50);
					} catch (Exception e) {
					}            
				}
			}
		}
	}

}
