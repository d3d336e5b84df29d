/*
 * Handles a notification-click intent by forwarding its "body" and "id" extras to the ACCS push
 * manager, then finishes. The dispatch runs only after BootManager reports the "WeexSdk" event and
 * then the "Accs" event. When no account is logged in and WelcomeActivity.isInit is false, it also
 * starts WelcomeActivity in a fresh task.
 */
package com.milavan.cs.home;

import android.content.Intent;
import android.util.Log;

import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.task.Action;
import com.milavan.wireless.task.BootManager;
import com.taobao.agoo.BaseNotifyClickActivity;

public class BgxNotifyClickActivity extends BaseNotifyClickActivity {

    private String TAG = BgxNotifyClickActivity.class.getSimpleName();

    @Override
    public void onMessage(Intent intent) {
        if (intent == null) {
            Log.i("DJDJDJ", "intent is null");
        } else {
            Log.i("DJDJDJ", intent.toString());
            final String msg = intent.getStringExtra("body");
            final String msgId = intent.getStringExtra("id");

            Log.i(TAG, "id: " + msgId + " msg: " + msg);
            Log.i(TAG, intent.toString());

            // The Accs wait is registered only inside the WeexSdk callback, so dispatch needs both
            // events, in that order. The final locals let the callbacks keep msg and msgId even if
            // they run after finish() below.
            BootManager.getInstance().waitEventInitAndGo("WeexSdk", new Action<String>() {
                @Override
                public void onAction(String s) {
                    Log.i("DJDJDJ", "boot dispatch");

                    BootManager.getInstance().waitEventInitAndGo("Accs", new Action<String>() {
                        @Override
                        public void onAction(String s) {
                            ACCSPushManager.getInstance().dispatchAgooMessage(msgId, msg, true);
                        }
                    });
                }
            });
        }
        // Catching Throwable keeps a failure in the SDK login check from skipping finish().
        // NEW_TASK|CLEAR_TASK replaces any existing task with the welcome screen.
        try {
            if (!CourierSDK.instance().accountService().isLogin() && !WelcomeActivity.isInit) {
                Intent intentWlecome = new Intent(this, WelcomeActivity.class);
                intentWlecome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentWlecome);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        finish();
    }
}
