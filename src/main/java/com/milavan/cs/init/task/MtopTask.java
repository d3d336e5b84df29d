/*
 * Initializes the CNMtopNetwork layer with the app context, a user-info parameter provider, a
 * request monitor and a BgxMtopConfig, then turns off mtop SDK logging. It returns early when the
 * shared ConfigService is missing.
 */
package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.cs.login.mtop.BgxMtopConfig;
import com.milavan.cs.login.mtop.BgxMtopRequestMonitor;
import com.milavan.cs.login.mtop.BgxMtopUserInfoParams;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

import mtopsdk.common.util.TBSdkLog;

public class MtopTask extends CNTask {


    public static final String TAG = "MtopTask";


    public MtopTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        //网络初始化
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance()
                .getService("ConfigService");
        if (config == null) {
            return;
        }

        CNMtopNetwork.init(config.context, new
                BgxMtopUserInfoParams(), new BgxMtopRequestMonitor(), new BgxMtopConfig(0, 3));

        // Logging is set to NoneEnable after init regardless of config.debug, so even debug
        // configs get no mtop SDK log output.
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.NoneEnable);
    }
}
