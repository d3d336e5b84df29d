package com.alipay.mobile.beehive.video.h5.base;

import android.content.res.Configuration;

import com.alibaba.ariver.app.api.point.app.AppOnConfigurationChangedPoint;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.h5.BeeVideoPlayerViewWrapper;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

/**
 * The base of the page's player components: the player view it shows, the floating mode the page
 * asked for ("none", "page" or "app"), messages to the page and answers to its calls.
 */
public abstract class BeeBaseEmbedView extends H5BaseEmbedView {
    protected final String TAG = getClass().getSimpleName();
    protected BeeVideoPlayerViewWrapper playerView;
    protected String mFloatingWindowMode = "none";

    /** When the app turns or resizes, the player view lays itself out again. */
    protected AppOnConfigurationChangedPoint mOnConfigurationChangedPoint = new AppOnConfigurationChangedPoint() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            LogUtils.info(TAG, "onConfigurationChanged, orientation=" + newConfig.orientation);
            if (playerView != null) {
                playerView.requestLayout();
            }
        }
    };

    /** Sends an event to the page's scripts. */
    protected void sendMsgToH5(String msg, JSONObject data, H5CallBack callback) {
        H5Page page = mH5Page == null ? null : mH5Page.get();
        H5Bridge bridge = page == null ? null : page.getBridge();
        if (bridge != null) {
            bridge.sendToWeb(msg, data, callback);
        }
    }

    /** Answers the page's call with success. */
    protected void notifySuccess(H5BridgeContext bridgeContext) {
        if (bridgeContext != null) {
            bridgeContext.sendSuccess();
        }
    }
}
