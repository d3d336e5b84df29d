/*
 * Sets up the SDK's push connection and routes its traffic. initialize builds the single instance.
 * Its constructor picks the app key and config group for the SDK environment, then starts config
 * sync, the ACCS client and location tracking, in that order. login and logout must come after
 * initialize, because they use the static context and client it stores. login binds the user on
 * each of these channels and registers the message listeners. Incoming payloads reach
 * dispatchMessage and fan out to those listeners, while the send-to-app methods hand intents
 * straight to the app's messager instead of broadcasting them.
 */
package com.milavan.sdk.user.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import anet.channel.AwcnConfig;

import com.milavan.sdk.CourierSDK;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.common.helper.IAppMessager;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.log.UploadLogActionListener;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.entity.UserInfo;
import com.milavan.wireless.cdss.AppLifecycle;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DataUpdateRefreshListener;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.locus.ExtendParams;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.ILoginInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.weex.devtools.common.ProcessUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ACCSPushManager {

    private static final String TAG = "ACCSPushManager";

    // 初始化配置
    public static final String ACCS_KEY_DEBUG = "YOUR_ACCS_APP_KEY_DEBUG";
    public static final String ACCS_KEY = "YOUR_ACCS_APP_KEY";

    /**
     * Set by initAppkey and used both as the ACCS app key and as the client tag, so the client
     * lookup in initACCS and in AccsChannel finds the same client.
     */
    private static String appKey ;

    private static ACCSPushManager instance;
    private static Context context;
    /**
     * Vector's methods are synchronized; dispatchMessage iterates a copy, so listeners can be
     * added or removed while a message is being delivered.
     */
    private static final Vector<IACCSListener> accsListeners = new Vector<>();
    /**
     * ACTION_BROAD_PUSH carries either KEY_MSG with logout JSON or KEY_MSG_KICK with a KickedMsg,
     * so receivers tell the two apart by the extra's key.
     */
    public static final String ACTION_BROAD_PUSH = "milavan.action.broadcast.push";
    public static final String KEY_MSG = "push_msg";
    public static final String KEY_MSG_KICK = "push_msg_kick";
    public static final String ACTION_BROAD_CLEAR_USER = "milavan.action.broadcast.userinfo.clear";

    private static SDKEnv stage;

    /**
     * Read once when this class is first loaded, so CourierSDK must already know its channel by
     * then; a later change is not seen by bindApp.
     */
    private static String channel = CourierSDK.instance().getChannel();
    //  渠道是！！！！特别重要的！！！！

    private static ACCSClient mAccsClient;

    /**
     * Set by initAppkey from the environment and passed to CDSSContext.init.
     */
    private static String doradoGroup ;
    public static final String DORADO_GROUP_DIALY = "cpsdk_android_YOUR_ACCS_APP_KEY_DEBUG_v1";
    public static final String DORADO_GROUP_PRERELEASE= "cpsdk_android_v1";
    public static final String DORADO_GROUP_ONLINE = "cpsdk_android_v1";

    public static final String ACCS_SERVICE_KEY_YIMA = "yima" ;
    public static final String ACCS_SERVICE_KEY_DORADO = "dorado" ;

    /**
     * Maps ACCS service ids to the class names of the services that receive them; getService looks
     * ids up here, and getAllServices returns this same map.
     */
    private static HashMap<String , String > serviceMap = new HashMap<>();

    static {
        serviceMap.put(ACCS_SERVICE_KEY_YIMA , ACCSService.class.getName());
        serviceMap.put(ACCS_SERVICE_KEY_DORADO , DoradoAccsService.class.getName());
    }

    public static final int LOGOUT_KICK_BY_PHONE_BIND = 0;
    public static final int LOGOUT_BY_USER_SURE = 1;// 用户确定退出
    public static final int LOGOUT_KICK_BY_OTHER = 2;

    /**
     * Receiver registered by bindApp; every callback except getService and getAllServices only
     * logs.
     */
    private static final IAppReceiver iAppReceiver = new IAppReceiver() {
        @Override
        public void onData(String userId, String dataId, byte[] bytes) {
            Log.i(TAG, "ACCS ------> [消息]onData  s: " + userId + " ,s1: " + dataId + " ,bytes: " + new String(bytes));

        }

        @Override
        public void onBindApp(int status) {
            Log.i(TAG, "ACCS ------> [初始化]onBindApp status: " + status + " ,appKey: " + appKey);
        }

        @Override
        public void onUnbindApp(int status) {

            Log.i(TAG, "ACCS ------> [注销] onUnbindApp  status: " + status);
        }

        @Override
        public void onBindUser(String userId, int status) {

            Log.i(TAG, "ACCS ------> [登录]onBindUser status: " + status + "  ,uid: " + userId + " ,appKey: " + appKey + " ,channel: " + channel);
        }

        @Override
        public void onUnbindUser(int status) {

            Log.i(TAG, "ACCS ------> [登出]onUnbindUser  status: " + status);

        }

        @Override
        public void onSendData(String dataId, int status) {

            Log.i(TAG, "ACCS ------> [发数据]onSendData status: " + status + "  ,des: " + dataId);
        }

        @Override
        public String getService(String serviceId) {
            String name = serviceMap.get(serviceId);
            Log.i(TAG, "ACCS ------> [服务]getService serviceId : " + serviceId + " ,name: " + name);
            // An unknown service id yields an empty string rather than null.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }

            return name;
        }

        @Override
        public Map<String, String> getAllServices() {
            return serviceMap;
        }
    };

    private ACCSPushManager() {
    }

    /**
     * 初始化入口
     *
     * @param context
     */
    public static void initialize(Context context) {
        // Only the first call builds the instance; later calls change nothing, even when they pass
        // another Context.
        if (instance == null)
            instance = new ACCSPushManager(context);
    }

    /**
     * 注册事件监听
     *
     * @param l
     */
    public static void registerListener(IACCSListener l) {
        accsListeners.add(l);
    }

    /**
     * 解除注册监听
     *
     * @param l
     */
    public static void unregisterListener(IACCSListener l) {
        accsListeners.remove(l);
    }

    /**
     * Called by login and logout, so listeners from an earlier session never receive later
     * messages.
     */
    public static void clearListener() {
        accsListeners.clear();
    }


    private ACCSPushManager(Context context) {

        ACCSPushManager.context = context;
        // Must run first, because initCDSS and initACCS both read appKey and initCDSS also needs
        // doradoGroup.
        initAppkey();
        /**
         * 初始化accs sdk
         */

        initCDSS(context);

        initACCS();
        /**
         * 初始化 轨迹sdk
         */
        initOctans();

    }

    private static void initAppkey() {
        // DAILY picks the debug key and group, PRE_ONLINE picks the pre-release group, and every
        // other environment falls back to the online key and group with stage set to ONLINE.
        switch (CourierSDK.instance().getSdkEnv()) {

            case DAILY:
                appKey = ACCS_KEY_DEBUG;

                stage = SDKEnv.DAILY;
                doradoGroup = DORADO_GROUP_DIALY;

                break;
            case PRE_ONLINE:
                appKey = ACCS_KEY;
                stage = SDKEnv.PRE_ONLINE;
                doradoGroup = DORADO_GROUP_PRERELEASE;
                break;
            default:
                appKey = ACCS_KEY;
                stage = SDKEnv.ONLINE;
                doradoGroup = DORADO_GROUP_ONLINE;
                break;
        }
    }

    private static void initACCS() {

        boolean isDebug = CourierSDK.instance().isDebug();

        ALog.setPrintLog(isDebug);
        anet.channel.util.ALog.setPrintLog(isDebug);

        ALog.setUseTlog(false);
        anet.channel.util.ALog.setUseTlog(false);

        String inappHost = "";
        String channelHost = "";
        int env = 0;
        int pubKey = 0;
        // 按环境枚举的序号选择连接配置
        switch (CourierSDK.instance().getSdkEnv().ordinal()) {
            case 1:
                inappHost = "acs.wapa.taobao.com";
                channelHost = "acs.wapa.taobao.com";
                pubKey = 11;
                env = 1;
                break;
            case 2:
                inappHost = "acs.waptest.taobao.com";
                channelHost = "acs.waptest.taobao.com";
                pubKey = 0;
                env = 2;
                break;
            default:
                inappHost = "acs.courier.example";
                channelHost = "jmacs.courier.example";
                pubKey = 11;
                env = 0;
                break;
        }
        try {

            ACCSClient.setEnvironment(context, env);

            /**
             * app 切到后台，维持长链接
             */
            AwcnConfig.setAccsSessionCreateForbiddenInBg(false);

            String autoCode = null;
            // A fixed auto code is passed unless is2RD() is true, in which case none is.
            if (!CourierSDK.instance().is2RD()) {
                autoCode = "0d18";
            } else {
                autoCode = null;
            }

            // The tag is appKey, which is how getAccsClient below and AccsChannel find this client
            // again.
            AccsClientConfig mCustomConfig_LIVE = new AccsClientConfig.Builder()
                    .setAppKey(appKey)
                    .setAutoCode(autoCode)
                    .setConfigEnv(env)
                    .setInappPubKey(pubKey)
                    .setChannelPubKey(pubKey)
                    .setInappHost(inappHost)
                    .setChannelHost(channelHost)
                    .setAutoUnit(false)
                    .setTag(appKey)
                    .build();
            ACCSClient.init(context, mCustomConfig_LIVE);

            mAccsClient = ACCSClient.getAccsClient(mCustomConfig_LIVE.getTag());

            // Binding with the channel registers iAppReceiver, whose getService routes service ids
            // to the classes in serviceMap.
            mAccsClient.bindApp(channel, iAppReceiver);

            if (isDebug) {
                android.util.Log.e(TAG, "initACCS:  pid " + android.os.Process.myPid());
                android.util.Log.e(TAG, "initACCS:  pid " + ProcessUtil.getProcessName());
            }

        } catch (AccsException e) {
            // A failure here is only printed; the constructor goes on to initOctans.
            e.printStackTrace();
        }
    }

    private void initOctans() {

        if (CourierSDK.instance().isDebug()) {
            Locus.openLog(context);
        }
        LocusParams locusParams = new LocusParams();

        locusParams.setTransferType("private_cdss");
        locusParams.setOpenNotificationKeepAlive(true);

        UserInfo userInfo = CourierSDK.instance().accountService().cpUserInfo();

        // Reporting is shown in the courier app, when there is no CP user info, or when the user's
        // cpCode is not Z_DWD; only a Z_DWD user outside the courier app has it hidden.
        if (CourierSDK.instance().isCourierAPP() || (userInfo == null || !"Z_DWD".equals(userInfo.getCpCode()))) {
            //非排单账号退出 || 非排单人员账号 , 要进行上报
            locusParams.setDisplayReportMessage(true);
        } else {
            //排单 ，不上报
            locusParams.setDisplayReportMessage(false);
        }

        locusParams.setOpenLocation(true);


        locusParams.setTrackInterval(10);
        locusParams.setReportInterval(60);
        locusParams.setMaxCacheLocationAmount(500L);

        // Locus.init takes an Application, hence the cast of the application context.
        Locus.init((Application)context.getApplicationContext(), "trail_orderdispatch_up", locusParams);


    }

    public static void login(final Session session, final User user) {

        // Resetting first keeps a repeated login from registering each listener twice.
        clearListener();
        registerListener(new ACCSListener(context));
        registerListener(new UploadLogActionListener(context));
        registerListener(new Station20PushListener(context));
        /**
         * ACCS 登陆
         */
        mAccsClient.bindUser(user.getUserId());

        CDSSContext.bindUser(user.getUserId());

        // The listener for the delivery_msg_template topic only logs refreshes; the topic itself
        // is started by initTopics below.
        CDSS.addUpdateRefreshListener(
                "delivery_msg_template",
                new DataUpdateRefreshListener() {
                    @Override
                    public void onRefresh() {
                        android.util.Log.i(TAG, "dorado refresh event.");
                    }

                    @Override
                    public int refreshTime() {
                        return 2000;
                    }
                });

        CDSS.initTopics("delivery_msg_template");

        /**
         *  设置 轨迹 关联
         */

        User orderDispatchUser = CourierSDK.instance().accountService().userInfo("type_session_default");
        // When the default-session user exists with a non-empty id, it is attached as
        // multiDeviceIds before tracking starts, so the track carries that id.
        if(orderDispatchUser != null && !TextUtils.isEmpty(orderDispatchUser.getUserId())){
            ExtendParams extendParams = new ExtendParams();
            extendParams.addParams("multiDeviceIds", orderDispatchUser.getUserId());
            Locus.setExtendParams(extendParams);
        }

        /**
         * 启动 轨迹sdk
         */
        Locus.startTrack(context);

        /**
         * IM 登陆
         */
        IMInitialization.login(context, user);

        // Each getter reads session and user at the moment it is called, so it returns their
        // current values; the ecode and SSO token are always null.
        mAccsClient.setLoginInfo(new ILoginInfo() {
            @Override
            public String getSid() {
                String sessionC = session.getSession();
                Log.i(TAG , "accs login getSid: " + sessionC );
                return sessionC;
            }

            @Override
            public String getUserId() {
                Log.i(TAG , "accs login getUserId: " + user.getUserId() );
                return user.getUserId();
            }

            @Override
            public String getNick() {
                return user.getName();
            }

            @Override
            public String getEcode() {
                return null;
            }

            @Override
            public String getHeadPicLink() {
                return user.getAvatarUrl();
            }

            @Override
            public String getSsoToken() {
                return null;
            }

            @Override
            public boolean getCommentUsed() {
                return false;
            }
        });
    }

    /**
     * Reverses login: clears listeners so later pushes reach none, unbinds the ACCS and CDSS
     * users, and stops tracking.
     */
    public static void logout() {

        clearListener();
        mAccsClient.unbindUser();
        CDSSContext.unbindUser();

        Locus.endTrack(context);

        Log.i(TAG, "ACCS ---------> logout unbind user");
    }

    public static void dispatchMessage(byte[] data, String userid) {

        try {
            // The payload is decoded as UTF-8; only the first 300 characters are logged, but
            // listeners receive the full string.
            String strData = new String(data, "UTF-8");

            String printStr = strData.length() > 300 ? strData.substring(0 , 300) : strData;


            Log.i(TAG, "ACCS ---------> onData:" + printStr);

            // An exception from any listener is caught outside the loop, so it stops delivery to
            // the listeners after it for this message.
            for (IACCSListener listener : new ArrayList<>(accsListeners)) {
                listener.onData(strData , userid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, LOGOUT_KICK_BY_OTHER sends the JSON from getLogoutMsg(2), while
     * LOGOUT_KICK_BY_PHONE_BIND gets null and sends a null KEY_MSG extra.
     */
    public static void logoutAndSendToApp(int logoutType) {
        logoutAndSendToApp(getLogoutMsg(logoutType));
    }

    public static void logoutAndSendToApp(String msg) {
        // The intent goes straight to the app's messager, not through the system, and it is
        // dropped when no messager is set.
        IAppMessager appMessager = CourierSDK.instance().getAppMessager();

        if (appMessager != null) {
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            intent.putExtra(KEY_MSG, msg);
            appMessager.onReceive(context, intent);
        }
    }

    public static void kickUserSendToApp(KickedMsg msg) {
        IAppMessager appMessager = CourierSDK.instance().getAppMessager();

        if (appMessager != null) {
            Intent intent = new Intent(ACTION_BROAD_PUSH);
            intent.putExtra(KEY_MSG_KICK, msg);
            appMessager.onReceive(context, intent);
        }
    }

    public static void clearUserSendToApp() {
        IAppMessager appMessager = CourierSDK.instance().getAppMessager();

        if (appMessager != null) {
            Intent intent = new Intent(ACTION_BROAD_CLEAR_USER);
            appMessager.onReceive(context, intent);
        }
    }


    /**
     * Builds JSON with messageType 10000 and the given logoutType; for example, type 2 ends in
     * "logoutType":2}, and any type other than 1 or 2 returns null.
     */
    public static String getLogoutMsg(int logoutType) {

        String msg = null;

        if (logoutType == LOGOUT_KICK_BY_OTHER) {
            msg = "{\"alertMsg\":\"已在其他设备登录\",\"messageType\":\"10000\",\"logoutType\":" + logoutType + "}";
        } else if (logoutType == LOGOUT_BY_USER_SURE) {
            msg = "{\"alertMsg\":\"用户注销登录\",\"messageType\":\"10000\",\"logoutType\":" + logoutType + "}";
        }
        return msg;
    }


    private void initCDSS(Context context) {

        if (CourierSDK.instance().isDebug()) {
        }

        // Foreground state is set both through AppLifecycle here and through the sAppOnForeground
        // flag below.
        AppLifecycle.enterForeground();

        // CDSS sends through an AccsChannel that looks up the client tagged appKey, and receives
        // through a DoradoAccsService; both are registered before CDSSContext.init.
        DoradoBuilder.getInstance()
                .setKeepAliveChannel(new AccsChannel(appKey))
                .setKeepAliveChannelReceiver(new DoradoAccsService());

        CDSSContext.init(context, doradoGroup);

        CDSSContext.utdid = Environment.deviceID(context);

        CDSSContext.sAppOnForeground = true;

        initCDSSParams();
    }

    /**
     * Attaches the SDK version, plus the device model, brand and channel (under the key ttid), to
     * CDSS after init.
     */
    private void initCDSSParams() {

        CDSSContext.setAppVersion(CourierSDK.instance().getSdkVersion());

        CDSSContext.putKV("model", PhoneUtils.getModel());
        CDSSContext.putKV("brand", PhoneUtils.getBrand());

        CDSSContext.putKV("ttid", CourierSDK.instance().getChannel());
    }

}
