/*
 * Computes the size a video view should take from the stored video size and the parent's measure
 * specs. A caller sets the video size and the render mode, calls doMeasure from onMeasure, and
 * then reads the two getters. The video is first fitted inside the available box at its own aspect
 * ratio. In fill mode it is then scaled up to cover the box, and each side is finally rounded up
 * to an even number. Without a positive video width and height, doMeasure changes nothing, so the
 * getters keep their last values, which start at 0.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.view.View;

import com.alipay.mobile.beehive.utils.LogUtils;

public final class MeasureHelper {
	private static final String TAG = "[YoukuContainerView]MeasureHelper";

    /**
     * Compared case-insensitively with mRendMode; any other mode, including null, leaves the
     * fitted size unscaled.
     */
    public static final String MODE_FILL = "fill";
    private int mVideoWidth;
    private int mVideoHeight;
    private String mRendMode;
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    
    
    public final void setVideoSize(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
    }
    
    public final boolean isVideoDimensionGot() {
        return this.mVideoWidth > 0 && this.mVideoHeight > 0;
    }
    
    public final void setRendMode(String mode) {
        this.mRendMode = mode;
    }

    public final void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            int viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            int childWidth = this.mVideoWidth;
            int childHeight = this.mVideoHeight;
            
            if(childWidth > 0 && childHeight > 0) {
                // Cross-multiplying compares the two aspect ratios without division: a 1920x1080
                // video in a 1080x1920 view gives 3686400 against 1166400, so the video is
                // relatively wider.
                int widthByViewHeight = childWidth * viewHeight;
                int heightByViewWidth = childHeight * viewWidth;
                
                // fit the video inside the view, keeping its aspect ratio
                if(Math.abs(widthByViewHeight - heightByViewWidth) > 0.01F * (float)viewHeight * (float)childHeight) {
                    // A relatively narrower video keeps the view height and shrinks its width. A
                    // wider one, as in the example, keeps width 1080 and gets height 1166400 /
                    // 1920 = 607 by integer division.
                    if(widthByViewHeight < heightByViewWidth) {
                        childWidth = widthByViewHeight / childHeight;
                        childHeight = viewHeight;
                    } else if(widthByViewHeight > heightByViewWidth) {
                        childHeight = heightByViewWidth / childWidth;
                        childWidth = viewWidth;
                    } else {
                        childWidth = viewWidth;
                        childHeight = viewHeight;
                    }
                } else {
                    // Ratios within 1% of viewHeight*childHeight count as equal: a 1001x500 video
                    // in a 1000x500 view differs by 500 against a tolerance of 2500, so it takes
                    // exactly 1000x500.
                    childWidth = viewWidth;
                    childHeight = viewHeight;
                }
            } else {
                childWidth = viewWidth;
                childHeight = viewHeight;
            }
            
    		LogUtils.e(TAG, "doMeasure, childHeight=" + childWidth + ", childHeight=" + childHeight);
    		
            if(MODE_FILL.equalsIgnoreCase(mRendMode)) {
            	LogUtils.b(TAG, "doMeasure, MODE_FILL, do scale now!");
            	 
            	// scale up so that the child covers the whole view
            	if((float)Math.abs(childWidth * viewHeight - childHeight * viewWidth) > 0.01F * (float) viewHeight * (float) childHeight) 
                {
                	float scale;
                	// A narrower child is scaled to the view width, otherwise to the view height,
                	// so one side matches and the other overflows; the 1080x607 fit in a 1080x1920
                	// view scales by about 3.16 to roughly 3416x1920.
                	if(childWidth*viewHeight < childHeight*viewWidth)
                	{
                		scale = (float) viewWidth / (float)childWidth;
                	}
                	else
                	{
                		scale = (float) viewHeight / (float) childHeight ;
                	}
                	LogUtils.b(TAG, "doMeasure, do Scale now, scale=" + scale );
                	childWidth = (int)(scale * childWidth);
                	childHeight = (int)(scale * childHeight);
            		LogUtils.e(TAG, "doMeasure, MODE_FILL, after scaled, childHeight=" + childWidth + ", childHeight=" + childHeight);
                }
            }
            
            // Odd sides grow by one, so the contain result 1080x607 ends as 1080x608.
            if(childWidth%2 == 1)
            	childWidth++;
            if(childHeight%2 == 1)
            	childHeight++;
            
            mMeasuredWidth = childWidth;
            mMeasuredHeight = childHeight;
    		LogUtils.e(TAG, "doMeasure, mMeasuredWidth=" + mMeasuredWidth + ", mMeasureHeight=" + mMeasuredHeight);
        }
    }

    public final int getMeasuredWidth() {
        return this.mMeasuredWidth;
    }

    public final int getMeasuredHeight() {
        return this.mMeasuredHeight;
    }
}
