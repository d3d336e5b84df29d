// Stand-in for the real-identity SDK (a face-verification host service that is not here): each
// verification ends at once, on the main thread, as not verified.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static final String CODE_NOT_AVAILABLE = "-1";
    private static RPEnv sEnv;

    public static void init(Context context, RPEnv env) {
        sEnv = env;
    }

    public static void start(Context context, final String verifyToken, final RPEventListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onFinish(RPResult.AUDIT_NOT, CODE_NOT_AVAILABLE, "verification service not available for token " + verifyToken);
            }
        });
    }
}
