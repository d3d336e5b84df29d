/*
 * Requests business data without adding any parameters, naming the remote method and typing the
 * reply as BusinessDataResponse.
 */
package com.milavan.sdk.user.api.biz;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 获取业务数据
 */
public class BusinessDataRequest extends ApiBaseParam<BusinessDataResponse> {

    @Override
    public String methodName() {
        return "milavan.yima.business.data";
    }
}
