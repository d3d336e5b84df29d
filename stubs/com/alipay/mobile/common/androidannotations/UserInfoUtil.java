package com.alipay.mobile.common.androidannotations;

import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * Stand-in for the framework helper that reads the signed-in user from the sign-in service
 * registered in the service container; no service or no user gives null.
 */
public class UserInfoUtil {
    public static String getUserId() {
        AuthService authService = MicroServiceUtil.getExtServiceByInterface(AuthService.class);
        UserInfo userInfo = authService == null ? null : authService.getUserInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }
}
