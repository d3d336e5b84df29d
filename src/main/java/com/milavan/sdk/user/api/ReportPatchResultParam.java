/*
 * Uploads the outcome of applying a patch: the app type built from the package name and suffix,
 * the result code, a log text, the patch version and the user agent. Detailed printing is off.
 */
package com.milavan.sdk.user.api;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

/**
 * Declared with the raw ApiBaseParam type, so no reply model is bound to this request.
 */
public class ReportPatchResultParam extends ApiBaseParam {
    private String app_type;
    public String patch_version;
    public int patch_result;
    public String patch_log;
    @HttpParam("user_agent")
    public String userAgent;

    public ReportPatchResultParam(String appTypeSuffix, int patchResult, String patchLog, String patchVersion) {
        Context context = CourierSDK.instance().getApplicationContext();
        // Same naming as CheckKuramaPatchParam's package_name: package, then "_", then suffix.
        this.app_type = context.getPackageName() + "_" + appTypeSuffix;
        this.patch_result = patchResult;
        this.patch_log = patchLog;
        this.userAgent = Environment.getUserAgent(context);
        this.patch_version = patchVersion;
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
