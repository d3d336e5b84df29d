/*
 * Exposes the "user" bridge domain with three handlers: getUser, getSession and isLogin. Each
 * reads one value from the HxUserSdk singleton, wraps it under a single key with JsonUtil and
 * replies through _success. Any HeApiException thrown by the SDK goes to handleHeApiException
 * instead, so each call gets exactly one of the two replies on the same hybridContext.
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "user")
public class HxUserApi extends CustomApi {

    /**
     * 获取用户
     * @param hybridContext
     */
    @HeMethod
    public void getUser(IHybridContext hybridContext) {
        try {
            // Null when the SDK's service check fails without throwing; the reply then carries
            // null under "user".
            JSONObject userInfo = HxUserSdk.getInstance().getUser();
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamObject("user", userInfo);
            _success(hybridContext, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void getSession(IHybridContext hybridContext) {
        try {
            String session = HxUserSdk.getInstance().getSession();
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamObject("session", session);
            _success(hybridContext, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }

    @HeMethod
    public void isLogin(IHybridContext hybridContext) {
        try {
            // The SDK returns false in that same case, so a missing service is reported as not
            // logged in.
            boolean isLogin = HxUserSdk.getInstance().isLogin();
            JsonUtil jsonUtil = new JsonUtil();
            jsonUtil.addParamBoolean("isLogin", isLogin);
            _success(hybridContext, jsonUtil.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, hybridContext);
        }
    }
}
