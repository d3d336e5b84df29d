/*
 * Implements the host-facing SDK on one lazily built singleton whose constructor copies context,
 * environment, sign box, channel and account service out of the "ConfigService" entry in
 * ServiceContainer, so that entry must be registered before instance() is first called. Navigation
 * methods consult the account service and only route when logged in, while messages to the host go
 * either through the IAppMessager found reflectively on the config object or through
 * LocalBroadcastManager on the stored context. Config data, the activity stack, the current top
 * activity and the clock deviation are held in instance fields shared by all callers. Several
 * getters re-read the config service on every call instead of using the copies taken at
 * construction.
 */
package com.milavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.helper.OrderContactContract;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.weex.base.PerfTimes;
import com.milavan.sdk.receiver.BatteryReceiver;
import com.milavan.sdk.router.Router;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.milavan.sdk.user.api.TopServiceManager;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.sdk.top.HttpEngine;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 提供给APP的接口实现类
 */
public class CourierSDK extends CNCourierSDK {

    private static final String TAG = "CourierSDK";

    private IAccountService accountService;
    private Context context;
    private SDKEnv sdkEnv = SDKEnv.ONLINE;

    private ConfigData configData = null;
    private boolean isCourierAPP = true;
    private boolean isDebangAPP = false;
    private OrderContactContract orderContactContract;

    private IBlackBoxes blackBoxes;
    private String channel = "DEFAULT_CHANNEL";
    private String sdkVersion = "7.25.3";

    public final static String KEY_MSG_KICK = "push_msg_kick";
    public final static String KEY_USER_NICK = "key_user_nick";
    public final static String ACTION_ORDER_NUMBER_CHANGE = "milavan.cpsdk.order.number.change";
    public final static String ACTION_BROAD_PUSH = "milavan.action.broadcast.push";
    public final static String ACTION_BROAD_CLEAR_USER = "milavan.action.broadcast.userinfo.clear";
    private String homeUrlKey = "wb_home";
    /**
     * Set once by instance() and then reused; nothing here resets it, so values captured by init
     * stay fixed for the process.
     */
    private static CourierSDK instance = null;

    /**
     * 缓存所有的Activity，app直接退出的时候所有Activity都finish掉
     */
    private ArrayList<Activity> activityList = new ArrayList<>();

    /**
     * The first call constructs the object and runs init; if ConfigService is absent then, context
     * and accountService remain null for good and later calls that use them fail.
     */
    public static CourierSDK instance() {
        if (instance == null) {
            instance = new CourierSDK();
        }
        return instance;
    }

    public CourierSDK() {
        init();
    }

    /**
     * When the config service is missing this returns early, leaving sdkEnv ONLINE, channel
     * "DEFAULT_CHANNEL" and the other fields null.
     */
    private void init() {
        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (config == null)
            return;

        this.context = config.context;
        this.sdkEnv = config.evn;
        this.blackBoxes = config.blackBoxes;
        this.channel = config.channel;
        this.accountService = ServiceContainer.getInstance().getService(IAccountService.class);
    }

    public String getHomeUrlKey(){
        return homeUrlKey;
    }

    @Override
    public void navigateToTakingOrder(Activity context) {
        checkAndNavigate(context, homeUrlKey);
    }

    @Override
    public void navigateToPage(Activity context, String url) {
        checkAndNavigate(context, url);
    }

    /**
     * Both enterprise and non-enterprise accounts reach the same rule: the route starts only when
     * isLogin() is true, otherwise nothing opens. The perf timestamp is stamped in every case,
     * even when no route started.
     */
    public void checkAndNavigate(Activity context, String url) {
        if (accountService().isHasEnterpriseUser()) {
            if (isLogin()) {
                Routers.startIfInitialised(context, url);
            }
        } else {
            if (isLogin()) {
                Routers.startIfInitialised(context, url);
            }
        }
        PerfTimes.instance.routerStart = System.currentTimeMillis();
    }

    /**
     * Goes on from a bind or device check that interrupted checkAndNavigate: the default target,
     * the home key, is opened once the account is logged in.
     */
    public void checkAndNavigateContinue(Activity context) {
        // Reuses homeUrlKey, so it behaves exactly like navigateToTakingOrder.
        checkAndNavigate(context, homeUrlKey);
    }

