/*
 * Lazily created singleton that forwards pay and auth to the injected IAlipayService once
 * checkService confirms the service exists.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.AuthParams;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.PayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

/**
 * [接口能力]
 *
 */
public class HxAlipaySdk<P, A> extends HxApiSdk {
    //---------------单例---------------
    private HxAlipaySdk() {
    }

    private static class InstanceHolder {
        /**
         * The instance is built on the first getInstance call, and class initialization makes that
         * happen once. The constructor chain then runs the ARouter injection, so ARouter must
         * already be initialized.
         */
        static HxAlipaySdk INSTANCE = new HxAlipaySdk<>();
    }

    public static HxAlipaySdk getInstance() {
        return InstanceHolder.INSTANCE;
    }
    //---------------单例---------------

    // 注入IProvider服务实例
    IAlipayService iAlipayService;

    @Override
    public IProvider getService() {
        return iAlipayService;
    }

    @Override
    public String getServiceName() {
        // This name feeds checkService's error text; a missing provider during pay yields the
        // message IAlipayService:pay.
        return IAlipayService.class.getSimpleName();
    }

    //---------------接口能力---------------
    public void pay(Activity activity, PayParams params, CallBack<P> callBack) throws HeApiException {
        // checkService throws rather than returning false, so a missing provider never reaches the
        // callback.
        if (checkService("pay")) {
            iAlipayService.pay(activity, params, callBack);
        }
    }

    public void auth(Activity activity, AuthParams params, CallBack<A> callBack) throws HeApiException {
        if (checkService("auth")) {
            iAlipayService.auth(activity, params, callBack);
        }
    }
    //---------------接口能力---------------
}
