/*
 * Initializes Totp for reverse scanning with a fixed key index, key version and ttid, plus an
 * environment mode that matches the configured SDKEnv. Debug configs in the daily environment skip
 * it entirely.
 */
package com.milavan.cs.init.task;

import com.milavan.android.totp.Totp;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

import mtopsdk.mtop.domain.EnvModeEnum;

public class ReverseScanTask extends CNTask {

    public ReverseScanTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {
        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }

        // Both conditions must hold to skip: a daily non-debug config, or a debug config in any
        // other environment, still initializes.
        if (config.evn == SDKEnv.DAILY && config.debug) {
            return;
        }
        Totp.Config tfConfig = new Totp.Config();
        tfConfig.rootSecretKeyIndex = "REVERSE_SCAN";
        tfConfig.rootKeyVersion = "10";
        tfConfig.ttid = "ttid";

        // DAILY maps to TEST, PRE_ONLINE to PREPARE and ONLINE to ONLINE; any other value leaves
        // envMode unassigned here.
        if (config.evn == SDKEnv.DAILY) {
            tfConfig.envMode = EnvModeEnum.TEST;
        } else if (config.evn == SDKEnv.PRE_ONLINE) {
            tfConfig.envMode = EnvModeEnum.PREPARE;
        } else if (config.evn == SDKEnv.ONLINE) {
            tfConfig.envMode = EnvModeEnum.ONLINE;
        }

        Totp.getInstance().init(config.application, tfConfig);
    }
}
