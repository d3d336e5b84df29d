/*
 * Wraps ACCS and Agoo push setup behind one lazily created singleton and passes incoming push
 * payloads to registered listeners. initialize must run first: it fills the shared service map and
 * picks the ACCS key from the SDK environment. It then sets up two ACCS clients, one tagged
 * "default" with the caller's key and one tagged with the derived key, binds both to the channel,
 * and registers Agoo plus any vendor push matching the device brand. The listener, login, logout
 * and dispatch methods call checkInitialize, which throws while context is still null.
 * dispatchMessage and dispatchAgooMessage wrap raw payloads in BgxPushData and hand them to each
 * listener; Agoo payloads are also reported through HunterTrack.
 */
package com.milavan.bgx.accsmodule.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.AwcnConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.ACCSService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.hunter.sdk.HunterTrack;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

/**
 * 解耦 accs 的封装类
 */
public class ACCSPushManager {


    /**
     * Vendor credentials, passed only to the matching vendor registrar in initAgoo.
     */
    private static final String OPPO_APPKEY = "YOUR_OPPO_APPKEY";
    private static final String OPPO_APPSECRET = "YOUR_OPPO_APPSECRET";
    private static final String XIAOMI_APPID = "YOUR_XIAOMI_APPID";
    private static final String XIAOMI_APPKEY = "YOUR_XIAOMI_APPKEY";

    private static final String TAG = "ACCSPushManager";

    /**
     * 预发环境域名
     */
    private static final String ACCS_PRE_HOST = "acs.wapa.taobao.com";

    /**
     * 日常环境域名
     */
    private static final String ACCS_DAILY_HOST = "acs.waptest.taobao.com";

    /**
     * 线上环境域名
     */
    private static final String ACCS_ONLINE_HOST = "cainiaoacs.m.taobao.com";

    /**
     * 线上 AppKey
     */
    public static final String ACCS_KEY = "YOUR_ACCS_APP_KEY";

    /**
     * 日常环境 AppKey
     */
    public static final String ACCS_KEY_DEBUG = "YOUR_ACCS_APP_KEY_DEBUG";

    /**
     * yima serviceId
     */
    public static final String ACCS_SERVICE_KEY_YIMA = "yima";

    /**
     * dorado serviceId
     */
    public static final String ACCS_SERVICE_KEY_DORADO = "dorado";

    /**
     * Mapped in initServiceMap like the other service ids, but its class is named only as a
     * string, not referenced as a type.
     */
    public static final String ACCS_SERVICE_KEY_DWD = "dwd-order-dispatch-service";
    public static final String ACCS_SERVICE_VALUE_CLASS_DWD = "com.milavan.sdk.dwd_business.services.DwdAccsService";

    /**
     * Read by initAppkey and initACCS to choose key, hosts and environment number.
     */
    private SDKEnv env;
    private String channel;
    private String appKey;
    /**
     * Caller's key from initialize, used for the "default" client and the Agoo register call;
     * appKey above is instead derived from env by initAppkey.
     */
    private String bgxAppKey;
    /**
     * Static, so it is shared by every instance and survives repeated initialize calls; re-filling
     * it overwrites the same three keys.
     */
    private static HashMap<String, String> serviceMap = new HashMap<>();

    /**
     * Null means not initialized; initialize sets it, and so does initializeForAgoo, which also
     * lets checkInitialize pass.
     */
    private Context context = null;
    /**
     * A synchronized Vector; the dispatch methods iterate over an ArrayList copy, so a listener
     * may unregister itself during a callback.
     */
    private Vector<IACCSListener> accsListeners = new Vector<>();
    /**
     * mDefaultClient is tagged "default" and mAccsClient is tagged with appKey; both stay null
     * until initACCS reaches them.
     */
    private ACCSClient mAccsClient, mHMasClient, mDefaultClient;
    private static ACCSPushManager sInstance;

