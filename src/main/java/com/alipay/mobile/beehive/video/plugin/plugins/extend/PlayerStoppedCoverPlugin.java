/*
 * Shows a full-size cover image for the stopped player and, when touch handling is on, turns a tap
 * on it into a play request. createPlugin takes the image id from uiConfig.playerStoppedCoverUrl
 * with no default drawable, adds the plugin to the top layout at full size, sets touch handling
 * and calls hideControl(false). Once the layout is inflated, viewInflated wires the click and
 * touch listeners and queues the image load on the main handler.
 */
package com.alipay.mobile.beehive.video.plugin.plugins.extend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.base.VideoConfig;
import com.alipay.mobile.beehive.video.plugin.base.BaseUIPlugin;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.beevideo.R;

/**
 * 展示播放停止封面的View
 */
public class PlayerStoppedCoverPlugin extends BaseUIPlugin {
    /**
     * 播放停止封面的地址
     */
    private String mPlaceHolderId;
    /**
     * 播放停止封面
     */
    private Drawable mPlaceDrawable;

    /**
     * 播放停止封面加载工具类
     */
    private BeeImageLoader mBeeImageLoader = new BeeImageLoader("beehive");
    /**
     * 封面的OnTouch事件监听
     */
    private View.OnTouchListener mTouchListener;
    /**
     * 是否需要处理touch事件
     */
    private boolean mHandleTouchEvent = true;

    /**
     * 播放停止封面
     */
    private ImageView ivStoppedCover;

    public PlayerStoppedCoverPlugin(Context context) {
        super(context);
    }

    public PlayerStoppedCoverPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerStoppedCoverPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PlayerStoppedCoverPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                          FrameLayout topLayout) {
        PlayerStoppedCoverPlugin plugin = new PlayerStoppedCoverPlugin(context);
        // Passing null as the drawable means viewInflated sets no image up front and the loader
        // receives null as its drawable.
        plugin.setPlaceHolderDrawable(uiConfig.playerStoppedCoverUrl, null,
                videoConfig.businessId);
        topLayout.addView(plugin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        plugin.setHandleTouchEvent(uiConfig.handleTouchEventByPlaceHolder);
        plugin.hideControl(false);
        return plugin;
    }

    @Override
    protected void viewInflated(Context context, View view) {
        // The click listener is attached only if mHandleTouchEvent is true at this point; a later
        // setHandleTouchEvent neither adds nor removes it.
        ivStoppedCover = (ImageView) findViewById(R.id.iv_stopped_cover);
        if (mHandleTouchEvent) {
            ivStoppedCover.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing until an operation listener has been set.
                    if (null != mOperListener) {
                        mOperListener.onPlay();
                    }
                }
            });
            if (null != mTouchListener) {
                ivStoppedCover.setOnTouchListener(mTouchListener);
            }
        }
        if (null != mPlaceDrawable) {
            ivStoppedCover.setImageDrawable(mPlaceDrawable);
        }
        // The Runnable reads mPlaceHolderId and mPlaceDrawable when it runs, so an id set between
        // posting and running is the one loaded.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBeeImageLoader.loadImage(ivStoppedCover, mPlaceHolderId, mPlaceDrawable);
            }
        });
    }

    public void setPlaceHolderDrawable(String placeHolderId, Drawable placeDrawable, String businessId) {
        mPlaceHolderId = placeHolderId;
        mPlaceDrawable = placeDrawable;
    }

    public void setHandleTouchEvent(boolean handleTouchEvent) {
        mHandleTouchEvent = handleTouchEvent;
    }

    /**
     * Overrides the View method without calling super, so the plugin view itself gets no listener;
     * the listener is kept for the cover image and applied now if the image exists and touch
     * handling is on, otherwise later in viewInflated.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        mTouchListener = touchListener;
        if (null != ivStoppedCover && mHandleTouchEvent) {
            ivStoppedCover.setOnTouchListener(mTouchListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_stopped_cover;
    }

}
