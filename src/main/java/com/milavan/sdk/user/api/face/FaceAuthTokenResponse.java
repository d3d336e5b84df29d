/*
 * Carries the token read from the reply's "verify_token" key.
 */
package com.milavan.sdk.user.api.face;

import android.taobao.windvane.connect.api.ApiResponse;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 人脸识别认证Token响应返回
 */
public class FaceAuthTokenResponse extends ApiResponse {
    @JSONField(name = "verify_token")
    public String token;
}
