package com.alipay.mobile.nebulaappproxy.ipc;

import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The signed-in user as a mini-app process sees it. The app runs its mini-apps in its own process,
 * so the answers come from the sign-in service registered there.
 */
public class H5ProcessProxy {
    public static boolean isLogin() {
        AuthService authService = H5Utils.findServiceByInterface(AuthService.class.getName());
        return authService != null && authService.isLogin();
    }

    public static String getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserId();
    }

    public static String getNick() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getNick();
    }

    public static String getUserAvatar() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getUserAvatar();
    }

    private static UserInfo getUserInfo() {
        AuthService authService = H5Utils.findServiceByInterface(AuthService.class.getName());
        return authService == null ? null : authService.getUserInfo();
    }
}
