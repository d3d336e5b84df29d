/*
 * Routes JS dispatch requests to native handlers that WeexManager looks up by action name; only
 * the "scanLogin" action is routed, and every other request ends in a failure toast.
 */
package com.milavan.sdk.common.weex.extend.module;

import android.content.Context;
import android.widget.Toast;

import com.milavan.android.log.CNLog;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class CNCDispatcher extends WXModule {

    public static final String KEY_ACTION = "action";
    public static final String KEY_CONTENT = "content";

    public static final String KEY_SCAN_LOGIN = "scanLogin";

    /**
     * 派发
     * @param params
     */
    @JSMethod
    public void dispatchUrl(Map<String, String> params) {
        try {
            // A null map or a missing action key shows the dispatch failure toast and stops.
            if (params == null || !params.containsKey(KEY_ACTION)) {
                Toast.makeText(mWXSDKInstance.getContext(), "处理分发失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String action = params.get(KEY_ACTION);
            // Only scanLogin is looked up; other actions, or scanLogin with no registered handler,
            // fall through to the failure toast.
            if (KEY_SCAN_LOGIN.equals(action)) {
                CNCDispatcher.Action dispatchAction = WeexManager.getAction(action);
                if (dispatchAction != null) {
                    dispatchAction.handle(mWXSDKInstance.getContext(), params.get(KEY_CONTENT));
                    return;
                }
            }
            Toast.makeText(mWXSDKInstance.getContext(), "处理失败", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Exceptions are logged, not passed back to JS.
            CNLog.e("CNCDispatcher", e);
        }
    }

    /**
     * Handlers get the instance context and the "content" value, which is null when that key is
     * absent.
     */
    public interface Action {
        public void handle(Context context, String params);
    }
}
