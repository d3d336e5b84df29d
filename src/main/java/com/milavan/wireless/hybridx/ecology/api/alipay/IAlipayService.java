/*
 * Contract the host app provides through ARouter at /hx_alipay/alipay; pay and auth report their
 * outcome through the given callback, typed by P and A.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.AuthParams;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.PayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

/**
 * [支付能力]
 *
 */
public interface IAlipayService<P, A> extends IProvider {

    void pay(Activity activity, PayParams params, CallBack<P> callBack);

    void auth(Activity activity, AuthParams params, CallBack<A> callBack);
}
