package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * Provider that HxUserSdk reaches through ARouter at "/hx_user/user".
 */
public interface IUserService extends IProvider {
    JSONObject getUser();
    String getSession();
    String getUserId();
    boolean isLogin();
}
