/*
 * Sets up login and identity verification from the shared "ConfigService". The configured SDKEnv
 * is mapped to matching environments for real-identity verification and for CNLoginSDK. The login
 * SDK is then configured and started, a login listener is registered, and WebView bridge plugins
 * are registered under their names. Within initLoginSdk, style, filter, environment and UI classes
 * are all set on the SDK instance before initSDK is called. Nothing happens when the config
 * service is missing.
 */
package com.milavan.cs.init.task;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.security.realidentity.RPEnv;
import com.alibaba.security.realidentity.RPVerify;
import com.alibaba.security.realidentity.jsbridge.RP;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.login.ui.BgxCompanyDetailActivity;
import com.milavan.bgx.login.ui.BgxUserInfoActivity;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CnMemberConfig;
import com.milavan.cnloginsdk.network.callback.CorrectNameCondition;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.sdk.common.webview.wvplugin.CnConfigPlugin;
import com.milavan.sdk.common.webview.wvplugin.CnRouterPlugin;
import com.milavan.sdk.common.webview.wvplugin.CnUserPlugin;
import com.milavan.sdk.common.webview.wvplugin.CnWebPlugin;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.wireless.task.CNTask;

import java.util.HashMap;

/**
 * 初始化登录Sdk
 */
public class LoginSdkTask extends CNTask {

    public static final String TAG = "LoginSdkTask";

    final String keyDebug = "YOUR_DEBUG_APP_KEY";
    final String secretDebug = "YOUR_DEBUG_APP_SECRET";
    final String key = "YOUR_APP_KEY";
    final String secret = "YOUR_APP_SECRET";

    public LoginSdkTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {

        CNEvnEnum evnEnum = CNEvnEnum.ONLINE;

        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return;
        }

        RPEnv rpEnv;
        // DAILY maps to the daily environments and PRE_ONLINE to PREPARE and PRE; any other value,
        // ONLINE included, falls back to the online environments.
        if (config.evn == SDKEnv.DAILY) {
            evnEnum = CNEvnEnum.DAILY;
            rpEnv = RPEnv.DAILY;
        } else if (config.evn == SDKEnv.PRE_ONLINE) {
            evnEnum = CNEvnEnum.PREPARE;
            rpEnv = RPEnv.PRE;
        } else {
            evnEnum = CNEvnEnum.ONLINE;
            rpEnv = RPEnv.ONLINE;
        }


        // Real-identity verification uses the environment mapped above.
        RPVerify.init(config.context, rpEnv);

        String appId = "10000996@workbench_android_" + config.appVersion;

        initLoginSdk(config.application, appId, config.appVersion, evnEnum, config.debug);
        // The listener is registered only after initLoginSdk has finished, so the login SDK is
        // already initialized when it is attached.
        LoginManager.registerListener(config.context);

        // Each plugin class is registered under a name key; "RP" is a literal, while the others
        // use their own PLUGIN_NAME constants.
        WVPluginManager.registerPlugin("RP", RP.class);
        WVPluginManager.registerPlugin(CnRouterPlugin.PLUGIN_NAME, CnRouterPlugin.class);
        WVPluginManager.registerPlugin(CnUserPlugin.PLUGIN_NAME, CnUserPlugin.class);
        WVPluginManager.registerPlugin(CnConfigPlugin.PLUGIN_NAME, CnConfigPlugin.class);
        WVPluginManager.registerPlugin(CnWebPlugin.PLUGIN_NAME, CnWebPlugin.class);
    }


    /**
     * 登录接口初始化
     */
    private void initLoginSdk(Application application, String appId, String appVersion, CNEvnEnum cnEvnEnum, boolean isDebug) {

        CNLoginSDK.getInstance(application).setAppKeyIndex(0, 0, 3);

        // SDK logging is turned on only when config.debug is true.
        if (isDebug) {
            CNLoginSDK.getInstance(application).turnOnLog();
        }

        String[] filter = {"CN_FW"};
        CNLoginSDK.getInstance(application).setFilter(filter);
        CNLoginSDK.getInstance(application).setEnvironment(cnEvnEnum);
        CNSDKConfig.initOrangeConfig(application);
        HashMap<String, Class> uiClassMap = new HashMap<String, Class>();
        uiClassMap.put("UserInfo", BgxUserInfoActivity.class);
        uiClassMap.put("CompanyDetail", BgxCompanyDetailActivity.class);
        // The map gives the SDK this app's activities for the "UserInfo" and "CompanyDetail" keys.
        CNSDKConfig.setUIClassMap(uiClassMap);
        CNLoginSytle mCNLoginStyle = new CNLoginSytle();
        //登录页不显示返回按钮
        mCNLoginStyle.setHasLoginBackBtn(false);
        mCNLoginStyle.setLogo(R.drawable.logo);
        CNLoginSDK.getInstance(application).setCnLoginStyle(mCNLoginStyle);
        // All the configuration calls above precede initSDK, and loadInfo follows it.
        CNLoginSDK.getInstance(application).initSDK(appId, appVersion);
        CNLoginSDK.loadInfo(application);

        // The condition returns true for every CnFullInfo, so name correction is always allowed.
        CnMemberConfig.setCorrectNameCondition(new CorrectNameCondition() {
            @Override
            public boolean canCorrectName(CnFullInfo cnFullInfo) {
                return true;
            }
        });
    }
}
