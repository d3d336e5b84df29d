/*
 * Holds the auth info that turns on one-key login, builds the bundle that opens that login page,
 * and can start a mobile-number prefetch in the background ahead of a login.
 */
package com.milavan.cnloginsdk.config;

import android.os.Bundle;
import android.util.Log;

import com.ali.user.mobile.coordinator.Coordinator;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;

public class CnmOneKeyLoginConfig {

    /**
     * Created eagerly, so getInstant always returns the same non-null object.
     */
    private static CnmOneKeyLoginConfig cnmOneKeyLoginConfig = new CnmOneKeyLoginConfig();

    private String authInfo;

    public String getAuthInfo() {
        return authInfo;
    }

    /**
     * Set once a prefetch has been scheduled and never reset, so each process prefetches at most
     * once.
     */
    private boolean preFetchMobile;


    public static CnmOneKeyLoginConfig getInstant() {
        return cnmOneKeyLoginConfig;
    }


    public void setOneKeyLoginInfo(String authInfo) {

        this.authInfo = authInfo;

    }

    public boolean enableOneKeyLogin() {
        // A null or empty auth string disables one-key login and every dependent path.
        return this.authInfo != null && this.authInfo.length() > 0;
    }

    public Bundle getLoginBundle() {
        if (!enableOneKeyLogin()) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("pageLoginType", "pageOnekeyLogin");
        return bundle;
    }

    /**
     * 提前发起一键登录预取号操作
     */
    public void preFetchMobileForLogin() {
        if (!enableOneKeyLogin() || preFetchMobile) {
            Log.i("preFetchMobileForLogin", "not enable");
            return;
        }
        // A still-valid refresh token means no login is expected soon, so the prefetch is skipped
        // and may still run on a later call.
        if (CNSessionManager.getInstance().isCnTokenValid()) {
            Log.i("preFetchMobileForLogin", "token valid");
            return;
        }
        NumberAuthService service = ServiceFactory.getService(NumberAuthService.class);
        if (service != null) {
            Log.i("preFetchMobileForLogin", "do preFetchMobileForLogin");
            // The flag is set only when the service exists; if the lookup returns null, a later
            // call can try again.
            preFetchMobile = true;
            Coordinator.execute(new Runnable() {
                @Override
                public void run() {
                    // The service is looked up again on the worker thread rather than reusing the
                    // local reference.
                    ServiceFactory.getService(NumberAuthService.class).preFecth();
                }
            });
        }
    }
}
