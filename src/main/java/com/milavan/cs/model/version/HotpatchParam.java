/*
 * Request parameters for fetching a hot patch: the API method name is fixed, detail printing is
 * off, and the response is typed as HotpatchResponseModel.
 */
package com.milavan.cs.model.version;

import android.content.Context;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.request.param.HttpParam;

/**
 * Description : 热修复补丁获取接口的参数
 */

public class HotpatchParam extends ApiBaseParam<HotpatchResponseModel> {
    
    @HttpParam("user_agent")
    public String userAgent;

    private String app_type;
    private String patch_version;

    /**
     * CourierSDK must already be set up, because its application context is read to build the user
     * agent. The version argument is stored as patch_version.
     */
    public HotpatchParam(String app_type, String version) {
        Context context = CourierSDK.instance().getApplicationContext();
        this.app_type = app_type;
        this.userAgent = Environment.getUserAgent(context);
        this.patch_version = version;
    }

    @Override
    public String methodName() {
        return "milavan.yima.hotpatch.get";
    }

    @Override
    public boolean printDetail() {
        return false;
    }
}
