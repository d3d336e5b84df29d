/*
 * Draws a scanning overlay made of a translucent mask around a framing rectangle, a thin outline
 * on that rectangle, four corner brackets just outside it, a hint string below it and a pulsing
 * horizontal laser line. getViewFinderFramingRect builds the rectangle from the view size, the
 * screen orientation and the frame type. onSizeChanged, setupViewFinder and setFrameType recompute
 * it and store it in mFramingRect. onDraw draws nothing while that field is null, which is the
 * case before a size is known or when either view dimension is 0. Each drawLaser call moves the
 * shared scannerAlpha index one step and schedules a redraw of the frame area, so once drawing
 * starts the view keeps redrawing itself.
 */
package com.milavan.wireless.sdk.scan.alipayscan.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.milavan.wireless.sdk.scan.R;
import com.milavan.wireless.sdk.scan.alipayscan.util.DisplayUtils;

/**
 * Draws the viewfinder rectangle and partial transparency outside of it,
 * as well as the laser scanner animation.
 */
public class ViewFinderView extends View{

    private static final String TAG = "ViewFinderView";
    
    /**
     * Only a frame type equal to FRAME_RECTANGLE selects rectangle mode, so any other string, null
     * included, falls through to the square branch.
     */
    private static final String FRAME_SQUARE = "square";
    private static final String FRAME_RECTANGLE = "rectangle";
    private String mFramingType = FRAME_SQUARE;

    /**
     * Laser alpha cycle of eight steps that rises to fully opaque and falls back again; with the
     * 125 ms redraw delay, one full pulse takes about 8 × 125 = 1000 ms.
     */
    private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
    private static final long ANIMATION_DELAY = 125L;

    private final int margin;
    private Paint maskPaint;
    private Paint laserPaint;
    private Paint fontPaint;
    private Paint borderCornerPt;
    private Paint borderFramePt;
    /**
     * Index into SCANNER_ALPHA, kept in 0..7 by the modulo in drawLaser.
     */
    private int scannerAlpha;

    /**
     * Stays null until a nonzero view size is available, and every drawing method assumes it is
     * non-null.
     */
    private Rect mFramingRect;

    /**
     * Insets the laser 10 px from each side of the frame and widens the redraw region by 10 px on
     * each side.
     */
    private static final int POINT_SIZE = 10;
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;

    private static final int PORTRAIT_MAX_FRAME_WIDTH = 1012;
    private static final int PORTRAIT_MAX_FRAME_HEIGHT = 720;
    private static final int LANDSCAPE_MAX_FRAME_WIDTH = 1200;
    /**
     * In landscape rectangle mode the frame height is the view height times
     * LANDSCAPE_HEIGHT_RATIO, clamped to MIN_FRAME_HEIGHT..LANDSCAPE_MAX_FRAME_HEIGHT; for
     * example, a 1080 px tall view gives 0.625 × 1080 = 675.
     */
    private static final int LANDSCAPE_MAX_FRAME_HEIGHT = 675;
    private static final float PORTRAIT_HEIGHT_RATIO = 0.375f;
    private static final float PORTRAIT_WIDTH_RATIO = 0.9375f;
    private static final float LANDSCAPE_WIDTH_RATIO = 0.625f;
    private static final float LANDSCAPE_HEIGHT_RATIO = 0.625f;

    @SuppressWarnings("UnusedDeclaration")
    public ViewFinderView(Context context) {
        super(context);
        margin = 8;
    }

