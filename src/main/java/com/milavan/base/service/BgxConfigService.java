/*
 * Fills the configuration fields inherited from AbsConfig when init is called with the
 * Application. The environment comes from a persisted value, and the app key and key store come
 * from CSAppKeySupplier for that environment. The debug flag comes from the app's own flags.
 * Nothing is set before init, so callers must run it before reading any field.
 */
package com.milavan.base.service;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.cs.helper.AppMessenger;
import com.milavan.sdk.common.helper.IAppMessenger;
import com.milavan.sdk.utls.AppUtils;
import com.litesuits.common.data.DataKeeper;

public class BgxConfigService extends AbsConfig {

    public IAppMessenger appMessenger = null ;

    public BgxConfigService() {
    }

    public void init(Application application) {
        // Must be set first, because getEnv builds its store from this field.
        this.application = application ;
        this.context = application.getApplicationContext() ;
        this.evn = getEnv() ;
        CSAppKeySupplier supplier = new CSAppKeySupplier(context, evn) ;
        this.appKey = supplier.get() ;
        this.appVersion = AppUtils.getAppVersion(context) ;
        this.blackBoxes = supplier.getBlackBoxes() ;
        this.channel = "BAOGUOXIA" ;
        this.debug = isDebug(context) ;
        this.appMessenger = new AppMessenger() ;
        // Depends on appVersion, so it must stay after the version lookup.
        this.ttid = "10000996@workbench_android_" + appVersion ;
    }

    private SDKEnv getEnv() {
        DataKeeper dataKeeper = new DataKeeper(application, "app_info") ;
        SDKEnv sdkEnv = (SDKEnv)dataKeeper.get("app_sdk_env_new") ;
        return sdkEnv == null ? SDKEnv.ONLINE : sdkEnv ;
    }

    private boolean isDebug(Context context) {
        try {
            ApplicationInfo info= context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE)!=0;
        } catch (Exception e) {
            return false ;
        }
    }

}
