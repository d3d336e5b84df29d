/*
 * Lazily created singleton whose info getters and server-time call each run checkService first,
 * then forward to the injected IBaseService.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.DeviceInfo;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * [接口能力]
 *
 */
public class HxBaseSdk extends HxApiSdk {
    //---------------单例---------------
    private HxBaseSdk() {
    }

    private static class InstanceHolder {
        /**
         * Created once, on the first getInstance call; constructing it triggers the ARouter
         * injection of iBaseService.
         */
        static HxBaseSdk INSTANCE = new HxBaseSdk();
    }

    public static HxBaseSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }
    //---------------单例---------------

    // 注入IProvider服务实例
    IBaseService iBaseService;

    @Override
    public IProvider getService() {
        return iBaseService;
    }

    @Override
    public String getServiceName() {
        // This name feeds checkService's message, so calling getAppInfo without a provider throws
        // with IBaseService:getAppInfo.
        return IBaseService.class.getSimpleName();
    }

    //---------------接口能力---------------
    public AppInfo getAppInfo() throws HeApiException {
        // checkService either returns true or throws, so the result is the service's own return
        // value, passed on as it is.
        if (checkService("getAppInfo")) {
            return iBaseService.getAppInfo();
        } else {
            return null;
        }
    }

    public DeviceInfo getDeviceInfo() throws HeApiException {
        if (checkService("getDeviceInfo")) {
            return iBaseService.getDeviceInfo();
        } else {
            return null;
        }
    }

    /**
     * There is no return value: the time and any error reach the caller through the callback
     * handed to the service.
     */
    public void getServerTime(ServerTimeCallBack callBack) throws HeApiException {
        if (checkService("getServerTime")) {
            iBaseService.getServerTime(callBack);
        }
    }
    //---------------接口能力---------------
}
