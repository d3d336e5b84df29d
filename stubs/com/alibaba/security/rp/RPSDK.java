// Stand-in for the real-person verification SDK (a face-verification host service that is not
// here): every verification ends at once, on the main thread, as not verified (AUDIT_NOT).
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT {
        AUDIT_EXCEPTION, AUDIT_NOT, AUDIT_IN_AUDIT, AUDIT_PASS, AUDIT_FAIL;

        /** The result as a number, for logging. */
        public int getAudit() {
            return ordinal();
        }
    }

    public enum RPSDKEnv {
        RPSDKEnv_DAILY, RPSDKEnv_PRE, RPSDKEnv_ONLINE
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static RPSDKEnv sEnv;
    private static Context sContext;

    public static void initialize(RPSDKEnv env, Context context) {
        sEnv = env;
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static void start(String token, Context context, RPCompletedListener listener) {
        finish(listener);
    }

    public static void startVerifyByUrl(String url, Context context, RPCompletedListener listener) {
        finish(listener);
    }

    private static void finish(final RPCompletedListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT);
            }
        });
    }
}
