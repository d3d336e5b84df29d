/*
 * Bridges a numeric input panel to script. The first show builds the panel once for this module,
 * and later shows only retitle and reshow it. Each completed entry goes to the callback of the
 * most recent show as a success response. Dismiss and error-shake calls do nothing until the panel
 * has been shown once.
 */
package com.milavan.one.hybrid.common.module.guoguo;

import android.app.Activity;

import com.milavan.sdk.common.weex.model.CNInputModel;
import com.milavan.sdk.common.widget.NumberPanel;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 限定数字面板
 */
public class CNWXInputPanelModule extends WXModule {
    private NumberPanel numberPanel;

    /**
     * Callback of the latest show; completions are delivered here.
     */
    private JSCallback panelCallback;

    @JSMethod
    public void showNumberWithEdit(String title, final JSCallback callback) {
        panelCallback = callback;
        if (numberPanel == null) {
            // The cast requires the instance context to be an Activity. The listener reads
            // panelCallback when an entry completes instead of capturing the first callback, so a
            // later show redirects results to the new caller.
            numberPanel = new NumberPanel((Activity) mWXSDKInstance.getContext(), new NumberPanel.NumberCallback() {
                @Override
                public void onComplete(String data) {
                    JSCallback current = panelCallback;
                    if(current!=null){
                        CNWXResponse response = new CNWXResponse();
                        CNInputModel model = new CNInputModel(data);
                        response.success = true;
                        response.data = model;
                        // Keep-alive lets the same callback receive several completions instead of
                        // being released after the first.
                        current.invokeAndKeepAlive(CNWXResponse.getResponseMap(response));
                    }
                }
            });
        }
        numberPanel.showTitle(title);
        numberPanel.showPanel();
    }

    @JSMethod
    public void dismissNumberWithEdit() {
        if(numberPanel!=null){
            numberPanel.dismiss();
        }
    }

    @JSMethod
    public void shakeNumberWithEdit(String param) {
        if(numberPanel!=null){
            numberPanel.showError(param);
        }
    }
}
