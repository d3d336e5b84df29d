package com.milavan.sdk.common.weex.extend.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * A layer over an activity's content that shows one Weex page; setting a new URL replaces the
 * page, destroy removes the layer.
 */
public class FloatViewContainer extends FrameLayout implements IWXRenderListener {
    private final Activity mActivity;
    private WXSDKInstance mInstance;

    public FloatViewContainer(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * Renders the page at url; the entries of options go to the page as its render options.
     */
    public void setInnerWeexUrl(String url, JSONObject options) {
        releaseInstance();
        removeAllViews();
        mInstance = new WXSDKInstance(mActivity);
        mInstance.registerRenderListener(this);
        Map<String, Object> renderOptions = new HashMap<>();
        if (options != null) {
            renderOptions.putAll(options);
        }
        renderOptions.put("bundleUrl", url);
        mInstance.renderByUrl("FloatView", url, renderOptions, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void destroy() {
        releaseInstance();
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void releaseInstance() {
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.onActivityDestroy();
            mInstance = null;
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (instance == mInstance) {
            removeAllViews();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
