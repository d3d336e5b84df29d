/*
 * Shows a full-size placeholder image over the player and, when touch handling is on, turns a tap
 * on it into a play request. createPlugin stores the image id and default drawable, adds the
 * plugin to the top layout at full size, sets touch handling and calls showControl(false, false).
 * When the layout is inflated, viewInflated wires the click and touch listeners, shows the default
 * drawable at once and queues the image load on the main handler.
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
 *  占位图的显示、隐藏和事件处理类
 * 若占位图既需要展示也需要处理事件，请使用当前类
 *
 */
public class PlaceHolderPlugin extends BaseUIPlugin {
    /**
     * 展现占位图的Id
     */
    private String mPlaceHolderId;
    /**
     * 默认展现的占位图
     */
    private Drawable mPlaceDrawable;

    /**
     * 占位图加载工具类
     */
    private BeeImageLoader mBeeImageLoader = new BeeImageLoader("beehive");
    /**
     * 占位图的OnTouch事件监听
     */
    private View.OnTouchListener mTouchListener;
    /**
     * 是否需要处理touch事件
     */
    private boolean mHandleTouchEvent = true;

    /**
     * 占位图
     */
    private ImageView ivPlaceHolder;

    public PlaceHolderPlugin(Context context) {
        super(context);
    }

    public PlaceHolderPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceHolderPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PlaceHolderPlugin createPlugin(Context context, UIConfig uiConfig, VideoConfig videoConfig,
                                          FrameLayout topLayout) {
        PlaceHolderPlugin plugin = new PlaceHolderPlugin(context);
        plugin.setPlaceHolderDrawable(uiConfig.placeHolderId, uiConfig.placeHolderDefaultDrawable,
                videoConfig.businessId);
        topLayout.addView(plugin, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        plugin.setHandleTouchEvent(uiConfig.handleTouchEventByPlaceHolder);
        plugin.showControl(false, false);
        return plugin;
    }

    /**
     * mHandleTouchEvent is read only here and in setOnTouchListener, so its value at inflation
     * decides whether the click listener is ever attached; a later setHandleTouchEvent neither
     * adds nor removes it.
     */
    @Override
    protected void viewInflated(Context context, View view) {
        ivPlaceHolder = (ImageView) findViewById(R.id.iv_place_holder);
        if (mHandleTouchEvent) {
            ivPlaceHolder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing until an operation listener has been set.
                    if (null != mOperListener) {
                        mOperListener.onPlay();
                    }
                }
            });
            if (null != mTouchListener) {
                ivPlaceHolder.setOnTouchListener(mTouchListener);
            }
        }
        if (null != mPlaceDrawable) {
            ivPlaceHolder.setImageDrawable(mPlaceDrawable);
        }
        // The Runnable reads mPlaceHolderId and mPlaceDrawable when it runs, not when it is
        // posted, so values set in between are the ones handed to the loader.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBeeImageLoader.loadImage(ivPlaceHolder, mPlaceHolderId, mPlaceDrawable);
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
     * the listener is kept for the image and applied now if the image exists and touch handling is
     * on, otherwise later in viewInflated.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener touchListener) {
        mTouchListener = touchListener;
        if (null != ivPlaceHolder && mHandleTouchEvent) {
            ivPlaceHolder.setOnTouchListener(mTouchListener);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_place_holder;
    }

}