    /**
     * The kuaidi keys and delivery_map stand in the SDK router's tables (Phoenix), which
     * CommonRouter does not read.
     */
    public void navigateToKuaidi(Activity context, String urlKey) {
        // Unlike checkAndNavigate this goes through Router.goTo and records no perf timestamp; a
        // logged-out user gets no navigation and no feedback.
        if (isLogin()) {
            Router.goTo(context, urlKey);
        }
    }

    @Override
    public void navigateToDeliveryMap(Activity context) {
        if (isLogin()) {
            Router.goTo(context, "delivery_map");
        }
    }

    /**
     * Logs the account in again through the account service and reports the outcome to the
     * listener.
     */
    public void login(Context context, UserInfo userInfo, final LoginListener listener) {
        // The userInfo argument is not passed to doLogin; the account service decides what to log
        // in with.
        accountService().doLogin(context, new Action<String>() {
            @Override
            public void onAction(String userId) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(String code, String message) {
                if (listener != null) {
                    listener.onFailure(new LoginError(message, null));
                }
            }
        });
    }

    /**
     * Local logout: stops the battery receiver that login started and logs the account out.
     * Telling the host app is left to the caller.
     */
    public void logout() {
        // Unregistering runs before the account logout, using the context captured at init.
        BatteryReceiver.unregister(context);
        accountService().doLogout(null);
    }

    /**
     * Tells the host app, through its messenger, that the user was kicked out.
     */
    public static void kickUserSendToApp(Context context, KickedMsg msg) {
        IAppMessager appMessager = instance().getAppMessager();
        if (appMessager != null) {
            // Delivered by calling onReceive directly rather than broadcasting, so it runs
            // synchronously on the caller's thread and reaches only this one messenger.
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            intent.putExtra(KEY_MSG_KICK, msg);
            appMessager.onReceive(context, intent);
        }
    }

    /**
     * Tells the host app, through its messenger, to clear the user info it holds.
     */
    public static void clearUserSendToApp(Context context) {
        IAppMessager appMessager = instance().getAppMessager();
        if (appMessager != null) {
            appMessager.onReceive(context, new Intent(ACTION_BROAD_CLEAR_USER));
        }
    }

    /**
     * The host app's messenger, or null when there is none. The config service is the host app's
     * own class and carries it in its public appMessenger field.
     */
    public IAppMessager getAppMessager() {
        Object config = ServiceContainer.getInstance().getService("ConfigService");
        if (config == null) {
            return null;
        }
        try {
            // getField finds public fields only; a missing field, an access failure or a value
            // that is not an IAppMessager all yield null instead of an exception.
            Object messenger = config.getClass().getField("appMessenger").get(config);
            return messenger instanceof IAppMessager ? (IAppMessager) messenger : null;
        } catch (Exception e) {
            return null;
        }
    }

    public SimpleLocation getLatestLocation() {
        return LocationUtils.getLatestLocation(context);
    }

    public boolean is2RD() {
        return CompatFacade.is2RD();
    }

    public boolean isDebangAPP() {
        return this.isDebangAPP;
    }

    /**
     * Null until the host app sets its own at start-up; callers check for null.
     */
    public OrderContactContract getOrderContactContract() {
        return orderContactContract;
    }

    public void setOrderContactContract(OrderContactContract orderContactContract) {
        this.orderContactContract = orderContactContract;
    }

    /**
     * Tells the host app, by local broadcast, how many orders are left to dispatch.
     */
    public void notifyOrderNumberChanged(int number) {
        // Receivers get the count under the extra "order_number"; being a local broadcast, only
        // receivers registered on LocalBroadcastManager in this process, such as through
        // registerLocalReceiver, see it.
        Intent intent = new Intent(ACTION_ORDER_NUMBER_CHANGE);
        intent.putExtra("order_number", number);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public HttpEngine getHttpEngine() {
        return TopServiceManager.getHttpEngine();
    }

    public long getCurrentTimeMillis() {
        return getServerTimeMillis();
    }

    /**
     * Printing needs a screen that is still open: a context that is no Activity, or one that is
     * finishing, fails the check for the given print scene.
     */
    public boolean checkPrintContext(Context context, String scene) {
        // Example: an Application context fails at once, and an Activity after finish() has been
        // called also fails; both log the scene and return false.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.w(TAG, "print context check failed: " + scene);
            return false;
        }
        return true;
    }

    /**
     * The anti-cheating rule kept under "security_rule"; null when none was stored.
     */
    public String getSecurityRule() {
        return PreferencesUtils.getString("security_rule", null);
    }

    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isLogin() {
        // Uses the field directly, so it throws when init found no config service and
        // accountService stayed null.
        return accountService.isLogin();
    }




