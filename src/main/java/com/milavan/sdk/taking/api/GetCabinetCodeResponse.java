/*
 * Inner payload of the cabinet code reply, filled by fastjson from the snake_case keys named in
 * each JSONField.
 */
package com.milavan.sdk.taking.api;

import com.alibaba.fastjson.annotation.JSONField;

public class GetCabinetCodeResponse {
    /**
     * These constants are the values statusCode is compared against.
     */
    public static final int GET_BOX_OPEN_REQUEST_INVALID = 1;
    public static final int BOX_OPEN_COUNT_OVER_LIMIT = 2;
    public static final int GET_BOX_OPEN_CODE_SUCCESS = 3;

    /**
     * 状态码 1 请求码过期，【幸苦您重新上传】 2 访问过多，请保持电话畅通 3 可正常取件
     */
    @JSONField(name = "status_code")
    public int statusCode;

    /**
     * 后台描述
     */
    @JSONField(name = "status_desc")
    public String statusDesc;

    /**
     * 盒子动态码
     */
    @JSONField(name = "key_code")
    public String cabinetCode;
}
