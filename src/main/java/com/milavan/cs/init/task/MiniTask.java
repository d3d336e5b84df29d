/*
 * Builds a MiniConfig from the shared "ConfigService" and initializes Mini with it. The config is
 * filled with an integer environment code, the application, a fixed user-agent string, an app id,
 * the device id from UTDevice, and a list of ids to ignore. Nothing is initialized when the
 * service is missing.
 */
package com.milavan.cs.init.task;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.minisdk.Mini;
import com.milavan.minisdk.MiniConfig;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;
import com.ta.utdid2.device.UTDevice;

import java.util.ArrayList;
import java.util.List;

public class MiniTask extends CNTask {

    public MiniTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {

        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }

        SDKEnv sdkEnv = config.evn;
        // The code starts at 3, and only DAILY (1) and PRE_ONLINE (2) change it, so ONLINE and any
        // other value keep 3.
        int env = 3;
        switch (sdkEnv) {
            case DAILY:
                env = 1;
                break;
            case PRE_ONLINE:
                env = 2;
                break;
            case ONLINE:
            default:
                break;
        }
        MiniConfig.Builder builder = new MiniConfig.Builder();
        builder.setEnv(env).setApplication(config.application);

        String ua = "CNBGX";

        builder.setUa(ua);
        builder.setAlipayZhtAppId("YOUR_ALIPAY_APP_ID");
        builder.setUtdid(UTDevice.getUtdid(config.application));
        List<String> ignoreAlipayIds = new ArrayList<>();
        ignoreAlipayIds.add("60000157");
        ignoreAlipayIds.add("20000125");
        ignoreAlipayIds.add("68687466");
        ignoreAlipayIds.add("2021001151613508");
        builder.setIgnoreAlipayIds(ignoreAlipayIds);
        Mini.init(builder.build());
    }

}