    /**
     * 获取账号服务
     */
    public IAccountService accountService() {
        return accountService;
    }

    /**
     * 获取偏好设置
     */
    public SharedPreferences preferences() {
        // One private preferences file named after the host package, for example "com.example.app"
        // for that package.
        return this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * 获取请求队列
     */
    public RequestQueue requestQueue() {
        return RequestManager.getRequestQueue();
    }

    /**
     * 注册广播
     */
    public void registerLocalReceiver(BroadcastReceiver receiver,
                                      IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 取消广播监听
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * 判断是否初始化完成，true代表初始化完成
     */
    public boolean hasInitFinished() {
        // Initialisation counts as finished exactly when the account is logged in.
        return accountService().isLogin();
    }

    public ConfigData getConfigData() {
        // Because readLocalConfigData never returns null, stored preferences are read only on the
        // first call and the cached object is reused afterwards.
        if (this.configData == null) {
            configData = readLocalConfigData();
        }
        return configData;
    }

    public ConfigData readLocalConfigData() {
        String configDataStr = PreferencesUtils.getString("config_data", "");
        ConfigData configData = null;
        // An empty stored string, malformed JSON or a parse that gives null all end in a fresh
        // default ConfigData, so callers always get an object.
        if (!TextUtils.isEmpty(configDataStr)) {
            try{
                configData = JSON.parseObject(configDataStr, ConfigData.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (configData == null)
            configData = new ConfigData();
        return configData;
    }

    /**
     * The TreeMap keeps parameters sorted by key, so the sign box always sees them in the same
     * order for the same set.
     */
    public String getSignByParams(TreeMap<String, String> signMaps) {
        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");

        if(config == null) {
            return null;
        }

        // The app key comes from the config looked up now, while the sign box is the one captured
        // at construction.
        return this.blackBoxes.sign(config.appKey, signMaps);
    }

    public boolean isCourierAPP() {
        return this.isCourierAPP;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public String getAppVersion() {
        PackageManager manager = context.getPackageManager();
        if (manager != null) {
            try {
                // If the package lookup throws, the stack trace is printed and the SDK version
                // string, "7.25.3", is returned in place of the app version.
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                return info.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return this.sdkVersion;
    }

    public String getChannel() {
        return channel;
    }

    public SDKEnv getSdkEnv() {
        // Logs on every call, so frequent callers add one info line each time.
        Log.i(TAG, "SDK ---------> sdkEnv:" + sdkEnv);
        return sdkEnv;
    }

    public synchronized void activityPush(Activity activity) {
        activityList.add(activity);
    }

    public synchronized void activityPop(Activity activity) {
        // ArrayList.remove drops only the first matching entry, so an Activity pushed twice must
        // be popped twice.
        activityList.remove(activity);
    }

    /**
     * Forgets the tracked activities without finishing them.
     */
    public synchronized void clearActivityList() {
        activityList.clear();
    }

    /**
     * Every tracked Activity is asked to finish, then the list is emptied so finished screens are
     * no longer held.
     */
    public synchronized void finishActivityAll() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * Offset in milliseconds added to the local clock; it starts at 0, so server time equals local
     * time until it changes.
     */
    private long deviation;

    public long getServerTimeMillis() {
        // Example: local clock 1,000,000 and deviation 2,500 gives 1,002,500; the deviation is
        // read through the singleton, not this object.
        return System.currentTimeMillis() + CourierSDK.instance().getDeviation();
    }

    public long getDeviation() {
        return deviation;
    }

    public IBlackBoxes getBlackBoxes() {
        return blackBoxes;
    }

    /**
     * Whatever the host last set; null until set and not cleared when that Activity finishes.
     */
    private Activity currentTopActivity;
    public Activity getCurrentTopActivity() {
        return currentTopActivity;
    }
    public void setCurrentTopActivity(Activity currentTopActivity) {
        this.currentTopActivity = currentTopActivity;
    }


    /**
     * Reads the config anew, so it can differ from the context field captured at construction;
     * null when no config service is registered.
     */
    public Context getApplicationContext() {
        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (config != null) {
            return config.context;
        }
        return null;
    }

    public boolean isDebug() {
        // Defaults to false when no config service is registered.
        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (config != null) {
            return config.debug;
        }
        return false;
    }

    public Application getApplication() {
        AbsConfig config = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (config != null) {
            return config.application;
        }
        return null;
    }
}
