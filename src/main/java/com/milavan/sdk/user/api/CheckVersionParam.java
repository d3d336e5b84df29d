/*
 * Version check request that sends the caller's cp_code, a fixed current version, the Android
 * device type and the user agent. The reply maps to VersionDataResponse, and toString lists these
 * fields ahead of the base fields.
 */
package com.milavan.sdk.user.api;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

/**
 * 检查版本参数
 */
public class CheckVersionParam extends ApiBaseParam<VersionDataResponse> {

    @HttpParam("cp_code")
    private final String cp_code;

    @HttpParam("current_version")
    private final String current_version;

    @HttpParam("device_type")
    private final String device_type; // 1-IOS  2-Android

    @HttpParam("user_agent")
    public String userAgent;

    public CheckVersionParam(String cp_code) {
        this.cp_code = cp_code;
        // The version is a constant here. It is not read from the installed app, nor from
        // ConfigService as app_version is.
        this.current_version = "7.25.3";
        // "2" is the Android code, per the note on device_type.
        this.device_type = "2";
        userAgent = Environment.getUserAgent(CourierSDK.instance().getApplicationContext());
    }

    @Override
    public String toString() {
        return "CheckVersionParam{" +
                "cp_code='" + cp_code + '\'' +
                ", current_version='" + current_version + '\'' +
                ", device_type='" + device_type + '\'' +
                ", user_agent='" + userAgent + '\'' +
                "} " + super.toString();
    }

    @Override
    public String methodName() {
        return "milavan.yima.app.version.check";
    }
}
