/*
 * Shows a native action sheet described by a JSON config from JS. The parsed config supplies the
 * buttons and the cancel button, and the same JS callback is handed to the dialog for both. Once
 * the dialog is shown, a success response is sent through invokeAndKeepAlive. That leaves the
 * callback usable, so the dialog it was given to can still invoke it afterwards.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.weex.sdk.model.CNWXActionConfig;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.weex.sdk.view.CNActionSheetDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * WeexActionSheet Module.
 * 通过{@link JSMethod}标记的方法提供的实现给js侧调用.
 * Use @{@link JSMethod} to mark methods which can be called by JS.
 */
public class CNWXActionModule extends WXModule {
    public static final String TAG = "CNWXActionModule";
    /**
     * 根据{@code JSONObject}中的数据来组装布局。
     * @param param
     * @param callback
     */
    @JSMethod
    public void showActionSheet(String param, JSCallback callback) {
        CNWXActionConfig actionConfig = JSON.parseObject(param, CNWXActionConfig.class);
        showActionSheetDialogWithConfig(actionConfig, callback);
    }

    private void showActionSheetDialogWithConfig(CNWXActionConfig config, JSCallback callback) {
        // A null config, for example from a null or "null" argument, shows nothing and sends no
        // response.
        if(config != null){
            CNActionSheetDialog actionDialog = new CNActionSheetDialog(mWXSDKInstance.getContext(), config.getButtons(), callback);
            actionDialog.setCancelButton(config.getCancelButton(), callback);
            actionDialog.show();
            CNWXResponse response = new CNWXResponse();
            response.success = true;
            callback.invokeAndKeepAlive(WeexManager.getResponseMap(response));
        }
    }
}
