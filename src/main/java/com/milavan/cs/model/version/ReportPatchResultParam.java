/*
 * Request parameters for reporting the outcome of applying a patch, sent under a fixed method name
 * with detail printing off. Unlike HotpatchParam, it declares no response type.
 */
package com.milavan.cs.model.version;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

public class ReportPatchResultParam extends ApiBaseParam {

    public String patch_version;
    public int patch_result;
    public String patch_log;

    private String app_type;

    @HttpParam("user_agent")
    public String userAgent;

    /**
     * Arguments come in the order app type, result, log, version, so the version is last here but
     * second in HotpatchParam. As there, CourierSDK must already supply an application context for
     * the user agent.
     */
    public ReportPatchResultParam(String app_type, int result, String log, String patch_version) {
        Context context = CourierSDK.instance().getApplicationContext();
        this.app_type = app_type;
        this.patch_result = result;
        this.patch_log = log;
        this.userAgent = Environment.getUserAgent(context);
        this.patch_version = patch_version;
    }

    @Override
    public String methodName() {
        return "milavan.yima.hotpatch.result.upload";
    }

    @Override
    public boolean printDetail() {
        return false;
    }

}
