/*
 * A TextureView that sizes itself through MeasureHelper and gives the player a Surface built on
 * its SurfaceTexture. A config switch selects between two methods in the surface callbacks. The
 * new method keeps the first SurfaceTexture and puts it back on the view when a later one arrives.
 * The old method wraps every new texture in a new Surface and frees the previous pair.
 * mPlayerSurface and mSurfaceTexture are shared by the callbacks, realRelease and internalRelease.
 * Freeing runs through realRelease, from releaseSurface on API levels at or above a configured
 * level, or from onDetachedFromWindow below it.
 */
package com.alipay.mobile.beehive.video.base.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.alipay.mobile.beehive.urltransform.ConfigUtils;
import com.alipay.mobile.beehive.utils.LogUtils;

public class YoukuTextureView extends TextureView {
    private final String TAG = "[YoukuContainerView]YoukuTextureView[" + hashCode() + "]";
    /**
     * Null until setPlayerView; the callbacks skip notifying while it is null.
     */
    private YoukuContainerView.IYKSurfaceListener mPlayer;
    private Surface mPlayerSurface;
    private MeasureHelper mMeasureHelper = new MeasureHelper();
    /**
     * Under the new method this is the texture that is kept and reused; only internalRelease
     * clears it.
     */
    private SurfaceTexture mSurfaceTexture = null;

    /**
     * Bound to the main looper, so a delayed release runs on the UI thread whichever thread
     * started it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public YoukuTextureView(Context context) {
        super(context);
        // Field initializers run before this body, so mSurfaceListener is already set here.
        setSurfaceTextureListener(mSurfaceListener);
    }

    public YoukuTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(mSurfaceListener);
    }

    public YoukuTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(mSurfaceListener);
    }

    public void setRendMode(String mode) {
        mMeasureHelper.setRendMode(mode);
    }

    /**
     * When the texture is already available, the callback is invoked directly so the new player
     * still receives a surface.
     */
    public void setPlayerView(YoukuContainerView.IYKSurfaceListener player) {
        LogUtils.b(TAG, "setPlayerView, player=" + player);
        mPlayer = player;
        if(isAvailable()) {
            LogUtils.b(TAG, "setPlayerView, is already available, call onSurfaceTextureAvailable myself");
            // Under the new method with a kept texture, this call only restores that texture and
            // does not hand the player a surface.
            mSurfaceListener.onSurfaceTextureAvailable(getSurfaceTexture(), getWidth(), getHeight());
        } else {
            setSurfaceTextureListener(mSurfaceListener);
        }
    }

