/*
 * Startup task that initialises the Orange remote config client from the config service and
 * applies the "switch" namespace's list_native value to ListConfig right after init. It then
 * registers a listener for three namespaces that reapplies the value only when the "switch"
 * namespace updates.
 */
package com.milavan.sdk.init;

import android.content.SharedPreferences;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.task.base.ListConfig;
import com.milavan.wireless.task.CNTask;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 配置中心 Orange
 */
public class OrangeTask extends CNTask {

    /**
     * The three namespaces passed to the listener; only NAME_SPASE_SWITCH triggers any action.
     */
    public static String KEY_HOME_PAGE_API_SESSION = "home_page_api_session";
    public static String UPGRADE_MODE_NEW = "upgrade_mode_new";
    public static final String NAME_SPASE_SWITCH = "switch";



    public OrangeTask(String name, boolean isAsyncTask) {
        super(name, isAsyncTask);
    }

    @Override
    public void doTask() {
        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if(configService == null) {
            return;
        }
        initOrange(configService);
    }

    private void initOrange(BgxConfigService configService) {
        OConfig.Builder builder = new OConfig.Builder();
        String userNick = "";
        // The user id sent to the client is the stored nick, or "" when none is saved.
        SharedPreferences sp = configService.context.getSharedPreferences(configService.context.getPackageName(), 0);
        if (sp != null) {
            userNick = sp.getString("key_user_nick", "");
        }
        // DAILY and PRE_ONLINE both map to the PREPARE mode, ONLINE maps to the online mode, and
        // any other environment maps to 0.
        int sdkConfigEnv = 0;
        SDKEnv env = configService.evn;
        switch (env) {
            case DAILY:
                sdkConfigEnv = OConstant.ENV.PREPARE.getEnvMode();
                break;
            case PRE_ONLINE:
                sdkConfigEnv = OConstant.ENV.PREPARE.getEnvMode();
                break;
            case ONLINE:
                sdkConfigEnv = OConstant.ENV.ONLINE.getEnvMode();
                break;
            default:
                sdkConfigEnv = 0;
                break;
        }

        builder.setAppKey(configService.appKey)
                .setAppVersion(configService.appVersion)
                .setEnv(sdkConfigEnv)
                .setUserId(userNick)
                .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal());
        OrangeConfig.getInstance().init(configService.context, builder.build());
        // Applied once straight after init, so ListConfig gets a value before any update arrives.
        resetSupportMtopRefresh();
        OrangeConfig.getInstance().registerListener(new String[]{NAME_SPASE_SWITCH, KEY_HOME_PAGE_API_SESSION,UPGRADE_MODE_NEW}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if (NAME_SPASE_SWITCH.equals(s)) {
                    resetSupportMtopRefresh();
                }
            }
        }, false);
    }

    /**
     * Reads list_native from the switch namespace, with "2" as the default. Only "0" (any case)
     * sets switch 0; anything else, including a missing key, sets 2. For example, "1" gives 2.
     */
    private void resetSupportMtopRefresh() {
        if ("0".equalsIgnoreCase(OrangeConfig.getInstance().getConfig(NAME_SPASE_SWITCH, "list_native", "2"))) {
            ListConfig.updateSwitch(0, false);
        } else {
            ListConfig.updateSwitch(2, false);
        }
    }
}
