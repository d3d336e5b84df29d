/*
 * Configures the CDSS data-sync client and binds the logged-in user to it. The singleton keeps the
 * first context it was given. init must run first: it picks the ACCS app key and Dorado group for
 * the SDK environment, builds the keep-alive channel, and initialises CDSSContext with device and
 * app parameters. login then binds a user-id provider, registers a refresh listener, declares the
 * delivery_msg_template topic and logs into IM. logout only unbinds the user.
 */
package com.milavan.sdk.msg;

import com.milavan.sdk.im.IMInitialization;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.milavan.bgx.accsmodule.AccsChannel;
import com.milavan.bgx.accsmodule.api.DoradoAccsService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.wireless.cdss.AppLifecycle;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.DataUpdateRefreshListener;
import com.milavan.wireless.cdss.DoradoBuilder;
import com.milavan.wireless.cdss.IUserReceiver;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.comon.TopicInitPriority;
import com.milavan.wireless.common.service.account.User;
import com.ut.device.UTDevice;

public class CDSSInitManager {


    private static final String ACCS_KEY = "YOUR_ACCS_APP_KEY";
    private static final String ACCS_KEY_DEBUG = "YOUR_ACCS_APP_KEY_DEBUG";
    private static final String DORADO_GROUP_PRERELEASE = "cpsdk_android_v1";
    /**
     * The prerelease and online groups are the same string. Only DAILY selects a different group.
     */
    private static final String DORADO_GROUP_DIALY = "cpsdk_android_YOUR_ACCS_APP_KEY_DEBUG_v1";
    private static final String DORADO_GROUP_ONLINE = "cpsdk_android_v1";
    private Context context;
    private String appKey;
    private String doradoGroup;
    private final String TAG = "CDSSInitManager";
    private CDSSInitManager(Context context) {
        this.context = context;
    }

    private static CDSSInitManager sInstance;

    /**
     * Once an instance exists, later context arguments are ignored and the original context is
     * kept for IM login and CDSS init.
     */
    public static CDSSInitManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CDSSInitManager.class) {
                sInstance = new CDSSInitManager(context);
            }
        }
        return sInstance;
    }

    public void login(String id, final User user) {
        // The receiver reads user.getUserId() each time it is asked, so it reflects the User
        // object that was passed in. The id parameter is not read.
        CDSSContext.bindUser(new IUserReceiver() {
            @Override
            public String getBindUserId() {
                return user.getUserId();
            }
        });

        CDSS.addUpdateRefreshListener("delivery_msg_template", new DataUpdateRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG,"dorado refresh event.");
            }

            @Override
            public int refreshTime() {
                // The listener returns 2000 as its refresh interval. onRefresh only logs.
                return 2000;
            }
        });

        // The topic is declared with version "1.0", a true flag and LOW init priority, under the
        // same name as the refresh listener registered above.
        CDSS.initTopics(
                new Topic("delivery_msg_template", "1.0", true,
                        TopicInitPriority.LOW));

        IMInitialization.login(this.context, user);
    }

    public void logout() {
        CDSSContext.unbindUser();
    }

    public void init(SDKEnv env, String appVersion , String ttid) {
        initCDSS(env, appVersion , ttid);
    }

    private void initCDSS(SDKEnv env, String appVersion , String ttid) {
        // initAppkey must come first, because AccsChannel and CDSSContext.init read appKey and
        // doradoGroup. Both fields are null before this call.
        initAppkey(env);
        AppLifecycle.enterForeground();
        DoradoBuilder.getInstance()
                .setKeepAliveChannel(new AccsChannel(appKey))
                .setKeepAliveChannelReceiver(new DoradoAccsService());
        CDSSContext.init(context, doradoGroup);
        // The foreground flag is set directly as well as through AppLifecycle.enterForeground(),
        // so CDSS starts out treating the app as foregrounded.
        CDSSContext.utdid = UTDevice.getUtdid(context);
        CDSSContext.sAppOnForeground = true;
        initCDSSParams(appVersion , ttid);
    }

    private void initAppkey(SDKEnv env) {

        // DAILY uses the debug key and daily group, and PRE_ONLINE uses the release key and
        // prerelease group. Any other value, including the online environment, falls through to
        // the release key and online group.
        switch (env) {
            case DAILY:
                this.appKey = ACCS_KEY_DEBUG;
                this.doradoGroup = DORADO_GROUP_DIALY;
                break;
            case PRE_ONLINE:
                this.appKey = ACCS_KEY;
                this.doradoGroup = DORADO_GROUP_PRERELEASE;
                break;
            default:
                this.appKey = ACCS_KEY;
                this.doradoGroup = DORADO_GROUP_ONLINE;
                break;
        }
    }

    private void initCDSSParams(String appVersion , String ttid) {
        CDSSContext.setAppVersion(appVersion);
        // Device model and brand come from android.os.Build, and ttid is passed through unchanged,
        // even if it is null.
        CDSSContext.putKV("model", Build.MODEL);
        CDSSContext.putKV("brand", Build.BRAND);
        CDSSContext.putKV("ttid", ttid);
    }

}
