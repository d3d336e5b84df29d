package com.milavan.sdk.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.im.control.IMSwitchModule;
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

import java.util.HashMap;
import java.util.Map;

public class IMInitialization {

    private static final String TAG = "IMInitialization";

    public static void initIMEngine(Context context, SDKEnv env) {

        // Any environment not matched below falls back to DAILY.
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
        // The engine is configured once with all modules before config() is called. Login relies
        // on the configured engine.
        IMServiceEngine.getInstance()
                .configure(context, CourierSDK.instance().getChannel(), finalEnvType)
                .setRpcModule(new TopRpcModule())
                .setSwitchModule(new IMSwitchModule())
                .setStatisticsModule(new IMStatisticsModule())
                .setExecutor(ThreadExecutor.THREAD_POOL_EXECUTOR)
                .setFileUpload(new UploadModule(context, finalEnvType))
                .setLog(new CNIMLog())
                .setExtra(extra)
                .config();
    }

    public static void login(final Context context, User user) {
        Contact contact = new Contact();
        // Long.valueOf throws NumberFormatException if the user id is null or not numeric, and
        // login stops before the engine is called.
        contact.setUserId(Long.valueOf(user.getUserId()));
        contact.setNick(user.getName());
        contact.setName(user.getName());
        contact.setMobile(user.getPhone());
        IMServiceEngine.getInstance().login(contact);

        IMServiceEngine.getInstance().getConversationService()
                .registerUnreadCountListener(new UnreadCountChangeListener() {
                    @Override
                    public void onChange(boolean isFromRecentContacts, int totalUnreadCount) {
                        // Counts coming from recent contacts are skipped, so only the overall
                        // message count drives the tab badge.
                        if (isFromRecentContacts) {
                            return;
                        }
                        setUnreadPreference(context, totalUnreadCount);
                    }
                });

        // The avatar is generated after login, from the same contact that was logged in.
        initAvatar(contact);
    }

    private static void initAvatar(Contact contact){
        AvatarStrategy.getInstance().initialize(null);
        AvatarStrategy.getInstance().generateAvatar(contact);
    }

    private static void setUnreadPreference(Context context, int count) {
        SharedPreferences preferences = context.getSharedPreferences("redpoint", Context.MODE_PRIVATE);
        // The badge text is capped for display, e.g. 150 becomes "99+" and 7 stays "7".
        String unreadCount = count > 99 ? "99+" : ("" + count);
        // commit() writes synchronously, so readers of the "redpoint" file see the new value as
        // soon as this returns.
        preferences.edit().putString("tab_message", unreadCount).commit();
    }


    public static void initImageLoader(Context context){
        HashMap properties = new HashMap();
        properties.put("isAdapterUrl",false);
        // A failed registration is only logged, and initialization continues without the adapter.
        boolean registerResult = ModuleRegister.register(context, IImageAdapter.class, ImageLoaderAdapter.class, properties);
        if(!registerResult){
            Log.e("MilavanIM", "Failed to register image adapter.");
        }
    }

}