    @SuppressWarnings("UnusedDeclaration")
    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = 8;
    }
    
    /**
     * Recomputes the frame from the current size and requests a redraw; before layout both
     * dimensions are 0, so the rectangle is null and nothing is drawn.
     */
    public void setupViewFinder(){
    	mFramingRect = getViewFinderFramingRect(getContext(), getWidth(), getHeight());
    	invalidate();   	
    }
    
    public Rect getFramingRect(){
    	return mFramingRect;
    }

    /**
     * The mask is drawn first because the corner brackets sit 9 px outside the frame, inside the
     * masked area, and must be painted on top of it.
     */
    @Override
    public void onDraw(Canvas canvas) {
       
    	if (mFramingRect == null) {
    	    return; 
    	} else {
    		drawViewFinderMask(canvas);
    	}
    	drawFinderBorderFrame(canvas);  		
        drawViewFinderBorder(canvas);
        drawLaser(canvas);
        
    }

    /**
     * Covers everything outside the frame with four rectangles: a full-width band above it, strips
     * to its left and right, and a full-width band below it, leaving the inside clear. Both paints
     * are created on first use and then reused.
     */
    public void drawViewFinderMask(Canvas canvas) {
        if (this.maskPaint == null) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.scan_capture_viewfinder_mask));
            this.maskPaint = paint;
        }
        
        if (this.fontPaint == null) {
        	fontPaint = new Paint();
        	Resources resources = getResources();
        	int fontColor =  resources.getColor(R.color.scan_capture_viewfinder_font_color);
        	fontPaint.setColor(fontColor);
        }
        
        Paint p = this.maskPaint;
        float width = canvas.getWidth();
        float height = canvas.getHeight();       

        canvas.drawRect(0, 0, width, mFramingRect.top, p);
        canvas.drawRect(0, mFramingRect.top, mFramingRect.left, mFramingRect.bottom, p);
        canvas.drawRect(mFramingRect.right, mFramingRect.top, width, mFramingRect.bottom, p);
        canvas.drawRect(0, mFramingRect.bottom, width, height, p);
        // Hint text centered below the frame
        canvas.save();
        // After translating to the frame's bottom edge, the baseline y = 100 falls 100 px below
        // the frame, and x = (width − textWidth) / 2 centres the 45 px text horizontally.
        canvas.translate(0,mFramingRect.bottom);
        fontPaint.setTextSize(45);
        float fontWidth = fontPaint.measureText("\u8bf7\u5c06\u7801\u653e\u5165\u6846\u5185\u626b\u63cf");
        float fontHeight = Math.abs(p.ascent() + p.descent());
        canvas.drawText("\u8bf7\u5c06\u7801\u653e\u5165\u6846\u5185\u626b\u63cf", (width-fontWidth)/2, 100, fontPaint);
        canvas.restore();
    }

    /**
     * One-pixel outline drawn exactly on the frame edges, under the corner brackets.
     */
    private void drawFinderBorderFrame(Canvas canvas){
        if (this.borderFramePt == null) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.scan_capture_viewfinder_border_frame));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            this.borderFramePt = paint;
        }
        canvas.drawRect(mFramingRect, this.borderFramePt);
    }
    
    /**
     * Each corner is an L-shaped path placed 9 px outside the frame, with arms borderLineLength
     * long. For example, with left 100, top 200 and length 40, the upper-left path runs (91,231) →
     * (91,191) → (131,191).
     */
    public void drawViewFinderBorder(Canvas canvas) {
        Resources resources = getResources();
        if (this.borderCornerPt == null) {
            Paint paint = new Paint();
            paint.setColor(resources.getColor(R.color.scan_capture_viewfinder_border));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.scan_capture_viewfinder_border_width));
            this.borderCornerPt = paint;
        }
        Paint p = this.borderCornerPt;

        // Both this length and the stroke width come from dimension resources; the length is read
        // again on every draw.
        int borderLineLength = resources.getDimensionPixelSize(R.dimen.scan_capture_viewfinder_border_length);
       
        int borderMargin = 9;

        Path linePath = new Path();

        // Upper left
        linePath.moveTo(mFramingRect.left - borderMargin, mFramingRect.top - borderMargin + borderLineLength);
        linePath.lineTo(mFramingRect.left - borderMargin, mFramingRect.top - borderMargin);
        linePath.lineTo(mFramingRect.left - borderMargin + borderLineLength, mFramingRect.top - borderMargin);
        canvas.drawPath(linePath, p);

        // Lower left
        linePath = new Path();
        linePath.moveTo(mFramingRect.left - borderMargin, mFramingRect.bottom + borderMargin - borderLineLength);
        linePath.lineTo(mFramingRect.left - borderMargin, mFramingRect.bottom + borderMargin);
        linePath.lineTo(mFramingRect.left - borderMargin + borderLineLength, mFramingRect.bottom + borderMargin);
        canvas.drawPath(linePath, p);

        // Upper right
        linePath = new Path();
        linePath.moveTo(mFramingRect.right + borderMargin - borderLineLength, mFramingRect.top - borderMargin);
        linePath.lineTo(mFramingRect.right + borderMargin, mFramingRect.top - borderMargin);
        linePath.lineTo(mFramingRect.right + borderMargin, mFramingRect.top - borderMargin + borderLineLength);
        canvas.drawPath(linePath, p);

        // Lower Right
        linePath = new Path();
        linePath.moveTo(mFramingRect.right + borderMargin - borderLineLength, mFramingRect.bottom + borderMargin);
        linePath.lineTo(mFramingRect.right + borderMargin, mFramingRect.bottom + borderMargin);
        linePath.lineTo(mFramingRect.right + borderMargin, mFramingRect.bottom + borderMargin - borderLineLength);
        canvas.drawPath(linePath, p);
    }

    /**
     * Draws a 3 px tall bar (from middle − 1 to middle + 2) across the frame, inset by POINT_SIZE
     * on each side, using the current alpha step, and then advances the step.
     */
    public void drawLaser(Canvas canvas) {
        if (this.laserPaint == null) {
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.scan_capture_viewfinder_laser));
            paint.setStyle(Paint.Style.FILL);
            this.laserPaint = paint;
        }
        Paint p = this.laserPaint;
        // Draw a "laser scanner" line through the middle to show decoding is active
        p.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
        // For example, with top 460 and height 800, middle = 400 + 460 = 860.
        int middle = mFramingRect.height() / 2 + mFramingRect.top;
        canvas.drawRect(mFramingRect.left + POINT_SIZE, middle - 1, mFramingRect.right - POINT_SIZE, middle + 2, p);
        // Schedules a redraw of only the frame area enlarged by POINT_SIZE after 125 ms; that
        // redraw calls drawLaser again, which keeps the animation running.
        postInvalidateDelayed(ANIMATION_DELAY,
        		mFramingRect.left - POINT_SIZE,
        		mFramingRect.top - POINT_SIZE,
        		mFramingRect.right + POINT_SIZE,
        		mFramingRect.bottom + POINT_SIZE);
    }

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh){
    	// Reads getWidth/getHeight, which already hold the new size at this point, matching w and
    	// h.
    	mFramingRect = getViewFinderFramingRect(getContext(), getWidth(), getHeight());
    }

    /**
     * Returns null when either dimension is 0. Rectangle mode uses 40 dp side margins, a top of
     * 100 dp, and a height of 120 dp in portrait or a ratio-based height in landscape. Square mode
     * uses the shorter view side minus 160 dp, centres it horizontally and places it vertically as
     * described below.
     */
    public Rect getViewFinderFramingRect(Context context, int viewWidth, int viewHeight) {
        Point viewResolution = new Point(viewWidth, viewHeight); 

        if (viewWidth == 0 || viewHeight == 0) {
            return null;
        }
        
        // The orientation only matters in rectangle mode.
        int orientation = DisplayUtils.getScreenOrientation(context);
        int framingRectTopOffset = 100;
        int left, top, width, height;
        if (FRAME_RECTANGLE.equals(mFramingType)) {
            // For example, with xdpi 320, 40 dp becomes 80 px, so a 1080 px wide view gets width
            // 1080 − 160 = 920.
            left = dpToPx(context, 40);
            width = viewWidth - (2 * left);
            top = dpToPx(context, 100);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                height = dpToPx(context, 120);
            } else {
                height = findDesiredDimensionInRange(LANDSCAPE_HEIGHT_RATIO, viewResolution.y, MIN_FRAME_HEIGHT, LANDSCAPE_MAX_FRAME_HEIGHT);
            }
        } else {
            left = dpToPx(context, 80);
            // For example, with xdpi 480, 80 dp becomes 240 px; a 1080×1920 view then gets side
            // 1080 − 480 = 600, and left is recomputed as (1080 − 600) / 2 = 240.
            width = Math.min(viewWidth, viewHeight) - (2 * left);
            left = (viewWidth - width) / 2;
            height = width;
            // In square mode the frame is centered vertically, then raised 100 px but not above the
            // view's top; e.g. viewHeight 1920 with height 800 gives top = 560 - 100 = 460.
            top = Math.max(0, (viewHeight - height) / 2 - framingRectTopOffset);
        }
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Scales by the horizontal physical dpi over 160 and not by the density bucket; for example,
     * xdpi 320 gives a factor of 2, so 40 dp becomes 80 px after rounding.
     */
    private static int dpToPx(Context context, int dpValue) {
        float px = dpValue;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        px *= (metrics.xdpi / 160);
        return Math.round(px);
    }

    /**
     * Stores the type, recomputes the frame immediately and posts a redraw through the view's
     * message queue.
     */
    public void setFrameType(String frameType) {
        mFramingType = frameType;
        mFramingRect = getViewFinderFramingRect(getContext(), getWidth(), getHeight());
        postInvalidate();
    }

    /**
     * Scales the view size by ratio, truncates the result to an int and clamps it. For example,
     * 0.625 × 300 = 187 is raised to the minimum of 240, and 0.625 × 1200 = 750 is capped at the
     * maximum.
     */
    private static int findDesiredDimensionInRange(float ratio, int viewSize, int minSize, int maxSize) {
        int dim = (int) (ratio * viewSize); // Crudely scale down to fit
        if (dim < minSize) {
            return minSize;
        }
        return dim > maxSize ? maxSize : dim;
    }

    public interface ViewFinderSizeChangeListener {
        void onSizeChange(int framePointX, int framePointY, int frameWidth, int frameHeight);
    }

}
