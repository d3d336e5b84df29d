/*
 * Queries Security Guard for device checks and reports them to script code. isSimulator and isRoot
 * each fetch the SecurityGuardManager for the instance context, read one boolean from its
 * detection component, and send it under a matching key in a successful CNWXResponse.
 */
package com.milavan.sdk.common.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

/**
 * 阿里一体化安全
 */

public class CNWXSecurityModule extends WXModule {

    @JSMethod
    public void check(final JSCallback callback) {

    }


    /**
     * 判断当前设备是否为模拟器
     */
    @JSMethod
    public void isSimulator(final JSCallback callback) {

        SecurityGuardManager securityGuardManager = null;
        // Any Throwable, including a failure to obtain the manager, is only printed, and in that
        // case the callback receives no reply.
        try {
            securityGuardManager = SecurityGuardManager.getInstance(mWXSDKInstance.getContext());
            boolean isSimulator = securityGuardManager.getSimulatorDetectComp().isSimulator();
            JSONObject data = new JSONObject();
            data.put("isSimulator", isSimulator);
            if (callback != null) {
                CNWXResponse response = new CNWXResponse();
                response.success = true;
                // The fastjson object is set as data directly, not serialized to a string first.
                response.data = data;
                callback.invoke(WeexManager.getResponseMap(response));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断当前设备是否已root
     */
    @JSMethod
    public void isRoot(final JSCallback callback) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(mWXSDKInstance.getContext());
            boolean isRoot = securityGuardManager.getRootDetectComp().isRoot();

            JSONObject data = new JSONObject();
            data.put("isRoot", isRoot);
            // A null callback still lets the check run; only the reply is skipped.
            if (callback != null) {
                CNWXResponse response = new CNWXResponse();
                response.success = true;
                response.data = data;
                callback.invoke(WeexManager.getResponseMap(response));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
