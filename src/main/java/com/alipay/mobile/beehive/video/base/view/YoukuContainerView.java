/*
 * A frame that hosts one YoukuTextureView, created by createTextureView, and passes its settings
 * on to that view. The render mode and the external-surface flag are copied into the texture view
 * only when a new one is created, so they must be set before that call. setVideoSize and release
 * are forwarded to the current texture view. Measuring passes this container's specs on to the
 * child, whose MeasureHelper may size it larger than the container; the centered gravity then
 * crops it.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.beehive.utils.LogUtils;

public class YoukuContainerView extends FrameLayout {
    private final String TAG = "[YoukuVideoPlayView]YoukuContainerView[" + hashCode() + "]";
    private YoukuTextureView mTextureView;
    private Context mContext;
    /**
     * Read only when createTextureView builds a new texture view; changing it later does not
     * affect an existing one.
     */
    private String mMode = MODE_CONTAIN;
    static public final String MODE_FILL = "fill";
    static public final String MODE_CONTAIN = "contain";
    /**
     * Implemented by the player; the texture view calls it with a Surface and its size when the
     * surface texture becomes available.
     */
    public interface IYKSurfaceListener
    {
        public void setPlayerSurface(Surface surface,int width,int height);
    }

    public YoukuContainerView(Context context) {
        super(context);
        init(context);
    }

    public YoukuContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YoukuContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
    	mContext = context;
    }
    
    public void setCenterCropped() {
        mMode = MODE_FILL;
        LogUtils.b(TAG, "setCenterCropped, mMode=" + mMode);
    }
    
    public void setAutoFitCenter() {
        mMode = MODE_CONTAIN;
        LogUtils.b(TAG, "setAutoFitCenter, mMode=" + mMode);
    }
    
    /**
     * The size is not stored here, so a call made while there is no texture view is lost and must
     * be repeated after creation.
     */
    public void setVideoSize(int width, int height) {
        if(mTextureView != null) {  // may be called before createTextureView
            mTextureView.setVideoSize(width, height);
        }
        LogUtils.b(TAG, "setVideoSize, width=" + width + ", height=" + height);
    }

    /**
     * Whether anything is freed now depends on the API-level check inside releaseSurface.
     */
    public void release() {
    	LogUtils.b(TAG, "release, call YoukuTextureView.releaseSurface");
    	if ( mTextureView != null )
    		mTextureView.releaseSurface();
    }
    
    private boolean isUsingExternalSurface;

    public TextureView createTextureView(IYKSurfaceListener player) {
        LogUtils.d(TAG, "createTextureView");
        // A YoukuTextureView already at index 0 is reused as it is, without applying the current
        // mode, flag or listener.
        if(getChildCount() > 0) {
            View previousView = getChildAt(0);
            if(previousView != null && previousView instanceof YoukuTextureView) {
                mTextureView = (YoukuTextureView) previousView;
                LogUtils.d(TAG, "createTextureView, already Existed, just return it!");
                return mTextureView;
            }
        }
        mTextureView = new YoukuTextureView(mContext);
        // The flag and mode are set before setPlayerView, because setPlayerView can run the
        // availability callback at once, and that callback reads the flag.
        mTextureView.setUsingExternalSurface(isUsingExternalSurface);
        mTextureView.setRendMode(mMode);
        mTextureView.setPlayerView(player);

        // Fills the parent with center gravity, so a child measured larger than this view is
        // centered and cropped.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        this.addView(mTextureView, params);
        return mTextureView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// super.onMeasure sizes this container; measureChildren then measures the texture view
    	// against the same specs.
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.b(TAG, "onMeasure, dimension=" + MeasureSpec.getSize(widthMeasureSpec) + "x" + MeasureSpec.getSize(heightMeasureSpec) );
    	measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * Like the mode, this only reaches texture views created afterwards.
     */
    public void setUsingExternalSurface(boolean b) {
        isUsingExternalSurface = b;
    }
}
