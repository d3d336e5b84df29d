/*
 * Exposes an action sheet to JS. showActionSheet parses the JSON config with fastjson, builds a
 * dialog from its buttons and cancel button, and shows it. The same callback goes to the dialog
 * and is also answered at once with a success response.
 */
package com.milavan.weex.sdk.module;

import com.alibaba.fastjson.JSON;
import com.milavan.weex.sdk.model.CNWXActionConfig;
import com.milavan.weex.sdk.model.CNWXResponse;
import com.milavan.weex.sdk.view.CNActionSheetDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 提供ActionSheet，即选择框
 */

public class CNCActionSheet extends WXModule {

    public static final String TAG = "CNCActionSheet";

    @JSMethod
    public void showActionSheet(String config, JSCallback callback) {
        CNWXActionConfig actionConfig = JSON.parseObject(config, CNWXActionConfig.class);
        // A null config, for example from empty input, means no dialog is shown and the callback
        // never fires.
        showActionSheetDialogWithConfig(actionConfig, callback);
    }

    private void showActionSheetDialogWithConfig(CNWXActionConfig actionConfig, JSCallback callback) {
        if (actionConfig != null) {
            CNActionSheetDialog actionSheetDialog = new CNActionSheetDialog(mWXSDKInstance.getContext(), actionConfig.getButtons(), callback);
            actionSheetDialog.setCancelButton(actionConfig.getCancelButton(), callback);
            actionSheetDialog.show();
            CNWXResponse response = new CNWXResponse(true);
            // invokeAndKeepAlive keeps the callback usable after this first success reply, so
            // later calls on it are still possible.
            callback.invokeAndKeepAlive(response);
        }
    }
}
