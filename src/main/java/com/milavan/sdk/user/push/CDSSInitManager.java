/*
 * Sets up the CDSS data-sync client for this SDK and ties it to the logged-in user. init chooses
 * an app key and a group for the current SDK environment and builds the keep-alive channel with
 * that key. It then initializes CDSSContext with the group and stores the device id, the
 * foreground state and device and version key-values. login binds a supplier of the user id,
 * listens for refreshes of the delivery_msg_template topic, initializes that topic and then logs
 * the user into IM. logout only unbinds the user.
 */
package com.milavan.sdk.user.push;

import android.content.Context;
import android.util.Log;

import com.milavan.bgx.accsmodule.AccsChannel;
import com.milavan.bgx.accsmodule.api.DoradoAccsService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.Environment;
import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.user.entity.Session;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.cdss.AppLifecycle;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DataUpdateRefreshListener;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.cdss.IUserReceiver;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.comon.TopicInitPriority;

public class CDSSInitManager {
    private final String TAG = "CDSSInitManager";
    private static final String DORADO_GROUP_ONLINE = "cpsdk_android_v1";
    private static final String DORADO_GROUP_PRERELEASE = "cpsdk_android_v1";
    private static final String DORADO_GROUP_DIALY = "cpsdk_android_YOUR_ACCS_DEBUG_APP_KEY_v1";
    private static final String ACCS_KEY = "YOUR_ACCS_APP_KEY";//线上和预发APPKEY相同
    private static final String ACCS_KEY_DEBUG = "YOUR_ACCS_DEBUG_APP_KEY";


    private String appKey;
    private String doradoGroup;

    private static CDSSInitManager sInstance;
    private Context context;

    private CDSSInitManager(Context context) {
        this.context = context;
    }


    /**
     * The context from the first call is kept in the single instance; contexts passed to later
     * calls are ignored.
     */
    public static CDSSInitManager getInstance(Context context) {
        if(sInstance == null){
            synchronized (CDSSInitManager.class){
                sInstance = new CDSSInitManager(context);
            }
        }
        return sInstance;
    }

    public void login(Session session, final User user) {
        CDSSContext.bindUser(new IUserReceiver() {
            @Override
            public String getBindUserId() {
                // Read on each request, so CDSS gets whatever id the given User returns at that
                // moment.
                return user.getUserId();
            }
        });
        // The listener is added before initTopics below registers the same topic name.
        CDSS.addUpdateRefreshListener("delivery_msg_template", new DataUpdateRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "dorado refresh event.");
            }

            @Override
            public int refreshTime() {
                return 2000;
            }
        });
        // Registers the topic at version 1.0 with LOW init priority.
        CDSS.initTopics(new Topic("delivery_msg_template", "1.0", true, TopicInitPriority.LOW));
        IMInitialization.login(context,user);
    }

    public void logout() {
        CDSSContext.unbindUser();
    }

    public void init() {
        initCDSS();
    }


    private void initCDSS(){
        // Must run first: the channel and CDSSContext.init below read appKey and doradoGroup,
        // which stay null until it sets them.
        initAppkey();
        CourierSDK.instance().isDebug();
        AppLifecycle.enterForeground();
        DoradoBuilder.getInstance()
                .setKeepAliveChannel(new AccsChannel(appKey))
                .setKeepAliveChannelReceiver(new DoradoAccsService());
        CDSSContext.init(context, doradoGroup);
        CDSSContext.utdid = Environment.deviceID(context);
        CDSSContext.sAppOnForeground = true;//程序前台运行

        initCDSSParams();
    }

    private void initAppkey(){
        // DAILY gets the debug key and its own group. PRE_ONLINE and every other environment get
        // the shared key, and the pre-release and online group strings are identical, so only
        // DAILY differs.
        switch (CourierSDK.instance().getSdkEnv()){
            case DAILY:
                //join the test environment
                appKey = ACCS_KEY_DEBUG;
                doradoGroup = DORADO_GROUP_DIALY;
                break;
            case PRE_ONLINE:
                //join the pre-release environment
                appKey = ACCS_KEY;
                doradoGroup = DORADO_GROUP_PRERELEASE;
                break;
            default:
                //join the online environment
                appKey = ACCS_KEY;
                doradoGroup = DORADO_GROUP_ONLINE;
                break;
        }
    }

    private void initCDSSParams(){
        // Reports the SDK version as the app version and adds model, brand and channel as
        // key-values.
        CDSSContext.setAppVersion(CourierSDK.instance().getSdkVersion());
        CDSSContext.putKV("model", PhoneUtils.getModel());
        CDSSContext.putKV("brand", PhoneUtils.getBrand());
        CDSSContext.putKV("ttid", CourierSDK.instance().getChannel());
    }

}