    private ACCSPushManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ACCSPushManager getInstance() {
        if (sInstance == null) {
            synchronized (ACCSPushManager.class) {
                if (sInstance == null) {
                    sInstance = new ACCSPushManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Lighter Agoo-only setup: it sets context but not channel, env or the ACCS clients, and
     * passes env straight to TaobaoRegister. A null application returns silently and an
     * AccsException is only printed.
     */
    public void initializeForAgoo(final Application application, String ttid, String agooAppKey, String agooServiceClass, int env) {
        if (application == null) {
            return;
        }
        try {
            context = application;
            TaobaoRegister.setEnv(application, env);
            TaobaoRegister.setAgooMsgReceiveService(agooServiceClass);
            TaobaoRegister.setAccsConfigTag(context, "default");
            TaobaoRegister.register(application, "default", agooAppKey, null, ttid, new IRegister() {
                @Override
                public void onSuccess(String s) {
                    Log.d("agoo", "onSuccess: ");
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    Log.d("agoo", "onFail: ");
                }
            });
        } catch (AccsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Keys are service ids and values are class names; the receiver's getService and
     * getAllServices answer from this map.
     */
    private void initServiceMap() {
        serviceMap.put(ACCS_SERVICE_KEY_YIMA, ACCSService.class.getName());
        serviceMap.put(ACCS_SERVICE_KEY_DORADO, DoradoAccsService.class.getName());
        serviceMap.put(ACCS_SERVICE_KEY_DWD, ACCS_SERVICE_VALUE_CLASS_DWD);
    }

    /**
     * Order matters: the service map must be filled before initACCS binds the receiver, and
     * initAppkey must run before initACCS reads appKey. env is not checked for null here.
     */
    public void initialize(Context appContext, String channel, final SDKEnv env, String appKey, Application application) {
        if (appContext == null || channel == null || TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("context 与 channel 参数均不能为空");
        }
        initServiceMap();
        this.context = appContext;
        this.channel = channel;
        this.env = env;
        this.bgxAppKey = appKey;
        initAppkey();
        initACCS(application);
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per message;
     * unregisterListener removes one occurrence.
     */
    public void registerListener(IACCSListener accsListener) {
        checkInitialize();
        accsListeners.add(accsListener);
    }

    public void unregisterListener(IACCSListener accsListener) {
        checkInitialize();
        accsListeners.remove(accsListener);
    }

    public void clearListener() {
        checkInitialize();
        accsListeners.clear();
    }

    /**
     * Returns the live Vector, not a copy.
     */
    public Vector<IACCSListener> getAccsListeners() {
        return accsListeners;
    }

    /**
     * Shared by both clients bound in initACCS; every callback except the two service lookups only
     * logs.
     */
    private final IAppReceiver iAppReceiver = new IAppReceiver() {

        /**
         * 当 accs 客户端接受数据时回调此方法
         *
         * @param serviceId 服务 id
         * @param dataId 消息 id
         * @param bytes 消息体
         */
        @Override
        public void onData(String serviceId, String dataId, byte[] bytes) {
            Log.i(TAG, "ACCS ------> [消息]onData  s: " + serviceId + " ,s1: " + dataId + " ,bytes: " + new String(bytes));
        }

        /**
         * 初始化状态回调
         */
        @Override
        public void onBindApp(int i) {
            Log.i(TAG, "ACCS ------> [初始化]onBindApp status: " + i + " ,appKey: " + appKey);
        }

        /**
         * 解除初始化时回调
         */
        @Override
        public void onUnbindApp(int i) {
            Log.i(TAG, "ACCS ------> [注销] onUnbindApp  status: " + i);
        }

        /**
         * 绑定用户状态回调
         */
        @Override
        public void onBindUser(String s, int i) {
            Log.i(TAG, "ACCS ------> [登录]onBindUser status: " + i + "  ,uid: " + s + " ,appKey: " + appKey + " ,channel: " + channel);
        }

        /**
         * 解除绑定用户时回调
         */
        @Override
        public void onUnbindUser(int i) {
            Log.i(TAG, "ACCS ------> [登出]onUnbindUser  status: " + i);
        }

        /**
         * 发送数据结果回调
         */
        @Override
        public void onSendData(String s, int i) {
            Log.i(TAG, "ACCS ------> [发数据]onSendData status: " + i + "  ,des: " + s);
        }

        @Override
        public String getService(String s) {
            String name = serviceMap.get(s);
            Log.i(TAG, "ACCS ------> [服务]getService serviceId : " + s + " ,name: " + name);
            // An unknown or unmapped id yields "" instead of null, e.g. "dorado" returns the
            // DoradoAccsService class name and any other id returns "".
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
            return "";
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the static map itself, so changes made by a caller affect later lookups.
            return serviceMap;
        }
    };

    /**
     * DAILY gets the debug key; PRE_ONLINE and every other value, null aside, get the online key.
     */
    private void initAppkey() {
        switch (env) {
            case DAILY:
                appKey = ACCS_KEY_DEBUG;
                break;
            case PRE_ONLINE:
                appKey = ACCS_KEY; // 预发使用线上 key
                break;
            default:
                appKey = ACCS_KEY;
                break;
        }
    }

    private void initACCS(Application application) {

        // Debug means the app's FLAG_DEBUGGABLE bit is set; it switches log printing for both ALog
        // classes.
        boolean isDebug = isDebug();
        ALog.setPrintLog(isDebug);
        anet.channel.util.ALog.setPrintLog(isDebug);
        ALog.setUseTlog(false);
        anet.channel.util.ALog.setUseTlog(false);
        String inappHost = ACCS_ONLINE_HOST;
        String channelHost = ACCS_PRE_HOST;
        // 0 线上，1 预发，2 日常
        int env = 2;
        int inappPubKey = 11;
        switch (this.env) {
            case DAILY:
                inappHost = ACCS_DAILY_HOST;
                channelHost = ACCS_DAILY_HOST;
                inappPubKey = 0;
                break;
            case PRE_ONLINE:
                inappHost = ACCS_PRE_HOST;
                env = 1;
                break;
            default:
                channelHost = ACCS_ONLINE_HOST;
                env = 0;
                break;
        }
        try {
            // Sets the environment before either client is initialized.
            ACCSClient.setEnvironment(context, env);
            AwcnConfig.setAccsSessionCreateForbiddenInBg(false);
            // The tag "default" is what getAccsClient and the Agoo register call below use to
            // reach this client.
            AccsClientConfig cfgDefault = new AccsClientConfig.Builder()
                    .setAppKey(bgxAppKey)
                    .setConfigEnv(env).setInappPubKey(inappPubKey)
                    .setChannelPubKey(inappPubKey)
                    .setInappHost(inappHost).setChannelHost(channelHost)
                    .setAutoUnit(false).setTag("default")
                    .build();
            ACCSClient.init(context, cfgDefault);
            mDefaultClient = ACCSClient.getAccsClient("default");
            mDefaultClient.bindApp(channel, iAppReceiver);


            // Runs after the "default" client exists and before the second client is built.
            initAgoo(application);


            // The tag is the derived appKey, so getAccsClient(config.getTag()) returns this second
            // client.
            AccsClientConfig config = new AccsClientConfig.Builder()
                    .setAppKey(appKey)
                    .setConfigEnv(env).setInappPubKey(inappPubKey)
                    .setChannelPubKey(inappPubKey)
                    .setInappHost(inappHost).setChannelHost(channelHost).setAutoUnit(false).setTag(appKey).build();

            ACCSClient.init(context, config);
            mAccsClient = ACCSClient.getAccsClient(config.getTag());
            mAccsClient.bindApp(channel, iAppReceiver);

            if (isDebug) {
                Log.e("ACCSPushManager", "initACCS:  pid " + android.os.Process.myPid());
                Log.e("ACCSPushManager", "initACCS:  pid " + context.getPackageName());
            }


        } catch (AccsException e) {
            e.printStackTrace();
        }
    }


    /**
     * Registers Agoo on the "default" tag with the caller's key and channel as ttid, then calls a
     * vendor registrar only when Build.BRAND matches its brand name, compared case-insensitively.
     * Two brand names share the registrar that takes the Application.
     */
    public void initAgoo(Application application) {

        try {
            TaobaoRegister.setAgooMsgReceiveService("com.milavan.bgx.accsmodule.BgxAgooService");
            TaobaoRegister.register(context, "default", bgxAppKey, null, channel, new IRegister() {
                @Override
                public void onSuccess(String deviceToken) {
                    CNLog.i(TAG, "onSuccess devicetoken: " + deviceToken);
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    CNLog.i(TAG, "onFailure errorCode: " + errorCode + " errorMsg: " + errorMessage);
                }
            });
            String brand = Build.BRAND;
            if ("xiaomi".equalsIgnoreCase(brand)) {
                MiPushRegistar.register(context, XIAOMI_APPID, XIAOMI_APPKEY);
            }

            if ("huawei".equalsIgnoreCase(brand) || "honor".equalsIgnoreCase(brand)) {   //接入HMS推送
                HuaWeiRegister.register(application);
            }

            if ("oppo".equalsIgnoreCase(brand)) {
                OppoRegister.register(context, OPPO_APPKEY, OPPO_APPSECRET);
            }

            if ("vivo".equalsIgnoreCase(brand)) {
                VivoRegister.register(context);
            }
        } catch (AccsException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Binds the user on both clients, but login info is set only on mAccsClient. The ILoginInfo
     * reads the model on each call, so it reflects later changes to that model; ecode and SSO
     * token are always null.
     */
    public void login(final AccsLoginModel accsLoginModel) {
        checkInitialize();
        mAccsClient.bindUser(accsLoginModel.getUserId());
        mDefaultClient.bindUser(accsLoginModel.getUserId());
        mAccsClient.setLoginInfo(new ILoginInfo() {
            @Override
            public String getUserId() {
                Log.i(TAG, "accs login getUserId: " + accsLoginModel.getUserId());
                return accsLoginModel.getUserId();
            }

            @Override
            public String getEcode() {
                return null;
            }

            @Override
            public String getNick() {
                return accsLoginModel.getName();
            }

            @Override
            public String getHeadPicLink() {
                return accsLoginModel.getAvatarUrl();
            }

            @Override
            public String getSsoToken() {
                return null;
            }

            @Override
            public String getSid() {
                String session = accsLoginModel.getSession();
                Log.i(TAG, "accs login getSid");
                return session;
            }

            @Override
            public boolean getCommentUsed() {
                return false;
            }
        });
    }

    public void logout() {
        checkInitialize();
        // Every listener is dropped before the user is unbound, so a later login needs listeners
        // registered again.
        clearListener();
        mAccsClient.unbindUser();
        mDefaultClient.unbindUser();
        Log.i(TAG, "ACCS ---------> logout unbind user");
    }

    public void dispatchMessage(byte[] bytes, String userId) {
        checkInitialize();
        try {
            String data = new String(bytes, "UTF-8");
            // Only the first 300 characters are logged, e.g. a 1000-character payload logs 300.
            Log.i(TAG, "ACCS ---------> onData:" + (data.length() > 300 ? data.substring(0, 300) : data));
            BgxPushData pushData = new BgxPushData();
            pushData.setPushChannel(BgxPushData.ACCS_CHANNEL);
            pushData.setData(data);
            pushData.setUserId(userId);
            // The catch sits outside the loop, so a listener that throws stops the remaining
            // listeners for this message.
            for (IACCSListener accsListener : new ArrayList<>(accsListeners)) {
                accsListener.onData(pushData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the three-argument form with isBrandChannel false.
     */
    public void dispatchAgooMessage(String messageId, String data) {
        checkInitialize();
        dispatchAgooImpl(messageId, data, false);
    }

    public void dispatchAgooMessage(String messageId, String data, boolean isBrandChannel) {
        checkInitialize();
        Log.i("DJDJDJ", "dispatch agoo message thirdchannel: " + isBrandChannel);
        dispatchAgooImpl(messageId, data, isBrandChannel);
    }

    /**
     * 将推送消息字段（含 exts.msgMap）通过 hunter 埋点上报
     */
    private void hitPushMessage(String params) {
        // Null, empty or non-object input is skipped; text that is not JSON throws and is printed.
        try {
            if (TextUtils.isEmpty(params)) {
                return;
            }
            JSONObject messageObject = JSON.parseObject(params);
            if (messageObject == null) {
                return;
            }
            Map<String, Object> send = new HashMap<>();
            for (Map.Entry<String, Object> entry : messageObject.entrySet()) {
                send.put(entry.getKey(), entry.getValue());
            }

            JSONObject exts = messageObject.getJSONObject("exts");
            if (exts != null) {
                JSONObject msgMap = exts.getJSONObject("msgMap");
                if (msgMap != null) {
                    // msgMap entries go in after the top-level fields, so they win on name
                    // clashes: {"a":1,"exts":{"msgMap":{"a":2}}} sends a=2 together with the exts
                    // object.
                    for (Map.Entry<String, Object> entry : msgMap.entrySet()) {
                        send.put(entry.getKey(), entry.getValue());
                    }
                }

            }

            HunterTrack.getInstance().hit("pushMessage", null, send);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners run before tracking, so a listener that throws also skips hitPushMessage for that
     * message.
     */
    private void dispatchAgooImpl(String messageId, String data, boolean isBrandChannel) {
        try {
            BgxPushData pushData = new BgxPushData();
            pushData.setData(data);
            pushData.setMessageId(messageId);
            pushData.setPushChannel(BgxPushData.AGOO_CHANNEL);
            pushData.setBrandChannel(isBrandChannel);
            Log.i(TAG, "listerns: " + accsListeners.size());
            for (IACCSListener accsListener : new ArrayList<>(accsListeners)) {
                accsListener.onData(pushData);
            }

            hitPushMessage(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialized means only that context is set, not that both clients were created.
     */
    private void checkInitialize() {
        if (context == null) {
            Log.i("DJDJDJ", "accs not initialized");
            throw new RuntimeException("call initialize() before call other method");
        }
    }

    /**
     * False when context is null, so debug logging stays off before initialization.
     */
    private boolean isDebug() {
        return context != null && context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Click and dismiss forward to TaobaoRegister with the stored context and run no
     * initialization check.
     */
    public void clickMessage(String messageId, String messageSource) {
        TaobaoRegister.clickMessage(context, messageId, messageSource);
    }

    public void dismissMessage(String messageId, String messageSource) {
        TaobaoRegister.dismissMessage(context, messageId, messageSource);
    }
}
