/*
 * Builds the request for the "milavan.yima.app.update" API action, whose result is VersionData.
 * The constructor fills the app version and user agent from the CourierSDK singleton and its
 * application context, fixes the client and app type, and the @HttpParam annotations give the
 * parameter name each field is sent under.
 */
package com.milavan.cs.model.version;

import android.content.Context;

import com.milavan.cs.model.VersionData;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.user.api.ApiAction;
import com.litesuits.http.request.param.HttpParam;

public class CheckVersionParam extends ApiAction<VersionData> {

    @HttpParam("client_type")
    private final String client_type = "android";
    @HttpParam("app_version")
    private final String app_version;
    @HttpParam("app_type")
    private final String app_type;

    @HttpParam("user_agent")
    public String userAgent;

    public CheckVersionParam() {
        Context context = CourierSDK.instance().getApplicationContext();
        app_type = "alipay";
        app_version = CourierSDK.instance().getAppVersion();
        userAgent = Environment.getUserAgent(context);
    }

    @Override
    public String methodName() {
        return "milavan.yima.app.update";
    }


    @Override
    public String toString() {
        // Appends the superclass's toString after this class's own fields.
        return "CheckVersionParam{" +
                "client_type='" + client_type + '\'' +
                ", app_version='" + app_version + '\'' +
                ", app_type='" + app_type + '\'' +
                ", userAgent='" + userAgent + '\'' +
                "} " + super.toString();
    }
}
