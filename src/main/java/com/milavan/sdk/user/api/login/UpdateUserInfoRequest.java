/*
 * Sends the courier's user info with a POST. The "{url}" template is filled from apiUrl, the model
 * goes out as the "user_info" parameter, and the reply is typed as a String. The caller must
 * supply a ready UserInfoModel at construction, because the field is final and cannot be replaced
 * later.
 */
package com.milavan.sdk.user.api.login;

import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.user.api.ApiPostParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

/**
 * 更新用户信息
 */
@HttpMethod(HttpMethods.Post)
@HttpUri("{url}")
public class UpdateUserInfoRequest extends ApiPostParam<String> {
    @HttpReplace("url")
    @NonHttpParam
    private String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("user_info")
    private final UserInfoModel user_info;

    public UpdateUserInfoRequest(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    @Override
    public String toString() {
        return "UpdateUserInfoRequest{" +
                "apiUrl='" + apiUrl + '\'' +
                ", user_info=" + user_info +
                ", user_id='" + user_id + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.updateuserinfo";
    }
}
