/*
 * Request for the hot-patch lookup. It carries the current patch version, a package name tagged
 * with an app-type suffix, and the device user agent, reads its context from the SDK singleton,
 * and turns off detailed printing.
 */
package com.milavan.sdk.user.api;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.litesuits.http.request.param.HttpParam;

public class CheckKuramaPatchParam extends ApiBaseParam<KuramaPatchResponseModel>{
    private String package_name;
    private String patch_version;

    @HttpParam("user_agent")
    public String userAgent;

    public CheckKuramaPatchParam(String patch_version, String appTypeSuffix) {
        Context context = CourierSDK.instance().getApplicationContext();
        this.patch_version = patch_version;
        // Example: package "app.pkg" and suffix "lite" give "app.pkg_lite".
        this.package_name = context.getPackageName() + "_" + appTypeSuffix;
        userAgent = Environment.getUserAgent(context);
    }

    @Override
    public String methodName() {
        return "milavan.yima.sdk.hotpatch.get";
    }

    @Override
    public boolean printDetail() {
        return false;
    }
}
