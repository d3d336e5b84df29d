/*
 * Sets up the IM engine for an SDK environment and account, and separately registers an image
 * adapter. initIMEngine maps SDKEnv to EnvType and builds a module registry with RPC, switch,
 * statistics, executor and OSS upload modules. It then builds and initializes the engine with the
 * numeric account id. It registers an unread-count listener that mirrors each new count into
 * SharedPreferences. The context must be an Application, because the engine builder receives it
 * cast to one.
 */
package com.milavan.sdk.im;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.milavan.sdk.CourierSDK;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.im.control.IMSwitchModule;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.adapter.impl.img.ImageLoaderAdapter;
import com.milavan.wireless.concurrent.ThreadExecutor;
import com.milavan.wireless.im.IEngineCallback;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.UnreadCountChangeListener;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.module.ModuleRegistry;
import com.milavan.wireless.im.module.ModuleRegistryBuilder;
import com.milavan.wireless.im.ui.support.ModuleRegister;

import java.util.HashMap;
import java.util.Map;

public class IMIniter {
    private final static String TAG = "IM_INITER";


    public static void initIMEngine(final Context context, SDKEnv stage, String accountId) {
        // DAILY is the default, so any stage that matches none of the three branches (null
        // included) keeps it. For example, PRE_ONLINE maps to EnvType.PRE.
        EnvType env = EnvType.DAILY;
        if (SDKEnv.DAILY == stage) {
            env = EnvType.DAILY;
        } else if (SDKEnv.PRE_ONLINE == stage) {
            env = EnvType.PRE;
        } else if (SDKEnv.ONLINE == stage) {
            env = EnvType.ONLINE;
        }

        // The upload module receives the same context and the env chosen above.
        ModuleRegistry registry = new ModuleRegistryBuilder()
                .rpcModule(new TopRpcModule())
                .switchModule(new IMSwitchModule())
                .statisticsModule(new IMStatisticsModule())
                .executor(ThreadExecutor.THREAD_POOL_EXECUTOR)
                .fileUploadModule(new OssCredentialUploadModule(context, env)).build();

        Map<String, String> properties = new HashMap<String, String>();
        properties.put("OSSAccessId", "YOUR_OSS_ACCESS_ID");
        properties.put("OSSAccessKey", "YOUR_OSS_ACCESS_KEY");

        // appCode is the channel reported by CourierSDK. The (Application) cast throws
        // ClassCastException for an Activity or other non-Application context.
        IMServiceEngine engine = new IMServiceEngine.Builder().setLog(new CNIMLog()).appCode(CourierSDK.instance().getChannel()).application((Application) context).envType(env).moduleRegister(registry).build();
        // Long.valueOf throws NumberFormatException for a null or non-numeric accountId, before
        // the engine is initialized.
        long accountLongId = Long.valueOf(accountId);
        // The callback only logs; neither authCode nor the error code and message are kept.
        engine.initialize(accountLongId, new IEngineCallback() {
            @Override
            public void onInfo(int authCode) {
                Log.i(TAG, "Initialize the engine successfully.");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e(TAG, "Failed to initialize the engine.");
            }
        });
        if (engine != null) {
            // The listener is registered as soon as initialize returns, not from onInfo.
            ConversationService iConversationService = engine.getConversationService();
            iConversationService.registerUnreadCountListener(new UnreadCountChangeListener() {
                @Override
                public void onChange(boolean b, final int newUnreadCount) {
                    // The boolean argument is ignored; only the new count is stored.
                    setUnreadPreference(context, newUnreadCount);
                }
            });
        }


    }

    /**
     * Formats the count for display and saves it under "tab_message" in the private "redpoint"
     * file. For example, 150 becomes "99+", 99 stays "99", and 0 becomes "0". commit writes
     * synchronously on the listener's calling thread.
     */
    private static void setUnreadPreference(Context context, int cout) {
        SharedPreferences preferences = context.getSharedPreferences("redpoint", Context.MODE_PRIVATE);
        String unreadCount = "";
        if (cout > 99) {
            unreadCount = "99+";
        } else {
            unreadCount = cout + "";
        }
        preferences.edit().putString("tab_message", unreadCount).commit();
    }


    public static void initImageLoader(Context context) {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("isAdapterUrl", false);
        // A false return is logged and ends the method; success needs no further step.
        boolean bRet = ModuleRegister.register(context, IImageAdapter.class, ImageLoaderAdapter.class, paramMap);
        if (!bRet) {
            Log.e("MilavanIM", "Failed to register image adapter.");
            return;
        }
    }

}
