/*
 * Process-wide entry point to the ARouter-provided INetworkService. It exposes the injected field
 * through getService and names it through getServiceName. requestMtop forwards a request only
 * after the inherited checkService call lets it through.
 */
package com.milavan.wireless.hybridx.ecology.api.network;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxNetworkSdk extends HxApiSdk {

    /**
     * ARouter fills this field from the route path. getService returns it as is, so it is null
     * until injection has run.
     */
    @Autowired(name = "/hx_network/network")
    INetworkService iNetworkService;

    @Override
    public IProvider getService() {
        return iNetworkService;
    }

    @Override
    public String getServiceName() {
        return INetworkService.class.getSimpleName();
    }

    private HxNetworkSdk() {
    }

    private static class InstanceHolder {
        /**
         * The JVM creates the single instance once, when getInstance first loads this holder
         * class.
         */
        static HxNetworkSdk INSTANCE = new HxNetworkSdk();
    }

    public static HxNetworkSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 发送 MTOP 请求
     * 客户自定义业务错误 HeApiException
     */
    public <T> void requestMtop(MtopRequestParams mtopParam, HxRequestListener<T> listener) throws HeApiException {
        // Only checkService can raise the declared HeApiException, since the service method
        // declares none. When the check returns false, nothing is sent and the listener is never
        // called.
        if (checkService("requestMtop")) {
            iNetworkService.requestMtop(mtopParam, listener);
        }
    }
}
