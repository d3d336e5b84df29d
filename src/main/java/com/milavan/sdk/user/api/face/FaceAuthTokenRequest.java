/*
 * Asks with a POST for a face-verification token. The "{url}" URI template is filled from apiUrl
 * rather than sent as a parameter, and the reply is parsed as FaceAuthTokenResponse.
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
 * 获取人脸识别认证Token
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class FaceAuthTokenRequest extends ApiPostParam<FaceAuthTokenResponse> {
    /**
     * Set from CNApis when the request object is created, and used only for URI replacement.
     */
    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.getuserverifytoken";
    }
}
