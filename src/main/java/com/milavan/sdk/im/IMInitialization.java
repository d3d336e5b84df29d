/*
 * Configures the shared IM engine and signs a user into it. initIMEngine maps the SDK environment
 * to the engine's environment type and wires in the RPC, switch, statistics, upload and log
 * modules. login builds a Contact from the user, logs it into the engine, mirrors unread counts
 * into shared preferences and generates the contact's avatar. initImageLoader separately registers
 * the image adapter used for loading pictures.
 */
package com.milavan.sdk.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.im.control.IMSwitchModule;
import com.milavan.sdk.msg.CNIMLog;
import com.milavan.sdk.msg.TopRpcModule;
import com.milavan.sdk.msg.UploadModule;
import com.milavan.sdk.user.entity.User;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.adapter.impl.img.ImageLoaderAdapter;
import com.milavan.wireless.concurrent.ThreadExecutor;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.UnreadCountChangeListener;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.support.strategy.AvatarStrategy;
import com.milavan.wireless.im.ui.support.ModuleRegister;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class IMInitialization {

    private static final String TAG = "IMInitialization";

    /**
     * The context the engine was set up with; the RPCs use it to show their errors.
     */
    public static WeakReference<Context> sWeakContext = new WeakReference<>(null);

    public static void initIMEngine(Context context, SDKEnv env) {
        // Uses the SDK's own channel and a fresh IMStatisticsModule.
        initIMEngine(context, env, CourierSDK.instance().getChannel(), new IMStatisticsModule());
    }

    /**
     * Sets the engine up for the environment, under the app channel given, with the given
     * statistics module.
     */
    public static void initIMEngine(Context context, SDKEnv env, String channel, IMStatisticsModule statisticsModule) {
        sWeakContext = new WeakReference<>(context);

        // DAILY is the fallback, so an env that matches none of the three branches, null included,
        // configures the daily environment.
        EnvType envType = EnvType.DAILY;
        if(SDKEnv.DAILY == env) {
            envType = EnvType.DAILY;
        } else if(SDKEnv.PRE_ONLINE == env) {
            envType = EnvType.PRE;
        } else if(SDKEnv.ONLINE == env) {
            envType = EnvType.ONLINE;
        }
        final EnvType finalEnvType = envType;
        Map<String, Object> extra = new HashMap<>();
        extra.put("OSSAccessId", "YOUR_OSS_ACCESS_ID");
        extra.put("OSSAccessKey", "YOUR_OSS_ACCESS_KEY");
        IMServiceEngine.getInstance()
                .configure(context, channel, finalEnvType)
                .setRpcModule(new TopRpcModule())
                .setSwitchModule(new IMSwitchModule())
                .setStatisticsModule(statisticsModule)
                .setExecutor(ThreadExecutor.THREAD_POOL_EXECUTOR)
                .setFileUpload(new UploadModule(context, finalEnvType))
                .setLog(new CNIMLog())
                .setExtra(extra)
                .config();
    }

    /**
     * The account of the last login through the account service.
     */
    public static com.milavan.wireless.common.service.account.User sUser;

    public static void login(final Context context, com.milavan.wireless.common.service.account.User user) {
        // Only this overload records sUser; the other overload leaves it unchanged.
        sUser = user;
        login(context, user.getUserId(), user.getName(), user.getPhone());
    }

    public static void login(final Context context, User user) {
        login(context, user.getUserId(), user.getName(), user.getPhone());
    }

    private static void login(final Context context, String userId, String name, String phone) {
        Contact contact = new Contact();
        // Long.valueOf throws NumberFormatException when the user id is null or not a decimal
        // number, and it does so before any engine call is made.
        contact.setUserId(Long.valueOf(userId));
        contact.setNick(name);
        contact.setName(name);
        contact.setMobile(phone);
        IMServiceEngine.getInstance().login(contact);

        // Each login registers another listener object. Changes flagged as coming from recent
        // contacts are ignored; all others are written to the badge preference.
        IMServiceEngine.getInstance().getConversationService()
                .registerUnreadCountListener(new UnreadCountChangeListener() {
                    @Override
                    public void onChange(boolean isFromRecentContacts, int totalUnreadCount) {
                        if (isFromRecentContacts) {
                            return;
                        }
                        setUnreadPreference(context, totalUnreadCount);
                    }
                });

        initAvatar(contact);
    }

    private static void initAvatar(Contact contact){
        // The strategy is initialized with null before the avatar for the new contact is
        // generated.
        AvatarStrategy.getInstance().initialize(null);
        AvatarStrategy.getInstance().generateAvatar(contact);
    }

    private static void setUnreadPreference(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("redpoint", Context.MODE_PRIVATE);
        // Counts above 99 are capped for the badge: 100 becomes "99+", 99 stays "99", and 0 is
        // stored as "0".
        String unreadCount = count > 99 ? "99+" : ("" + count);
        // commit writes synchronously on the calling thread.
        preferences.edit().putString("tab_message", unreadCount).commit();
    }


    public static void initImageLoader(Context context){
        // Registers ImageLoaderAdapter as the IImageAdapter implementation with isAdapterUrl set
        // to false. A failed registration is only logged, so the caller gets no signal of it.
        HashMap properties = new HashMap();
        properties.put("isAdapterUrl",false);
        boolean registerResult = ModuleRegister.register(context, IImageAdapter.class, ImageLoaderAdapter.class, properties);
        if(!registerResult){
            Log.e("MilavanIM", "Failed to register image adapter.");
        }
    }

}
