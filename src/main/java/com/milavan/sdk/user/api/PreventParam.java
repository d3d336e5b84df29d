/*
 * Request that sends an app list to a target URL taken from CNApis at construction rather than a
 * fixed path.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.common.constants.CNApis;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

@HttpUri("{url}")
public class PreventParam extends ApiBaseParam<SecurityRuleResponse> {

    @HttpReplace("url")
    @NonHttpParam
    String apiUrl = CNApis.getHttpsUrl();

    @HttpParam("app_list")
    private String app_list;

    public PreventParam(String pkay_list) {
        app_list = pkay_list;
    }

    @Override
    public String methodName() {
        return "milavan.yima.autograsporder.prevent";
    }
}