    public void setVideoSize(int width, int height) {
        mMeasureHelper.setVideoSize(width, height);
        // requestLayout makes onMeasure run again with the new video size.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.e(TAG, "onMeasure, size=" + MeasureSpec.getSize(widthMeasureSpec) + "x" + MeasureSpec.getSize(heightMeasureSpec));
        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before any valid video size has been set, this measures the view as 0x0.
        setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    private SurfaceTextureListener mSurfaceListener = new SurfaceTextureListener() {
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtils.e(TAG, "onSurfaceTextureAvailable, surfaceTexture=" + surfaceTexture + ", dimension=" + width + "x" + height);
            // The switch is read on every callback and defaults to "true", which selects the new
            // method.
            if ( "true".equals(ConfigUtils.a("beevideo_use_new_texture_method","true")) ) {
                LogUtils.b(TAG, "onSurfaceTextureAvailable, use new method, mSurfaceTexture="+mSurfaceTexture);
                // A texture kept from an earlier callback is set back on the view, and the texture
                // just supplied is not wrapped in a Surface.
                if (mSurfaceTexture != null) {
                    setSurfaceTexture(mSurfaceTexture);
                }
                // A Surface is created and delivered only the first time, or again after
                // internalRelease has cleared the kept texture.
                if (mSurfaceTexture == null) {
                    mSurfaceTexture = surfaceTexture;
                    mPlayerSurface = new Surface(surfaceTexture);
                    if (mPlayer != null) {
                        // With an external surface, the Surface is still created and kept but is
                        // not passed to the player.
                        if (!isUsingExternalSurface)
                            mPlayer.setPlayerSurface(mPlayerSurface, width, height);
                        else
                            LogUtils.b(TAG, "Using external surface, ignore onSurfaceTextureAvailable callback");
                    }
                }
            } else {
                LogUtils.b(TAG, "onSurfaceTextureAvailable, use old method");
                // The player is moved to the new Surface first, then releaseSurface acts on the
                // previous pair, which the fields still hold at that point.
                Surface newSurface = new Surface(surfaceTexture);
                if(mPlayer != null) {
                    if(!isUsingExternalSurface)
                        mPlayer.setPlayerSurface(newSurface, width, height);
                    else 
                        LogUtils.b(TAG, "Using external surface, ignore onSurfaceTextureAvailable callback");
                }
                //释放上一个Surface
                releaseSurface();
                //更新当前surface
                mSurfaceTexture = surfaceTexture;
                // The fields are replaced only after releaseSurface, so a delayed release has
                // already captured the previous pair and will free that pair, not this one.
                mPlayerSurface = newSurface;
            }
        }

        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtils.e(TAG, "onSurfaceTextureSizeChanged, surfaceTexture=" + surfaceTexture + ", dimension=" + width + "x" + height);
            // only the live player view is handed the surface again on resize
            if(mPlayer != null && mPlayer instanceof MFLivePlayerView) {
					mPlayer.setPlayerSurface(mPlayerSurface, width, height);
            }
        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            LogUtils.e(TAG, "onSurfaceTextureDestroyed, surfaceTexture=" + surfaceTexture);
            // The new method frees nothing here. Returning false below tells TextureView not to
            // release the texture itself, so it can be reused.
            if ( "true".equals(ConfigUtils.a("beevideo_use_new_texture_method","true")) ) {
                LogUtils.b(TAG,"onSurfaceTextureDestroyed, use new method");
            } else {
                LogUtils.b(TAG,"onSurfaceTextureDestroyed, use old method");
                // The SDK number is matched as a substring of the configured text: with the
                // default "28", API 28 releases the texture 500 ms later.
                String levels = ConfigUtils.a("beevideo_delay_release_level", "28");
                String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
                if ( !TextUtils.isEmpty(levels) && !TextUtils.isEmpty(apiLevel) ) {
                    if ( levels.contains(apiLevel)) {
                        final SurfaceTexture st = surfaceTexture;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ( st != null ) {
                                    try {
                                        LogUtils.b(TAG,"onSurfaceTextureDestroyed, delayed task, do release surface="+st);
                                        st.release();
                                    } catch (Throwable tr) {
                                        LogUtils.d(TAG,"onSurfaceTextureDestroyed, delayed task, do release Exception occurs!!!");
                                        LogUtils.a(TAG,tr);
                                    }
                                }
                            }
                        }, 500);
                    }
                }
            }
            // Returning false in both branches leaves freeing the texture to realRelease or to the
            // delayed task above.
            return false;
        }

        int updateCount = 0;
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // Logs every tenth frame update only.
            if(++ updateCount % 10 == 0) {
                LogUtils.b(TAG, "onSurfaceTextureUpdated, surface=" + surface);
            }
        }
    };

    /**
     * Frees only when SDK_INT is at or above the configured level, 21 by default. A value that
     * does not parse throws, is caught, and nothing is freed.
     */
    public synchronized void releaseSurface() {
        try {
            String apiLevelStr = ConfigUtils.a("beevideo_delay_release_on_detached_api_level", "21");
            int apiLevel = Integer.valueOf(apiLevelStr);
            LogUtils.b(TAG, "releaseSurface called, minApiLevel=" + apiLevel );
            if ( Build.VERSION.SDK_INT >= apiLevel ) {
				LogUtils.b(TAG, "releaseSurface， call realRelease");
                realRelease();
            }
        } catch (Throwable tr) {
            LogUtils.a(TAG, tr);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        try {
            String str = ConfigUtils.a("beevideo_delay_release_on_detached_api_level", "21");
            int minApiLevel = Integer.valueOf(str);
            LogUtils.b(TAG, "onDetachedFromWindow called, minApiLevel=" + minApiLevel );
            // This condition is the reverse of the one in releaseSurface, so on a given device
            // only one of the two paths can call realRelease.
            if ( Build.VERSION.SDK_INT < minApiLevel ) {
				LogUtils.b(TAG, "onDetachedFromWindow， call realRelease");
                realRelease();
            }
        } catch (Throwable tr) {
            LogUtils.a(TAG, tr);
        }
    }

    private void realRelease() {
        // An empty or unparsable delay leaves 0, which means an immediate release.
        int delay = 0;
        try {
            String delayStr = ConfigUtils.a("beevideo_delay_release_surfacetexture_time", "0");
            if ( !TextUtils.isEmpty(delayStr) ) {
                delay = Integer.valueOf(delayStr);
            }
        } catch (Throwable tr) {
        }
        LogUtils.b(TAG, "realRelease, delayTime=" + delay);
        if ( delay > 0 ) {
            // The delayed release runs on the main looper and frees the surface and texture that
            // were current when it was posted.
            final Surface surface = mPlayerSurface;
            final SurfaceTexture texture = mSurfaceTexture;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If the fields still hold the captured pair, internalRelease also clears
                    // them. If the old-method callback has replaced them meanwhile, only the
                    // captured objects are freed and the newer pair is kept.
                    if (mPlayerSurface == surface && mSurfaceTexture == texture) {
                        internalRelease();
                    } else {
                        if (surface != null) {
                            surface.release();
                        }
                        if (texture != null) {
                            texture.release();
                        }
                    }
                }
            }, delay);
        } else {
            internalRelease();
        }
    }

    public void setUsingExternalSurface(boolean b) {
        isUsingExternalSurface = b;
    }
    /**
     * Read by the availability callback to decide whether the player receives the Surface.
     */
    private boolean isUsingExternalSurface;

    /**
     * Each object is freed and its field set to null, so a repeated call only logs. A cleared
     * texture lets the next new-method callback create and deliver a fresh Surface.
     */
    private void internalRelease() {
        if (mPlayerSurface != null) {
            LogUtils.b(TAG, "realRelease called, call Surface.release(), mPlayerSurface=" + mPlayerSurface );
            mPlayerSurface.release();
            mPlayerSurface = null;
        } else {
            LogUtils.b(TAG, "realRelease called, mPlayerSurface is null!!" );
        }
        if (mSurfaceTexture != null) {
            LogUtils.b(TAG, "realRelease called, call SurfaceTexture.release(), mSurfaceTexture=" + mSurfaceTexture );
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        } else {
            LogUtils.b(TAG, "realRelease called, mSurfaceTexture is null!!" );
        }
    }
}
