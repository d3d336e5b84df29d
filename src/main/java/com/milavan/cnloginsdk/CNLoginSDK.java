/*
 * Singleton entry point that connects an Application to the login stack. getInstance builds one
 * instance bound to the first Application it receives, hands a main-looper Handler to CNSDKConfig
 * and initialises CNSessionManager once. initSDK then initialises the Alipay binding, member,
 * identity and login components in a fixed order, registers WindVane JS bridge plugins and starts
 * a mobile-number prefetch for one-key login. Most other methods forward to static state in
 * CNSDKConfig. The language and protocol-region methods also write into the register external data
 * of the active data provider, but only when that provider is a CNAppProider.
 */
package com.milavan.cnloginsdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.dataprovider.IDataProvider;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.security.realidentity.jsbridge.RP;
import com.milavan.cnloginsdk.config.CNAppProider;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNProtocolRegionEnum;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnMemberConfig;
import com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig;
import com.milavan.cnloginsdk.utils.CookieUtil;
import com.milavan.cnloginsdk.wvplugin.CnMemberLoginPlugin;
import com.milavan.cnloginsdk.wvplugin.CnMemberSdkPlugin;
import com.milavan.cnloginsdk.wvplugin.CnTaoBaoBindPlugin;
import com.milavan.cnloginsdk.wvplugin.MtopCallerPlugin;
import com.taobao.android.sns4android.jsbridge.SNSJsbridge;
import com.taobao.login4android.membercenter.security.AccountSecurityJSbridge;
import com.taobao.mtop.MtopWVPluginRegister;
import com.ut.mini.IUTApplication;

import java.util.HashMap;
import java.util.Locale;

/**
 * 菜鸟登录SDK入口类
 */
public class CNLoginSDK {

    /**
     * Must be volatile for the double-checked locking in getInstance, so that other threads never
     * see a partly constructed instance.
     */
    private static volatile CNLoginSDK sInstance = null;

    /**
     * Becomes true after the first initSDK call and guards the login broadcast registration, so
     * repeated initSDK calls register that broadcast only once.
     */
    private boolean configured = false;

    private Application mContext;

    /**
     * Bound to the main looper and shared through CNSDKConfig.setHander, so work posted through it
     * runs on the UI thread.
     */
    private Handler mHander;

    private CNLoginSDK(Application application) {
        mContext = application;
        mHander = new Handler(Looper.getMainLooper());
        CNSDKConfig.setHander(mHander);
    }

    /**
     * Only the Application from the first call is kept; later calls return the existing instance
     * and ignore their argument.
     */
    public static CNLoginSDK getInstance(Application application) {
        if (sInstance == null) {
            synchronized (CNLoginSDK.class) {
                if (sInstance == null) {
                    sInstance = new CNLoginSDK(application);
                    // Runs inside the lock, so the session manager is initialised exactly once,
                    // together with instance creation.
                    CNSessionManager.getInstance().init(application);
                }
            }
        }
        return sInstance;
    }

    /**
     * 如果需要,可以在 application中调用此方法，提前加载session
     */
    public static void loadInfo(Application application) {
        // The cache flag is set before the session is loaded, and no instance is needed, so this
        // can run before getInstance.
        CNSDKConfig.setIsCache(true);
        CNSessionManager.getInstance().loadInfo(application);
    }

    public void initSDK(String appkey, String ttid) {
        // Uses a fresh default CNAppProider as the login data provider.
        initSDK(appkey, ttid, new CNAppProider(), null);
    }

    public void initSDK(String appkey, String ttid, CNAppProider cnAppProider) {
       initSDK(appkey, ttid, cnAppProider, null);
    }
    public void initSDK(String appkey, String ttid, CNAppProider cnAppProider, IUTApplication utApplication) {
        // The order matters: version check, Alipay binding, member and identity SDKs, then login
        // initialisation with the given provider.
        CnMemberConfig.checkCnLoginVersion();
        CNSDKConfig.initBindAlipay();
        CNSDKConfig.initAliMember(mContext.getApplicationContext());
        CNSDKConfig.initRPSDK(mContext.getApplicationContext());
        CNSDKConfig.initLogin(mContext.getApplicationContext(), appkey, ttid, cnAppProider);
        if (!configured) {
            CNSDKConfig.registerLoginBroadcast(mContext.getApplicationContext());
        }
        // Plugin registration is repeated on every initSDK call; only the broadcast above is
        // guarded by configured.
        WVPluginManager.registerPlugin("aluAuthJSBridge", SNSJsbridge.class);
        WVPluginManager.registerPlugin("CnMemberLogin", CnMemberLoginPlugin.class);
        WVPluginManager.registerPlugin("CnTaoBaoBindPlugin", CnTaoBaoBindPlugin.class);
        WVPluginManager.registerPlugin("CnMemberSdk", CnMemberSdkPlugin.class);
        WVPluginManager.registerPlugin("MtopCaller", MtopCallerPlugin.class);
        //认证
        WVPluginManager.registerPlugin("RP", RP.class);
        MtopWVPluginRegister.register();
        // Set before the account-security plugin and the prefetch, so isConfigured already reports
        // true while those run.
        configured = true;
        WVPluginManager.registerPlugin("aluAccountSecurityJSbridge", AccountSecurityJSbridge.class);
        CnmOneKeyLoginConfig.getInstant().preFetchMobileForLogin();
    }

