/*
 * Request model with no fields of its own; it supplies only a fixed method name and uses the
 * implicit no-argument constructor.
 */
package com.milavan.sdk.user.api.time;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 获取易码系统时间
 */
public class YimaTimeGetRequest extends ApiBaseParam<YimaTimeGetResponse> {
    @Override
    public String methodName() {
        return "milavan.yima.date.get";
    }
}
