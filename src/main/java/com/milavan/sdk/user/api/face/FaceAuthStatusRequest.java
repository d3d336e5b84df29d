/*
 * Asks for the face-verification status with a POST. The "{url}" URI template is filled from
 * apiUrl, and the reply is parsed as FaceAuthStatusResponse.
 */
package com.milavan.sdk.user.api.face;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * 获取人脸识别认证状态
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class FaceAuthStatusRequest extends ApiPostParam<FaceAuthStatusResponse> {
    /**
     * NonHttpParam keeps the URL out of the sent parameters, so it serves only to replace the
     * {url} placeholder. It is read once, when the request object is created.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @Override
    public String methodName() {
        return "milavan.guoguo.delivery.verify";
    }
}
