/*
 * Shows a numeric input panel for a script, with a title, and sends each completed value back as a
 * successful CNWXResponse holding a CNInputModel. The panel and the latest callback are kept in
 * fields, so dismissing the panel or showing an error message acts on the panel the last show
 * created. Both do nothing before the first show.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.app.Activity;

import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNInputModel;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.common.widget.NumberPanel;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 弹出输入框
 * showNumberWithEdit   展示编辑框
 * dismissNumberWithEdit    关闭编辑框
 * shakeNumberWithEdit  震动
 */
public class CNWXInputPanelModule extends WXModule {

    private NumberPanel numberPanel;
    private JSCallback panelCallback;

    @JSMethod
    public void showNumberWithEdit(String param, final JSCallback callback) {
        // The panel is built once per module; completions go to the callback of the latest call.
        panelCallback = callback;
        if (numberPanel == null) {
            // The instance context must be an Activity, or the cast throws ClassCastException.
            numberPanel = new NumberPanel((Activity)mWXSDKInstance.getContext(), new NumberPanel.NumberCallback() {
                @Override
                public void onComplete(String value) {
                    if (panelCallback != null) {
                        CNWXResponse wxResponse = new CNWXResponse();
                        CNInputModel inputModel = new CNInputModel(value);
                        wxResponse.success = true;
                        wxResponse.data = inputModel;

                        // invokeAndKeepAlive lets one callback receive several completed values
                        // while the panel is reused.
                        panelCallback.invokeAndKeepAlive(WeexManager.getResponseMap(wxResponse));
                    }
                }
            });
        }
        numberPanel.showTitle(param);
        numberPanel.showPanel();
    }

    @JSMethod
    public void dismissNumberWithEdit() {
        if (numberPanel != null) {
            numberPanel.dismiss();
        }
    }

    @JSMethod
    public void shakeNumberWithEdit(String param) {
        if (numberPanel != null) {
            // The param is passed to the panel as the error text to display.
            numberPanel.showError(param);
        }
    }
}
