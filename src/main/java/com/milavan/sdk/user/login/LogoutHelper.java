/*
 * Logs the user out across several subsystems and tells the host app through a JSON push-style
 * message. logout stops push, unregisters the battery receiver, starts the account logout, deletes
 * the local cp-home account file, sends the message, and then logs out the Octans and domain
 * managers. None of these steps waits for the doLogout callback.
 */
package com.milavan.sdk.user.login;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.domain.DomainManager;
import com.milavan.one.hybrid.common.utils.FileUtil;
import com.milavan.sdk.common.helper.IAppMessenger;
import com.milavan.sdk.receiver.BatteryReceiver;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.push.OctansInitManager;
import com.milavan.wireless.common.service.Action;
import com.litesuits.common.io.FileUtils;

import java.io.File;

public class LogoutHelper {
    /**
     * These values become the "logoutType" field of the message built by getLogoutMsg.
     */
    public static final int LOGOUT_BY_USER_SURE = 1;
    public static final int LOGOUT_KICK_BY_OTHER = 2;

    public static void logout(Context context, Action<Boolean> callback) {
        ACCSPushManager.getInstance().logout();
        BatteryReceiver.unregister(context);
        LoginManager.doLogout(callback);

        // 退出前清理cp-home账号信息
        cpHomeLogout(context);

        logoutAndSendToApp(context, LOGOUT_BY_USER_SURE);
        OctansInitManager.getInstance(context).logout();
        DomainManager.getInstance().logout();
    }

    /**
     * 退出cp-home登录
     */
    private static void cpHomeLogout(Context context) {
        try {
            String path = "/test/cp_account_info";
            FileUtil.checkAndCreatePath(context, path, true);
            // Errors are logged and not rethrown, so the rest of logout still runs.
            FileUtils.forceDelete(new File(context.getFilesDir().getAbsolutePath() + path));
        } catch (Exception e) {
            com.milavan.sdk.common.util.Log.e("cpHomeLogout", android.util.Log.getStackTraceString(e));
        }
    }

    private static void logoutAndSendToApp(Context context, int logoutType) {
        String logoutMsg = getLogoutMsg(logoutType);
        logoutAndSendToApp(context, logoutMsg);
    }
    /**
     * Does nothing if ConfigService or its messenger is missing. The intent goes straight to the
     * messenger's onReceive, not through a system broadcast.
     */
    public static void logoutAndSendToApp(Context context, String logoutMsg) {
        BgxConfigService configurator = (BgxConfigService) ServiceContainer
                .getInstance().getService("ConfigService");
        if(configurator == null){
            return ;
        }
        IAppMessenger appMessenger = configurator.appMessenger;
        if (appMessenger != null) {
            Intent intent = new Intent("milavan.action.broadcast.push");
            intent.putExtra("push_msg", logoutMsg);
            appMessenger.onReceive(context, intent);
        }
    }

    /**
     * For example, type 1 gives the message ending in "logoutType":1}. Any unknown type returns
     * null, which is then sent as the push_msg extra.
     */
    private static String getLogoutMsg(int logoutType) {

        if (logoutType == LOGOUT_KICK_BY_OTHER) {
            return "{\"alertMsg\":\"已在其他设备登录\",\"messageType\":\"10000\",\"logoutType\":" + logoutType + "}";
        } else if (logoutType == LOGOUT_BY_USER_SURE) {
            return "{\"alertMsg\":\"用户注销登录\",\"messageType\":\"10000\",\"logoutType\":" + logoutType + "}";
        }

        return null;
    }

}
