/*
 * Answers questions about login state and user identity from one of three sources. In an Inside
 * build it uses an InsideUserInfoProvider. Otherwise it uses H5ProcessProxy in the tiny-app
 * process, or the AuthService elsewhere. All three user getters branch the same way. On the
 * non-Inside paths they return null when the service or its user info is missing, while the Inside
 * path returns fixed placeholder strings when no provider is registered.
 */
package com.alipay.mobile.inside;

import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.nebula.provider.InsideUserInfoProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulaappproxy.ipc.H5ProcessProxy;

/**
 * Auth helper
 */
public final class InsideAuthHelper {

    /**
     * The singleton is created eagerly. Every method is static, so the instance carries no state.
     */
    private static final InsideAuthHelper INSTANCE = new InsideAuthHelper();

    private InsideAuthHelper() {

    }

    public static InsideAuthHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The return type T is chosen by the caller through an unchecked cast. In Inside mode a bare
     * Object is returned, not a service.
     */
    public static <T> T getAuthService() {
        if (!InsideUtils.isInside()) {
            return H5Utils.findServiceByInterface(AuthService.class.getName());
        } else {
            return (T) new Object();
        }
    }

    public static boolean isLoggedIn() {
        if (!InsideUtils.isInside()) {
            if (H5Utils.isInTinyProcess()) {
                return H5ProcessProxy.isLogin();
            } else {
                AuthService authService = H5Utils.findServiceByInterface(AuthService.class.getName());
                return authService != null && authService.isLogin();
            }
        } else {
            InsideUserInfoProvider userInfoProvider = getUserInfoProvider();
            // When no provider is registered, the user counts as logged in.
            return userInfoProvider == null || userInfoProvider.isLogin();
        }
    }

    public static String getUserId2() {
        if (!InsideUtils.isInside()) {
            if (H5Utils.isInTinyProcess()) {
                return H5ProcessProxy.getUserId();
            } else {
                AuthService authService = H5Utils.findServiceByInterface(AuthService.class.getName());
                if (authService != null && authService.getUserInfo() != null) {
                    return authService.getUserInfo().getUserId();
                }
                return null;
            }
        }
        InsideUserInfoProvider userInfoProvider = getUserInfoProvider();
        // Without a provider, a fixed placeholder is returned instead of null, unlike the
        // non-Inside path.
        return userInfoProvider != null ? userInfoProvider.getUserId() : "inside default userId";
    }

    public static String getNick2() {
        if (!InsideUtils.isInside()) {
            if (H5Utils.isInTinyProcess()) {
                return H5ProcessProxy.getNick();
            } else {
                AuthService authService = H5Utils.findServiceByInterface(AuthService.class.getName());
                if (authService != null && authService.getUserInfo() != null) {
                    return authService.getUserInfo().getNick();
                }
                return null;
            }
        }
        InsideUserInfoProvider userInfoProvider = getUserInfoProvider();
        return userInfoProvider != null ? userInfoProvider.getNick() : "inside default nick";
    }

    public static String getUserAvatar2() {
        if (!InsideUtils.isInside()) {
            if (H5Utils.isInTinyProcess()) {
                return H5ProcessProxy.getUserAvatar();
            } else {
                AuthService authService = H5Utils.findServiceByInterface(AuthService.class.getName());
                if (authService != null && authService.getUserInfo() != null) {
                    return authService.getUserInfo().getUserAvatar();
                }
                return null;
            }
        }
        InsideUserInfoProvider userInfoProvider = getUserInfoProvider();
        return userInfoProvider != null ? userInfoProvider.getUserAvatar() : "inside default userAvatar";
    }

    private static InsideUserInfoProvider getUserInfoProvider() {
        // Outside Inside mode this returns null. All callers reach it only after their own Inside
        // check has passed.
        if (InsideUtils.isInside()) {
            InsideUserInfoProvider userInfoProvider = (InsideUserInfoProvider)
                    H5Utils.getProvider(InsideUserInfoProvider.class.getName());
            return userInfoProvider;
        }
        return null;
    }
}
