/*
 * Exposes account data to Weex scripts. getUserInfo gathers the signed-in person's details, a
 * cpCode and the session into one success response, and notifyCPBindInfoChanged resets navigation
 * to the home entry.
 */
package com.milavan.cs.base;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.wireless.common.service.account.User;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Module of account
 */
public class CNCWBAccount extends WXModule {

    @JSMethod
    public void getUserInfo(JSCallback callback) {
        CNWXResponse response = new CNWXResponse();
        JSONObject data = new JSONObject();
        User personUser = LoginManager.getUserFromLocal("type_session_person");
        User cpUser = LoginManager.getUserFromLocal("type_session_default");
        // name, avatar and userId are set only when a person session exists; otherwise those keys
        // are absent.
        if (personUser != null) {
            data.put("name", personUser.getName());
            data.put("avatar", personUser.getAvatarUrl());
            data.put("userId", personUser.getUserId());
        }
        // cpCode prefers the default-session user, falls back to the person user, and is null when
        // neither exists.
        if (cpUser != null) {
            data.put("cpCode", cpUser.getCpCode());
        } else {
            data.put("cpCode", personUser != null ? personUser.getCpCode() : null);
        }
        // The session code is always included and success is always true, even with no user signed
        // in.
        data.put("sessionCode", LoginManager.getSession());
        response.success = true;
        response.data = data;
        // The callback is invoked exactly once, before the method returns.
        callback.invoke(WeexManager.getResponseMap(response));
    }

    /**
     * Relaunches the home entry in a fresh task, then opens the given url if present.
     */
    @JSMethod
    public void notifyCPBindInfoChanged(String cwbUrl) {
        CommonRouter.getInstance().launch("home_sto_entry", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (!TextUtils.isEmpty(cwbUrl)) {
            CommonRouter.getInstance().launch(cwbUrl);
        }
    }

}
