/*
 * Exposes pay and auth to the hybrid page under the alipay domain. Each call parses the page's
 * JSON into a params bean and forwards it, with the current activity, to HxAlipaySdk. The page is
 * answered asynchronously when the service invokes the callback. A missing service surfaces as a
 * HeApiException, which the base class handles.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.AuthParams;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.PayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * [JSBridge API命名空间]
 *
 */
@HeDomain(name = "alipay")
public class HxAlipayApi<P, A> extends CustomApi {

    /**
     * 支付
     *
     * @param context IHybridContext
     */
    @HeMethod
    public void pay(IHybridContext context) {
        // Only HeApiException is caught here; a JSON parsing error or any other runtime exception
        // from the service propagates out of the method.
        try {
            // 参数
            PayParams params = JSONObject.parseObject(context.getParams(), PayParams.class);
            // The callback can fire after this method has returned, so the captured context is
            // what routes the answer back to the page.
            HxAlipaySdk.getInstance().pay(context.getActivity(), params, new CallBack<P>() {
                @Override
                public void onSuccess(P result) {
                    // On success the service's result, whatever type P is, is wrapped under the
                    // single key result.
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamObject("result", result);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    // The numeric code is sent as text, so code 42 reaches the page as "42".
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException heApiException) {
            handleHeApiException(heApiException, context);
        }
    }

    @HeMethod
    public void auth(IHybridContext context) {
        try {
            AuthParams params = JSONObject.parseObject(context.getParams(), AuthParams.class);
            HxAlipaySdk.getInstance().auth(context.getActivity(), params, new CallBack<A>() {
                @Override
                public void onSuccess(A result) {
                    JsonUtil jsonUtil = new JsonUtil();
                    jsonUtil.addParamObject("result", result);
                    _success(context, jsonUtil.buildParamJSONObject());
                }

                @Override
                public void onError(int code, String msg) {
                    _failure(context, String.valueOf(code), msg);
                }
            });
        } catch (HeApiException heApiException) {
            handleHeApiException(heApiException, context);
        }
    }
}
