package com.taobao.login4android;

import android.content.Context;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

/**
 * Stand-in for the sign-in SDK. There is no sign-in service in this build: no session ever exists,
 * a login request is answered with a login-failed broadcast, and the SDK's own pages (nick change,
 * identity verification) report failure the same way.
 */
public class Login {
    private static Context context;
    private static DefaultTaobaoAppProvider appProvider;

    public static void init(Context context, String ttid, String appVersion, LoginEnvType envType,
                            DefaultTaobaoAppProvider provider) {
        Login.context = context == null ? null : context.getApplicationContext();
        appProvider = provider;
        DataProviderFactory.setApplicationContext(context);
        if (provider != null) {
            provider.setEnvType(envType == null ? LoginEnvType.ONLINE.getSdkEnvType() : envType.getSdkEnvType());
            DataProviderFactory.setDataProvider(provider);
        }
    }

    public static boolean checkSessionValid() {
        return false;
    }

    public static String getUserId() {
        return null;
    }

    public static String getSid() {
        return null;
    }

    public static String getNick() {
        return null;
    }

    public static String getOneTimeToken() {
        return null;
    }

    public static void login(boolean showUI) {
        login(showUI, null);
    }

    public static void login(boolean showUI, Bundle bundle) {
        LoginBroadcastHelper.sendBroadcast(context, LoginAction.NOTIFY_LOGIN_FAILED);
    }

    public static void logout(Context ctx) {
        LoginBroadcastHelper.sendBroadcast(ctx != null ? ctx : context, LoginAction.NOTIFY_LOGOUT);
    }

    public static void navByScene(Context ctx, String scene) {
        navByScene(ctx, scene, 0);
    }

    public static void navByScene(Context ctx, String scene, int site) {
    }

    public static void navToIVByScene(Context ctx, String scene) {
        LoginBroadcastHelper.sendBroadcast(ctx != null ? ctx : context, LoginAction.NOTIFY_IV_FAIL);
    }
}
