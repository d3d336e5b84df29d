/*
 * Sets up the embedded mini-app runtime for an Android Application. The builder-style setters only
 * store optional settings in fields, and setup() reads them once it validates the Application,
 * records the SDK version and debug flag, loads a native library and registers a two-phase
 * listener with QuinoxlessFramework. Its preInit hook configures logging, app info and monitoring;
 * its postInit hook replaces the RPC service, loads config, installs providers and preset apps and
 * applies custom cookie managers, then calls the caller's OnInitListener. Static helpers clear app
 * data on logout, log entry present and click events, and start full-link page tracking.
 */
package com.alipay.mobile.nebulax.inside;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.fulllinktracker.api.driver.IFLDriverApi;
import com.alipay.android.phone.mobilesdk.monitor.MonitorFactoryBinder;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.base.config.impl.ConfigDataManager;
import com.alipay.mobile.base.loading.DefaultLoadingView;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.encrypt.LogEncryptClient;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.cookie.AlipayCookieManager;
import com.alipay.mobile.cookie.AlipayCookieSyncManager;
import com.alipay.mobile.cookie.IAlipayCookieManager;
import com.alipay.mobile.cookie.IAlipayCookieSyncManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.framework.service.ServiceDescription;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.service.H5AppCenterService;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.api.ClientMonitor;
import com.alipay.mobile.monitor.api.ClientMonitorAgent;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5AppBizRpcProvider;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideConstants;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulaappproxy.api.config.H5PresetDefaultConfig;
import com.alipay.mobile.nebulax.inside.provider.InsidePresetProviderImpl;
import com.alipay.mobile.nebulax.inside.rpc.InsideRpcServiceImpl;
import com.alipay.mobile.quinox.utils.ContextHolder;
import com.alipay.mobile.quinox.utils.LogUtil;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TinyInit {

    private static final String TAG = "TinyInit";

    /**
     * Both keys are removed from ConfigDataManager only when setUpConfigService re-applies the
     * preset default config.
     */
    private static final String CONFIG_KEY_LAST_LOAD_TIME = "last_load_time";
    private static final String CONFIG_KEY_RESERVE_RESPONSE_TIME = "reserveConfigKeyResponseTime";

    /**
     * Keys of extern params attached through the log context: the SDK key gets
     * InsideUtils.getVersion(), and the other two get values from setExtBizInfo and setExtDeviceId
     * or the device id fallback.
     */
    private static final String LOGGING_PARAM_SDK_VER = "tinyinside";
    private static final String LOGGING_PARAM_BIZ_INFO = "extbizinfo";
    private static final String LOGGING_PARAM_DEVICE_ID = "extdeviceid";

    private Application mApplication;

    /**
     * Becomes true only as the last step of setupLogging, after which setExtBizInfo and
     * setExtDeviceId write to the log context directly instead of buffering into fields.
     */
    private boolean         mLoggingInit                 = false;
    /**
     * Read from manifest meta-data in setupLogging; setupAppInfo depends on it, which is why
     * preInit calls setupLogging first.
     */
    private String          mBundleId;
    private String          mBizInfo                     = null;
    private String          mVersionName                 = null;
    private String          mChannelId                   = null;
    private String          mExtDeviceId                 = null;
    private LogEncryptClient mLogEncryptClient           = null;
    private TraceLogger      mTraceLogger                = null;
    private OnInitListener   mOnInitListener             = null;
    private H5AppCenterPresetProvider mH5AppCenterPresetProvider = null;
    private H5AppBizRpcProvider       mH5AppBizRpcProvider       = null;
    /**
     * Starts as an empty map; setCustomProviders replaces the reference and preset() hands it
     * unchanged to the provider manager, so a null passed in is forwarded as null.
     */
    private Map<String, Object>       mCustomProviders           = new HashMap<String, Object>();
    private IAlipayCookieManager     mCustomCookieManager     = null;
    private IAlipayCookieSyncManager mCustomCookieSyncManager = null;
    private InsideUtils.EngineType  mEngineType            = null;
    /**
     * Set only by setPresetAppList; when false, preset() stops right after installing the preset
     * provider.
     */
    private boolean                  mNeedPresetBizApp     = false;

    /**
     * Held until preset() hands it to the IO task, which then owns and closes it.
     */
    private InputStream mPresetAppListStream = null;

    /**
     * Invoked from the finally block of postInit, so it runs even when a postInit step throws.
     */
    public interface OnInitListener {
        void postInit();
    }

    public TinyInit(Application application) {
        mApplication = application;
    }

    public TinyInit setH5AppBizRpcProvider(H5AppBizRpcProvider h5AppBizRpcProvider) {
        mH5AppBizRpcProvider = h5AppBizRpcProvider;
        return this;
    }

    public TinyInit setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public TinyInit setExtBizInfo(String extBizInfo) {
        // Before logging is initialized the value is buffered, and setupLogging applies it only if
        // non-empty; afterwards it is written at once, even when empty.
        if (mLoggingInit) {
            LoggerFactory.getLogContext().putBizExternParams(LOGGING_PARAM_BIZ_INFO, extBizInfo);
        } else {
            mBizInfo = extBizInfo;
        }
        return this;
    }

    public TinyInit setExtDeviceId(String extDeviceId) {
        // A value buffered here also stops setupLogging from substituting the UTDID as the extern
        // device id.
        if (mLoggingInit) {
            LoggerFactory.getLogContext().putBizExternParams(LOGGING_PARAM_DEVICE_ID, extDeviceId);
        } else {
            mExtDeviceId = extDeviceId;
        }
        return this;
    }

    public TinyInit setChannelId(String channelId) {
        mChannelId = channelId;
        return this;
    }

    public TinyInit setLogEncryptClient(LogEncryptClient logEncryptClient) {
        mLogEncryptClient = logEncryptClient;
        return this;
    }

    public TinyInit setTraceLogger(TraceLogger traceLogger) {
        this.mTraceLogger = traceLogger;
        return this;
    }

    public TinyInit setAppCenterPresetProvider(H5AppCenterPresetProvider h5AppCenterPresetProvider) {
        this.mH5AppCenterPresetProvider = h5AppCenterPresetProvider;
        return this;
    }

    /**
     * 设置携带默认应用的文件流
     */
    public TinyInit setPresetAppList(InputStream appList) {
        // Besides storing the stream, this enables loading of preset packages found by
        // PresetAmrHelper under "nebulaPreset" during preset().
        mNeedPresetBizApp = true;
        mPresetAppListStream = appList;
        return this;
    }

    public TinyInit setCustomProviders(Map<String, Object> customProviders) {
        mCustomProviders = customProviders;
        return this;
    }

    public TinyInit setOnInitListener(OnInitListener onInitListener) {
        mOnInitListener = onInitListener;
        return this;
    }

    public TinyInit setCookieManager(IAlipayCookieManager cookieManager) {
        mCustomCookieManager = cookieManager;
        return this;
    }

    public TinyInit setCookieSyncManager(IAlipayCookieSyncManager cookieSyncManager) {
        mCustomCookieSyncManager = cookieSyncManager;
        return this;
    }

    public TinyInit setEngineType(InsideUtils.EngineType engineType) {
        mEngineType = engineType;
        return this;
    }

    public void setup() {
        setupInternal();
    }

    private void setupInternal() {
        // Fails before any global state is touched, so a null Application leaves the SDK
        // unconfigured.
        if (null == mApplication) {
            throw new RuntimeException("application null");
        }

        // Version, debug flag, inside type and native library are settled before the context
        // holder and the framework are set up.
        setupInsideEnv(mApplication);
        initInsideType();
        loadPerfLib(mApplication);

        ContextHolder.setContext(mApplication);
        InsideUtils.setEngineType(mEngineType);


        QuinoxlessFramework.setup(mApplication, new QuinoxlessFramework.OnInitListener() {
            @Override
            public void preInit() {
                try {
                    // Order matters here: setupLogging sets mBundleId for setupAppInfo, and if it
                    // throws over missing meta-data the rest of preInit is skipped and the error
                    // is only logged, not rethrown.
                    setupLogging();
                    setupAppInfo();
                    setupMonitor();
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(TAG, t);
                }
            }

            @Override
            public void postInit() {
                try {
                    // The custom RPC service is registered before the config service loads and
                    // before Nebula providers are installed.
                    registerInsideRpcImpl(mApplication);
                    setUpConfigService(mApplication);
                    setupNebula();
                    setCustomCookieManager();
                    TinyHelper.setUserAgreed(true);
                    MonitorFactoryBinder.bind(mApplication);
                    ClientMonitorAgent.preInitForApplication(mApplication);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().error(TAG, t);
                    // Unlike preInit, postInit failures are logged and then rethrown after the
                    // finally block has notified the listener.
                    throw t;
                } finally {
                    if (null != mOnInitListener) {
                        mOnInitListener.postInit();
                    }
                }
            }
        });

        LauncherApplicationAgent.getInstance();
    }

    private void setupInsideEnv(Application application) {
        InsideConstants.VERSION = getInsideSdkVersion();

        boolean debuggable = false;
        try {
            // A missing or failing ApplicationInfo leaves debuggable false, so LogUtil stays in
            // non-debug mode.
            debuggable = (0 != (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Throwable ignore) {}
        LogUtil.setDebug(debuggable);
    }

    private String getInsideSdkVersion() {
        try {
            // Reflective lookup; any failure, such as a missing class or field or a non-String
            // value, is logged and the fixed fallback string below is returned.
            Class c = getClass().getClassLoader().loadClass("com.alipay.mobile.nebulax.inside.BuildConfig");
            Field f = c.getField("INSIDE_SDK_VERSION");
            return (String) f.get(null);
        } catch (Throwable e) {
            RVLogger.e(TAG, "getInsideSdkVersion : ", e);
        }
        return "10.1.98";
    }

    private void setCustomCookieManager() {
        // A null manager leaves the existing default in place; each manager is applied
        // independently.
        if (mCustomCookieManager != null) {
            AlipayCookieManager.getInstance().setCustomCookieManager(mCustomCookieManager);
        }
        if (mCustomCookieSyncManager != null) {
            AlipayCookieSyncManager.get().setCustomCookieSyncManager(mCustomCookieSyncManager);
        }
    }

    private void setUpConfigService(final Application app) {
        // Used only for the product id in the debug log below.
        final AppInfo appInfo = AppInfo.createInstance(LauncherApplicationAgent.getInstance()
            .getApplicationContext());
        final ConfigService cs = (ConfigService) LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
        // Without ConfigService, neither the default-config seeding nor loadConfig happens.
        if (cs == null) {
            H5Log.e(TAG, "failed get config service");
            return;
        }

        SharedPreferences preferences = app.getSharedPreferences("inside_config", Context.MODE_PRIVATE);
        boolean inited = preferences.getBoolean("default_config_inited", false);
        long lastUpdTime = preferences.getLong("default_config_last_update", -1);
        long packageLastUpdateTime = getPackageLastUpdateTime(app);
        // Re-seeds when never seeded or when the package update time differs from the stored one;
        // e.g. stored 5000 and now 9000 after an app update gives a mismatch and a re-seed. If the
        // lookup keeps failing, the first launch stores -1 and later launches compare -1 with -1
        // and skip.
        if (!inited || packageLastUpdateTime != lastUpdTime) {
            H5PresetDefaultConfig.initDefaultConfig();
            preferences.edit().putLong("default_config_last_update", packageLastUpdateTime)
                .putBoolean("default_config_inited", true).apply();
            ConfigDataManager.getInstance(app).removeKey(CONFIG_KEY_RESERVE_RESPONSE_TIME, null);
            ConfigDataManager.getInstance(app).removeKey(CONFIG_KEY_LAST_LOAD_TIME, null);
        }

        H5Log.d(TAG, "setUpConfigService " + appInfo.getProductID());
        // Runs on every setup, whether or not defaults were just re-seeded.
        cs.loadConfig();
    }

    private void registerInsideRpcImpl(final Application app) {
        ServiceDescription serviceDescription = new ServiceDescription();
        serviceDescription.setInterfaceClass(RpcService.class.getName());
        serviceDescription.setClassName(InsideRpcServiceImpl.class.getName());
        serviceDescription.setClassLoader(serviceDescription.getClassLoader());
        // Created eagerly, not lazily.
        serviceDescription.setLazy(false);
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance()
            .getMicroApplicationContext();
        // Any RpcService already registered is removed first, so the InsideRpcServiceImpl instance
        // becomes the one found by interface name.
        microApplicationContext.unregisterService(RpcService.class.getName());
        microApplicationContext.registerService(serviceDescription, new InsideRpcServiceImpl(app));
    }

    private void setupAppInfo() {
        AppInfo appInfo = AppInfo.createInstance(LauncherApplicationAgent.getInstance()
            .getApplicationContext());
        if (!TextUtils.isEmpty(mBundleId)) {
            // Uses the same "_android" suffix as the logging product id; in practice mBundleId is
            // non-empty here, because setupLogging throws before this runs otherwise.
            appInfo.setProductID(mBundleId + "_android");
        }
    }

    private void setupLogging() {
        LoggerFactory.init(mApplication);
        // Required manifest meta-data; an empty value aborts logging setup with an exception.
        mBundleId = H5Utils.getStringValueFromMetaData(mApplication, "nebulamng_bundleid");
        if (TextUtils.isEmpty(mBundleId)) {
            throw new RuntimeException("nebulamng_bundleid not set");
        }

        if (H5Utils.isDebug()) {
            Log.d(TAG, "get config nebulamng_bundleid" + mBundleId);
        }
        //这里需要转换一次，productId本身需要_android后缀
        String productId = mBundleId + "_android";

        if (!TextUtils.isEmpty(productId)) {
            if (H5Utils.isDebug()) {
                Log.d(TAG, "get config productId" + productId);
            }
            // For a bundle id "demo" the product id becomes "demo_android".
            LoggerFactory.getLogContext().setProductId(productId);
        }

        if (!TextUtils.isEmpty(mVersionName)) {
            LoggerFactory.getLogContext().setProductVersion(mVersionName);
        }

        LoggerFactory.getLogContext().putBizExternParams(LOGGING_PARAM_SDK_VER, InsideUtils.getVersion());

        if (!TextUtils.isEmpty(mExtDeviceId)) {
            LoggerFactory.getLogContext().putBizExternParams(LOGGING_PARAM_DEVICE_ID, mExtDeviceId);
        }

        if (!TextUtils.isEmpty(mBizInfo)) {
            LoggerFactory.getLogContext().putBizExternParams(LOGGING_PARAM_BIZ_INFO, mBizInfo);
        }

        // The log context device id is always the UTDID; the extern device id param takes the
        // UTDID only when no ext device id was buffered. With none set and UTDID "abc", both hold
        // "abc".
        String utdid = getUtdid(H5Utils.getContext());
        if (TextUtils.isEmpty(mExtDeviceId)) {
            LoggerFactory.getLogContext().putBizExternParams(LOGGING_PARAM_DEVICE_ID, utdid);
        }
        LoggerFactory.getLogContext().setDeviceId(utdid);

        if (!TextUtils.isEmpty(mChannelId)) {
            LoggerFactory.getLogContext().setChannelId(mChannelId);
        }

        if (mLogEncryptClient != null) {
            LoggerFactory.getLogContext().setLogEncryptClient(mLogEncryptClient);
        }

        LoggerFactory.getLogContext().traceNativeCrash(null, null, true);
        LoggerFactory.getLogContext().notifyClientEvent("ClientEvent_ClientLaunch", null);

        // The custom trace logger is installed last, so messages logged earlier in this method,
        // including getUtdid's failure message, go to the default logger.
        if (null != mTraceLogger) {
            LoggerFactory.setTraceLogger(mTraceLogger);
        }

        // Set last so that any earlier failure leaves the setters in buffering mode.
        mLoggingInit = true;
    }

    // UTDID
    private static String getUtdid(Context aContext) {
        // Returns an empty string for a null context or when the reflective call fails, for
        // example when the device library class is absent or its method is missing.
        String result = "";
        if (null == aContext) {
            return result;
        }
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        try {
            Class<?> clazz = Class.forName("com.ut.device.UTDevice");
            Method method = clazz.getMethod("getUtdid", Context.class);
            result = (String) method.invoke(null, aContext);
        } catch (Exception e) {
            traceLogger.info(TAG, "[*] UTDID error。");
        }

        H5Log.d(TAG, "inside getUtdid " + result);
        return result;
    }

    private void setupMonitor() {
        DeviceInfo.createInstance(mApplication);
        ClientMonitor.createInstance(mApplication);
    }

    private void setupNebula() {
        LoggerFactory.getTraceLogger().info(TAG, "setupNebula");
        // preset() runs first, so custom providers and the preset provider are in place before the
        // biz RPC provider below is set.
        LoggerFactory.getTraceLogger().info(TAG, "preset");
        /**
         * 1.初始化 Provider
         * 2.预置资源包
         */
        preset();

        H5Service h5Service = (H5Service) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(H5Service.class.getName());

        // The biz RPC provider is only registered when the caller supplied one.
        if (mH5AppBizRpcProvider != null) {
            h5Service.getProviderManager().setProvider(H5AppBizRpcProvider.class.getName(), mH5AppBizRpcProvider);
        }

        try {
            // Each created loading view gets a MyContextWrapper, so its resources come from the
            // adapter bundle; a failure here is logged and does not stop the rest of setupNebula.
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().getLoadingPageManager()
                    .setDefaultLoadingViewFactory(new LoadingView.Factory() {
                        @Override
                        public LoadingView createLoadingView(String bundleName, String className, Bundle intentExtras) {
                            return new DefaultLoadingView(new MyContextWrapper(H5Utils.getContext()));
                        }
                    });

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
        LoggerFactory.getTraceLogger().info(TAG, "setupNebula end");
    }

    private void initInsideType() {
        InsideUtils.INSIDE_TYPE = InsideUtils.getInsideType();
    }


    private void preset() {
        // A missing H5Service aborts before any provider is set, including the custom providers
        // map.
        H5Service h5Service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());

        if (h5Service == null) {
            H5Log.e(TAG, "h5Service == null");
            return;
        }

        // The custom map is applied first; the preset provider set below goes in afterwards under
        // its own key.
        h5Service.getProviderManager().setCustomProviders(mCustomProviders);

        // When no preset provider was given, InsidePresetProviderImpl is used instead.
        if (mH5AppCenterPresetProvider != null) {
            LoggerFactory.getTraceLogger().info(TAG, "preset custom H5AppCenterPresetProvider");
            h5Service.getProviderManager().setProvider(H5AppCenterPresetProvider.class.getName(), mH5AppCenterPresetProvider);
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "preset InsidePresetProviderImpl");
            h5Service.getProviderManager().setProvider(H5AppCenterPresetProvider.class.getName(), new InsidePresetProviderImpl());
        }

        if(!mNeedPresetBizApp) return;

        final H5AppCenterService h5AppCenterService = (H5AppCenterService) LauncherApplicationAgent
            .getInstance().getMicroApplicationContext()
            .findServiceByInterface(H5AppCenterService.class.getName());

        // Without the app center service neither the preset packages nor the app list stream are
        // loaded, and the stream field is left as is.
        if (h5AppCenterService != null) {
            //携带默认应用
            h5AppCenterService.loadPresetApp(PresetAmrHelper.listArmFiles(mApplication, "nebulaPreset"));
            try {
                //携带appId列表的文件
                final InputStream presetAppListStream = mPresetAppListStream;
                // The field is cleared once the stream is handed to the IO task, which closes it
                // after loading, so the stream is never closed twice by this object.
                mPresetAppListStream = null;
                // Loading runs off the main thread on the IO executor; the finally block closes
                // the stream whether loading succeeds or throws, and a close failure is only
                // logged.
                ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            h5AppCenterService.loadPresetAppList(presetAppListStream);
                        } finally {
                            try {
                                presetAppListStream.close();
                            } catch (Throwable t) {
                                LoggerFactory.getTraceLogger().error(TAG, t);
                            }
                        }
                    }
                });
            } catch (Throwable t) {
                // Catches errors raised while handing the task to the executor, not errors inside
                // the task.
                LoggerFactory.getTraceLogger().error(TAG, t);
            }
        }
    }

    private static void loadPerfLib(Context context) {
        try {
            // A missing or failing native library is logged at info level and setup continues.
            LoggingUtil.loadLibrary(context, "perf");
        } catch (Throwable ignore) {
            Log.i(TAG, "loadlibrary error", ignore);
        }
    }

    /**
     * Does nothing when no app DB service exists; otherwise the account-switch hook runs before
     * all tables are cleared, and the elapsed milliseconds are logged.
     */
    public static void logout() {
        // clear appcenter
        H5AppDBService appDBService = H5ServiceUtils.getAppDBService();
        if (appDBService != null) {
            long begin = System.currentTimeMillis();
            appDBService.onSwitchAccount();
            appDBService.clearAllTable(null);
            H5Log.d(TAG, "clearAllTable elapse " + (System.currentTimeMillis() - begin));
        }
    }

    private static long getPackageLastUpdateTime(Context context) {
        // Returns -1 for a null context or a failed package lookup; setUpConfigService compares
        // this value with the one it stored.
        if (context == null) {
            return -1;
        }

        long lastUpdateTime = -1;
        String packageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (Throwable e) {
            RVLogger.e(TAG, "getPackageLastUpdateTime ", e);
        }
        return lastUpdateTime;
    }

    /**
     * Wraps a context with theme id -1; getResources fetches the adapter bundle's resources on
     * first use and caches them, and a null result is fetched again on the next call.
     */
    public static class MyContextWrapper extends ContextThemeWrapper {
        private Resources resources;

        public MyContextWrapper(Context base) {
            super(base, -1);
        }

        @Override
        public Resources getResources() {
            if (resources == null) {
                H5Log.d("wpsss ctWrapper");
                resources = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("com-mpaas-nebula-adapter-commonbizadapter");
            }

            return resources;
        }
    }

    /**
     * Version falls back to an empty string when no app model exists for the id; appId and version
     * go to param2 and the caller's params to param1.
     */
    public static void logAppPresent(String appId, Map<String, String> params) {
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make(appId));
        String version = "";
        if (appModel != null) {
            version = appModel.getAppVersion();
        }

        H5LogUtil.logNebulaTech(H5LogData.seedId("H5_AL_SESSION_ENTRY_PRESENT")
                .param2()
                .add("appId", appId)
                .add("version", version)
                .param1()
                .addMapParam(params));
    }

    /**
     * Same as logAppPresent except for the seed id.
     */
    public static void logAppClick(String appId, Map<String, String> params) {
        RVAppInfoManager appInfoManager = RVProxy.get(RVAppInfoManager.class);
        AppModel appModel = appInfoManager.getAppModel(AppInfoQuery.make(appId));
        String version = "";
        if (appModel != null) {
            version = appModel.getAppVersion();
        }

        H5LogUtil.logNebulaTech(H5LogData.seedId("H5_AL_SESSION_ENTRY_CLICK")
                .param2()
                .add("appId", appId)
                .add("version", version)
                .param1()
                .addMapParam(params));
    }

    /**
     * Looks up link ids for both the object and its class, starts a parasitic page from them, then
     * reports page creation under the class name.
     */
    public static void initFullLink(Object o) {
        IFLDriverApi driverApi = FullLinkSdk.getDriverApi();
        String linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(o);
        String linkIdByClass = driverApi.getLinkIdByObject(o.getClass());
        String path = o.getClass().getName();
        driverApi.startNewParasiticPage( linkId, linkIdByClass);
        driverApi.getSync().pageCreate(path, linkIdByClass);
    }
}
