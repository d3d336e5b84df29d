package com.ali.user.open.core;

import android.content.Context;

import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.config.Environment;
import com.ali.user.open.ucc.UccService;

/** Stand-in for the member SDK: it starts at once and offers its trust-login service. */
public class AliMemberSDK {
    private static volatile Environment environment = Environment.ONLINE;
    private static final UccService UCC_SERVICE = new UccService();

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static void init(Context context, String site, InitResultCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return clazz == UccService.class ? (T) UCC_SERVICE : null;
    }
}
