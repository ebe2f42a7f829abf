/*
 * Draws a full-screen ruler with inch scales on one side and centimetre scales on the other, and
 * also serves as a calibration tool. initialize loads a saved pixels-per-inch value, or else the
 * display density, and sets up the paints. onDraw then calls drawScale once per tick spacing, and
 * drawScale uses drawRotatedText for its vertical labels. scroll is the input path: in dragMode it
 * changes dpi, which stretches every scale, and otherwise it moves the two offsets that slide the
 * scales along the screen.
 */
package co.kr.zalvizo.sonkycomapss;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class RulerViewCalibrate extends View {

    public Context context;
    public Paint gridPaint;
    public Paint textPaint;
    public Paint compassPaint;
    public Paint backgroundPaint;
    public DisplayMetrics metrics;
    public int textSizePx;
    public int textSizeDp = 20;
    public int largeTextSize = 30;

    public double dpi;
    public double pixelsPerCm;
    public int screenWidth;
    public int screenHeight;

    public SharedPreferences prefs;

    /**
     * True while calibrating: scroll then resizes the scales instead of moving them, and drawScale
     * shows the drag hint instead of the brand label.
     */
    public boolean dragMode = true;
    /**
     * Chooses the sides: cm scales are drawn with reverse equal to inverted, and inch scales with
     * the opposite; reverse puts ticks on the left edge.
     */
    public Boolean inverted = true;

    public boolean enabled;
    public String unit;

    /**
     * Offsets, in cm and in inches, of the value shown at the bottom of the screen; drawScale
     * subtracts them from each tick value.
     */
    public double scrollCm = 0;
    public double scrollInch = 0;

    public RulerViewCalibrate(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        backgroundPaint = new Paint();
        prefs = this.context.getSharedPreferences("compass_real", Context.MODE_PRIVATE);
        initialize();
    }

    public void setPaintColor (int newColor) {
        backgroundPaint.setColor(newColor);
        invalidate();
    }

    /**
     * Rotates the canvas about the pivot, draws, then rotates back so that later drawing is
     * unaffected; empty text is skipped. With includeOffset the pivot moves down by the text
     * width, always measured with textPaint whatever paint is passed. Text rotated by -90
     * therefore runs upward and ends at y instead of starting there.
     */
    public final void drawRotatedText(Canvas canvas, Paint paint, String text, int x, int y, Boolean includeOffset, int angle) {
        if(text.length() > 0) {
            int adjustX = x;
            int adjustY = y;

            if (includeOffset) {
                int width = (int) textPaint.measureText(text);

                adjustY += width;
            }

            canvas.rotate(angle, adjustX, adjustY);
            canvas.drawText(text, adjustX, adjustY, paint);
            canvas.rotate(-angle, adjustX, adjustY);
        }
    }

    /**
     * Draws ticks at start, start+inc, and so on, from the bottom of the screen upward until y
     * leaves the top, and labels whole values. Tick y is screenHeight - ((start - pos) * perInch +
     * 1): with pos 0, perInch 160 and start 0.5, y is screenHeight - 81, and the next tick at 1.5
     * sits 160 px higher. Ticks below pos are skipped.
     */
    public final void drawScale(Canvas canvas, double pos, double perInch, double start, double inc, int graphWidth, Boolean reverse, float lineWidth) {
        int y = 0;
        int graphPadY = 1;
        int lineStart = 0;
        int lineEnd = lineStart;
        int textStart = lineEnd;
        int lineHeight = 20;
        int textPadX = 5;
        int textHeight = 10;
        int textPadY = 2;
        Boolean dragHintDrawn = false;

        // Non-reverse anchors ticks to the right edge and puts labels 10 px inside them; reverse
        // anchors ticks to the left edge and puts labels 5 px left of the tick end.
        if(!reverse) {
            textStart = getWidth()-graphWidth;
            lineStart = getWidth()-graphWidth;
            lineEnd = getWidth();
        } else {
            lineEnd = graphWidth;
            textStart = lineEnd;
        }

        y = screenHeight-((int)((start-pos) * perInch)+graphPadY);

        int centerX = getWidth()/2;

        while(y > 0) {
            if (start >= pos) {
                canvas.drawRect(lineStart,y-(int)Math.floor((double)lineWidth/2),lineEnd,y+(int)Math.ceil((double)lineWidth/2),gridPaint);
            }

            int yText = y+textPadY - 4;
            int xMiddle = centerX;
            if (reverse) {
                xMiddle += lineHeight;
            } else {
                xMiddle -= lineHeight;
            }

            int xText = textStart;
            String text = "";
            String num = "";

            // Only whole values get a label, so the half scale (0.5, 1.5, ...) never does.
            if (Math.ceil(start) == start) {
                if(!reverse) {
                    xText = xText+textHeight;
                } else {
                    xText = xText-textPadX;
                }

                num = String.valueOf((int)start);

                // The last digit and the leading digits are drawn separately.
                if (num.length() == 1) {
                    text = "";
                } else {
                    text = num.substring(0, num.length()-1);
                    num = num.substring(num.length()-1);
                }

                drawRotatedText(canvas, textPaint, num, xText, yText, false, -90);
                drawRotatedText(canvas, textPaint, text, xText, yText+4, true, -90);

                // The brand label appears only on the inch side, only outside calibration, and
                // only at every fourth whole unit above zero: start 8 gives 2.0 and draws it,
                // while start 6 gives 1.5 and does not.
                if (!dragMode && inverted == !reverse && start > 0) {
                    double divided = start/4;

                    if ((Math.floor(divided) - divided) == 0) {
                        drawRotatedText(canvas, compassPaint, "Compass Real", xMiddle, yText, true, -90);
                    }
                }
            }

            // Among the scales onDraw draws, only the first tick of the quarter-inch scale equals
            // 0.25 exactly. dragHintDrawn is local, so it resets on every call.
            if (dragMode && !dragHintDrawn && start == .25) {
                drawRotatedText(canvas, compassPaint, "Drag -->", xMiddle, y - 2, false, -90);
                dragHintDrawn = true;
            }

            start += inc;
            y = screenHeight-((int)((start-pos) * perInch)+graphPadY);
        }
    }

    /**
     * Uses the saved calibration from prefs key oneInch when it is positive; otherwise uses ydpi,
     * falling back to densityDpi when ydpi is under 100.
     */
    public void initialize() {
        enabled = true;
        unit = "mm";
        metrics = getResources().getDisplayMetrics();

        float oneInch = prefs.getFloat("oneInch", 0);
        unit = prefs.getString("ruler_flag", "mm");

        if (oneInch > 0) {
            dpi = oneInch;
        } else {
            dpi = metrics.ydpi;
            if (dpi < 100) {
                dpi = metrics.densityDpi;
            }
        }

        // Truncated to whole pixels: dpi 160 gives 62.99, which is stored as 62.
        pixelsPerCm = (int)(dpi /2.54);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        textSizePx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSizeDp, metrics);
        backgroundPaint.setColor(getResources().getColor(R.color.rulerColor_1));

        gridPaint = new Paint();
        gridPaint.setColor(Color.BLACK);
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSizePx);
        compassPaint = new Paint();
        compassPaint.setColor(Color.BLACK);
        compassPaint.setTextSize(textSizePx);
        compassPaint.setTypeface(Typeface.DEFAULT_BOLD);
        compassPaint.setTextSkewX(-0.25f);

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void scroll(float dist) {
        if (!dragMode) {
            // dist/dpi is in inches, so scrollInch is the offset the inch scales use. Both offsets
            // stop at 0.
            scrollCm += dist / pixelsPerCm;
            scrollInch += dist / dpi;

            if (scrollCm < 0) {
                scrollCm = 0;
            }

            if (scrollInch < 0) {
                scrollInch = 0;
            }

        } else {
            scrollCm = 0;
            scrollInch = 0;
            // In calibration the offsets reset and a drag of dist px lowers dpi by dist, with a
            // floor of 80. For example, dpi 400 and dist 10 give 390, and pixelsPerCm becomes
            // (int)(390/2.54) = 153.
            dpi += (dist*-1);
            if (dpi < 80) {
                dpi = 80;
            }
            pixelsPerCm = (int)(dpi/2.54);
        }

        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Fills the full display size captured in initialize, not the view size.
        canvas.drawRect(0, 0, screenWidth, screenHeight, backgroundPaint);

        int width = getWidth();
        // Tick lengths shrink as the spacing gets finer; for width 1080 they are 360, 144, 108, 81
        // and 60 px.
        int length0 = width/3;
        int length1 = length0*2/5;
        int length2 = length1*3/4;
        int length3 = length2*3/4;
        int length4 = length3*3/4; // 1/16th

        textPaint.setTextSize(largeTextSize+10);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // Each finer inch scale starts at half the previous spacing and steps by twice its start
        // (0.25, 0.75, ...; 0.125, 0.375, ...), so it never repeats a coarser tick.
        drawScale(canvas, scrollInch, dpi, 0, 1, length0, !inverted, 2);
        drawScale(canvas, scrollInch, dpi, 1d/2, 1, length1, !inverted, 1);
        drawScale(canvas, scrollInch, dpi, 1d/4, 1d/2, length2, !inverted, 1);
        drawScale(canvas, scrollInch, dpi, 1d/8, 1d/4, length3, !inverted, 1);
        drawScale(canvas, scrollInch, dpi, 1d/16, 1d/8, length4, !inverted, 1);

        // Cm labels use the regular face at largeTextSize, while the inch labels above used bold
        // at largeTextSize plus 10.
        textPaint.setTextSize(largeTextSize);
        textPaint.setTypeface(Typeface.DEFAULT);

        drawScale(canvas, scrollCm, pixelsPerCm, 0, 1, (int)(length1*1.5), inverted, 2);
        drawScale(canvas, scrollCm, pixelsPerCm, 0.5d, 1, length2, inverted, 1);
        // The four scales offset 0.1 to 0.4 and stepping by 0.5 mark every millimetre position
        // that the whole-cm and half-cm scales leave empty.
        drawScale(canvas, scrollCm, pixelsPerCm, 0.1d, 0.5, length3, inverted, 1);
        drawScale(canvas, scrollCm, pixelsPerCm, 0.2d, 0.5, length3, inverted, 1);
        drawScale(canvas, scrollCm, pixelsPerCm, 0.3d, 0.5, length3, inverted, 1);
        drawScale(canvas, scrollCm, pixelsPerCm, 0.4d, 0.5, length3, inverted, 1);
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