    public void turnOnLog() {
        CNSDKConfig.openMtopLog(mContext.getApplicationContext());
    }

    public boolean isConfigured() {
        return configured;
    }

    public void setAppKeyIndex(int dailyIndex, int preIndex, int onlineIndex) {
        CNSDKConfig.setAppKeyIndex(dailyIndex, preIndex, onlineIndex);
    }

    public void setEnvironment(CNEvnEnum evnEnum) {
        CNSDKConfig.setEnvironment(evnEnum);
    }

    public void setUIClassMap(HashMap<String, Class> uiClassMap) {
        CNSDKConfig.setUIClassMap(uiClassMap);
    }

    public void setLoginAppreanceExtions(com.ali.user.mobile.common.api.LoginApprearanceExtensions alibabaAppearanceExtensions) {
        CNSDKConfig.setLoginAppreanceExtions(alibabaAppearanceExtensions);
    }

    /**
     * 设置UI风格
     */
    public void setCnLoginStyle(CNLoginSytle cnLoginStyle) {
        CNSDKConfig.setCNLoginSytle(cnLoginStyle);
    }

    /**
     * 设置登录方式过滤
     */
    public void setFilter(String[] filter) {
        CNSDKConfig.setFilter(filter);
    }


    /**
     * 设置业务域名的语言
     * @param locale Locale.CHINESE  Locale.ENGLISH
     */
    public void setDomainLanguage(Locale locale) {
        // A null locale is ignored, and only the language code is stored; for example,
        // Locale.ENGLISH stores "en".
        if (locale != null) {
            CNSDKConfig.setDomainLanguage(locale.getLanguage());
        }
    }

    /**
     * 设置UI的多语言版本
     * @param locale Locale.CHINESE Locale.ENGLISH
     */
    public void setUILanguage(Locale locale) {
        // Updates only the UI locale and the language cookie; unlike switchUILanguage, it leaves
        // the data provider and the register data unchanged.
        CNSDKConfig.setUILanguage(locale);
        CookieUtil.injectMultiLanguageCookie(locale.getLanguage());
    }

    /**
     * 设置语言环境
     * @param locale Locale.SIMPLIFIED_CHINESE Locale.US
     */
    public synchronized void switchUILanguage(Locale locale) {
        // Ignores null, then updates the UI locale, the data provider, the language cookie and the
        // register data together, under the instance lock.
        if (locale != null) {
            CNSDKConfig.setUILanguage(locale);

            IDataProvider dataProvider = DataProviderFactory.getDataProvider();
            dataProvider.setLanguage(locale);

            // The cookie receives only the language code, while the register data below receives
            // the full locale string; for example, Locale.US gives "en" and "en_US".
            CookieUtil.injectMultiLanguageCookie(locale.getLanguage());

            setRegisterExternalData("protocolLang", locale.toString());
        }
    }

    /**
     * 设置协议区域
     */
    public synchronized void setProtocolRegion(CNProtocolRegionEnum protocolRegionEnum) {
        if(protocolRegionEnum != null) {
            CNSDKConfig.setProtocolRegion(protocolRegionEnum);
            // The enum constant name is stored as the region value.
            setRegisterExternalData("protocolRegion", protocolRegionEnum.name());
        }
    }

    /**
     * Does nothing when the active provider is missing or is not a CNAppProider.
     */
    public synchronized void clearRegisterExternalData() {
        IDataProvider dataProvider = DataProviderFactory.getDataProvider();
        if (dataProvider != null && dataProvider instanceof CNAppProider) {
            ((CNAppProider) dataProvider).clearRegisterExternalData();
        }
    }

    /**
     * If the active provider is not a CNAppProider, the value is dropped silently, so these
     * setters only take effect with a CNAppProider installed.
     */
    private void setRegisterExternalData(String key, String value) {
        IDataProvider dataProvider = DataProviderFactory.getDataProvider();
        if (dataProvider != null && dataProvider instanceof CNAppProider) {
            ((CNAppProider) dataProvider).setRegisterExternalData(key, value);
        }
    }
}
