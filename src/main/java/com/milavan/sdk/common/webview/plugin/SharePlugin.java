/*
 * Handles the page's openShare and doShare calls by turning the params into a ShareModel and
 * passing it to the share singleton. The outcome arrives later as a local broadcast with action
 * share_response. The receiver registered in the constructor answers the bridge context kept from
 * the most recent share call. onRelease unregisters that receiver and drops the context.
 */
package com.milavan.sdk.common.webview.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sharesdk.ShareModel;
import com.milavan.sharesdk.ShareSingleton;

public class SharePlugin extends H5SimplePlugin {

    private static final String OPEN_SHARE = "openShare";
    private static final String DO_SHARE = "doShare";

    /**
     * Only the latest call's context is kept, so a result arriving after a second share call is
     * sent to the second call's context.
     */
    private H5BridgeContext mLastH5BridgeContext;

    /**
     * Without a config service the receiver is never created or registered, and both receiver
     * fields stay null.
     */
    public SharePlugin() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return;
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // A broadcast without the success extra reports false to the page.
                    boolean success = intent.getBooleanExtra("success", false);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", success);
                    if (mLastH5BridgeContext != null) {
                        mLastH5BridgeContext.sendBridgeResult(jsonObject);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        mIntentFilter = new IntentFilter("share_response");
        // Registered on the config service's context, the same context onRelease uses to
        // unregister.
        LocalBroadcastManager.getInstance(configService.context).registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver;
    private IntentFilter mIntentFilter;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(OPEN_SHARE);
        filter.addAction(DO_SHARE);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return;
        }
        // Unregistering here stops share results from reaching this plugin after release.
        LocalBroadcastManager.getInstance(configService.context).unregisterReceiver(mBroadcastReceiver);
        mLastH5BridgeContext = null;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        switch (action) {

            case OPEN_SHARE:
            case DO_SHARE:
                // Both actions take the same path and are always consumed.
                handleEventInternal(event, context);
                return true;
        }
        return super.handleEvent(event, context);
    }

    private void handleEventInternal(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        // With no params nothing is shared and no context is stored.
        if (param != null) {
            // The params round-trip through their JSON text into ShareModel, so only keys that map
            // onto ShareModel fields carry over.
            ShareModel shareModel = JSONObject.parseObject(param.toString(), ShareModel.class);
            ShareSingleton.getInstance().share(event.getActivity(), shareModel);
            // A null context is ignored, leaving the previous context as the reply target.
            if (context != null) {
                mLastH5BridgeContext = context;
            }
        }
    }


}
