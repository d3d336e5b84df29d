package com.milavan.sdk.common.weex.base;

import com.milavan.sdk.common.weex.model.CNWXResponse;

/**
 * 请求回调
 */

public interface RequestListener {
    /**
     * @param response 响应结果
     */
    void onResponse(CNWXResponse response);
}
