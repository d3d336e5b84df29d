/*
 * Exposes the "uicomponent" domain to hybrid pages. It turns each call's parameters into arguments
 * for the HxUiComponentSdk singleton, which shows or hides a loading window, a toast or an alert
 * on the context's Activity. The loading and toast calls reply with an empty success as soon as
 * the SDK call returns. Alert replies only when its listener fires with the user's action. Any
 * HeApiException goes to handleHeApiException instead of a reply.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * 生态上层UI 接口Wrapper
 */
@HeDomain(name = "uicomponent")
public class HxUiComponentApi extends CustomApi {

    /**
     * 显示loading状态窗口
     *
     * @param context
     */
    @HeMethod
    public void showLoading(IHybridContext context) {
        try {
            JsonUtil jsonUtil = new JsonUtil(_getParams(context));
            String message = jsonUtil.getParamString("message", null);
            HxUiComponentSdk.getInstance().showLoading(context.getActivity(), message);
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * 隐藏loading状态窗口
     *
     * @param context
     */
    @HeMethod
    public void hideLoading(IHybridContext context) {
        try {
            // No parameters are read here, because only the Activity is needed.
            HxUiComponentSdk.getInstance().hideLoading(context.getActivity());
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * toast显示
     *
     * @param context
     */
    @HeMethod
    public void toast(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        // 2 is given as the fallback, and the result is then clamped to the range 1 to 5: 0
        // becomes 1, 9 becomes 5 and 3 stays 3.
        int duration = jsonUtil.getParamInt("duration", 2);
        duration = Math.min(Math.max(duration, 1), 5);
        String message = jsonUtil.getParamString("message", null);
        String image = jsonUtil.getParamString("image", null);
        try {
            HxUiComponentSdk.getInstance().toast(context.getActivity(), message, duration, image);
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * alert提示框
     *
     * @param context
     */
    @HeMethod
    public void alert(final IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String msg = jsonUtil.getParamString("msg", null);
        String title = jsonUtil.getParamString("title", null);
        String confirm = jsonUtil.getParamString("confirm", null);
        String cancel = jsonUtil.getParamString("cancel", null);
        // false is given as the fallback, and the flag is passed on to the SDK unchanged.
        boolean touchOutsideCancel = jsonUtil.getParamBoolean("touchOutsideCancel", false);
        try {
            HxUiComponentSdk.getInstance()
                .alert(context.getActivity(), title, msg, confirm, cancel, touchOutsideCancel,
                    new HxAlertListener() {
                        @Override
                        public void onAction(String action) {
                            // The reply payload is a JSON object with a single "action" key that
                            // holds whatever string the provider reports.
                            JSONObject data = new JSONObject();
                            data.put("action", action);
                            _success(context, data);
                        }
                    });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
