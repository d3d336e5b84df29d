/*
 * Shows a native action sheet for Weex or H5 callers. Both entry points turn their parameters into
 * a CNWXActionConfig and reject a missing config with a params-error response. A valid config goes
 * to showDialog, which builds the dialog with the configured buttons and cancel button. The dialog
 * reports the outcome through an IHybridCallback, and each entry point forwards that outcome to
 * its own caller channel.
 */
package com.milavan.one.hybrid.common.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.base.IHybridCallback;
import com.milavan.one.hybrid.common.view.CNActionSheetDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示ActionSheet.
 *
 */
public class CNCActionSheet extends BaseCNCHybridModule {
    public static final String TAG = "CNCActionSheet";
    /**
     * This H5 action name is registered by geH5PluginActions; onH5Event does not check the method
     * name, so it treats every event routed to it as showActionSheet.
     */
    public static final String ACTION_SHOWACTIONSHEET = "showActionSheet";


    /**
     * weex 调用
     *
     * @param callback
     */
    @JSMethod
    public void showActionSheet(final CNActionSheetDialog.CNWXActionConfig paramsConfig, final JSCallback callback) {

        // Any exception thrown while building or showing the dialog is turned into a native-error
        // response through handleWeexException instead of propagating to the Weex bridge.
        try {

            if (paramsConfig == null) {
                sendResultToWeex(callback, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "config is null!"));
                return;
            }
            showDialog(paramsConfig, new IHybridCallback() {
                @Override
                public void onResult(HybridResponse hybridResponse) {
                    sendResultToWeex(callback, hybridResponse);
                }
            });
        } catch (Exception e) {
            handleWeexException(e, callback, HybridResponse.newFailResponse(HybridResponse.CODE_NATIVE_ERROR, "Native-Exception!"));
        }
    }

     /**
     * 显示actionsheet
     * @param paramsConfig
     * @param callback
     */
    private void showDialog(final CNActionSheetDialog.CNWXActionConfig paramsConfig, final IHybridCallback callback) {
        // The same callback is handed to both the button list and the cancel button, so both
        // report through one channel.
        CNActionSheetDialog dialog = new CNActionSheetDialog(getActivity(), paramsConfig.buttons, callback);
        dialog.setCancelButton(paramsConfig.cancelButton, callback);
        dialog.show();
    }

    /**
     * H5调用
     *
     * @return
     */
    @Override
    public List<String> geH5PluginActions() {
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_SHOWACTIONSHEET);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event h5Event, final H5BridgeContext bridgeContext) {
        // getH5Data returns the event's parameters as a fastjson object; null ends the call with a
        // params error and false.
        JSONObject paramJSON = getH5Data(h5Event);

        if (paramJSON == null){
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "param is null!"));
            return false;
        }

        // fastjson maps the JSON fields onto the config's fields by name.
        final CNActionSheetDialog.CNWXActionConfig paramsConfig = JSON.toJavaObject(paramJSON,
                CNActionSheetDialog.CNWXActionConfig.class);
        if (paramsConfig == null) {
            sendResultToH5(bridgeContext, HybridResponse.newFailResponse(HybridResponse.CODE_PARAMS_ERROR, "config is null!"));
            return false;
        }
        showDialog(paramsConfig, new IHybridCallback() {
            @Override
            public void onResult(HybridResponse hybridResponse) {
                sendResultToH5(bridgeContext, hybridResponse);
            }
        });

        // True only marks the event as handled; the result reaches the page later through the
        // callback.
        return true;
    }

}
