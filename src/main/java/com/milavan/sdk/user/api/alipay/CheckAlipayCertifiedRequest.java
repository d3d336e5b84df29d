/*
 * Sends a request that adds no parameters beyond those of the base class, naming the
 * certification-check method. The reply is typed directly as a UserInfoModel rather than wrapped
 * in a response class.
 */
package com.milavan.sdk.user.api.alipay;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.milavan.sdk.user.api.login.UserInfoModel;

/**
 * 检查是否已完成支付宝认证接口
 */
public class CheckAlipayCertifiedRequest extends ApiBaseParam<UserInfoModel> {

    @Override
    public String toString() {
        return "BindAlipayRequest{" +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.isalipaycertified";
    }
}
