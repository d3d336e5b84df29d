/*
 * Lets a hybrid page under the "bgx" domain open the account security center through LoginManager.
 */
package com.milavan.wireless.sdk.dplatform.hybridx;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.ResultUtil;

/**
 * 功能：账号相关
 */
@HeDomain(name = "bgx")
public class BgxHxAccount extends CustomApi {
    /**
     * 跳转到个人安全中心
     */
    @HeMethod
    public void openPersonalSecurity(IHybridContext context) {
        LoginManager.goToSafeCenter(context.getContext());
        // Success with an empty object is sent right after the screen is opened, without waiting
        // for the user to return.
        context.onSuccess(ResultUtil.formatSuccess(new JSONObject()));
    }
}
