/*
 * Requests sign data for one target, sending the id as the "target_id" parameter. The reply is
 * typed as a plain String rather than a model object.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * “获取支付宝签名数据”接口
 */
public class GetAlipaySignRequest extends ApiBaseParam<String> {
    @HttpParam("target_id")
    public String target_id;

    public GetAlipaySignRequest(String target_id) {
        this.target_id = target_id;
    }

    @Override
    public String toString() {
        return "GetAlipaySignRequest{" +
                "target_id='" + target_id + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getalipaysigndata";
    }
}
