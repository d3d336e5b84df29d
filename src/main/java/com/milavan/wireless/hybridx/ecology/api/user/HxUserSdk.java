/*
 * Lazily created singleton that puts HxApiSdk's service check in front of the IUserService
 * provider. Each accessor calls checkService with its own method name and forwards to iUserService
 * only when that returns true; otherwise it returns null, or false for isLogin. A HeApiException
 * from the check propagates to callers such as HxUserApi. getService and getServiceName give the
 * base class the provider and the name "IUserService".
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxUserSdk extends HxApiSdk {
    /**
     * Stays null until the ARouter injection helper's inject runs on this instance; it is not
     * private so that helper can assign it.
     */
    @Autowired
    IUserService iUserService;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that happen once.
     */
    private static class InstanceHolder {
        static HxUserSdk INSTANCE = new HxUserSdk();
    }

    public static HxUserSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxUserSdk() {}

    @Override
    public IProvider getService() {
        return iUserService;
    }

    @Override
    public String getServiceName() {
        return IUserService.class.getSimpleName();
    }

    public JSONObject getUser() throws HeApiException {
        if (checkService("getUser")) {
            return iUserService.getUser();
        }
        return null;
    }

    public String getSession() throws HeApiException {
        if (checkService("getSession")) {
            return iUserService.getSession();
        }
        return null;
    }

    public String getUserId() throws HeApiException {
        if (checkService("getUserId")) {
            return iUserService.getUserId();
        }
        return null;
    }

    public boolean isLogin() throws HeApiException {
        if (checkService("isLogin")) {
            return iUserService.isLogin();
        }
        return false;
    }
}
