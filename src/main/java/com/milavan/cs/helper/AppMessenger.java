/*
 * Handles the app's custom push broadcast and logs the user out for either of two independent
 * signals. One is a JSON "push_msg" extra whose logoutType is 1; the other is a parcelable
 * "push_msg_kick" extra of the kicked type. Both checks run on the same intent, so one broadcast
 * can trigger logout twice. Every exception is caught and printed.
 */
package com.milavan.cs.helper;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.milavan.cs.model.PushMsg;
import com.milavan.sdk.common.helper.IAppMessenger;
import com.milavan.sdk.common.model.KickedMsg;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.push.bean.PushConstants;

public class AppMessenger implements IAppMessenger {

    private static final String TAG = "AppMessager";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i(TAG, intent.getAction());
            // 自己定义的action的名字方法
            if ("milavan.action.broadcast.push".equals(intent.getAction())) {
                String msg = intent.getStringExtra("push_msg");
                Log.i(TAG, "AppReceiver data: " + msg);
                if(null != msg) {
                    // If parsing throws or yields null, the catch below is reached and the kick
                    // check after it is skipped.
                    PushMsg pushMsg = JSON.parseObject(msg, PushMsg.class);
                    if (pushMsg.logoutType == 1) {
                        logout(context);
                    }
                }
                KickedMsg kickedMsg = intent.getParcelableExtra("push_msg_kick");
                if (null != kickedMsg && kickedMsg.messageType == PushConstants.MSG_BE_KICKED) {
                    logout(context);
                    Log.i(TAG, "AppReceiver -------> 被踢: " + msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records when the phone was bound to the account.
     */
    public static void keepPhoneBindTime() {
        // Stores the current epoch milliseconds under "phone_bind_time".
        PreferencesUtils.setValue("phone_bind_time", System.currentTimeMillis());
    }

    private void logout(Context context) {
        // Logout here means only navigating to the login screen, which clears the task.
        Navigator.navigateToLogin(context, null);
    }
}
