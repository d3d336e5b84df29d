package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.UserLoginActivity;

import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.UUID;

/**
 * Stand-in for the sign-in SDK. There is no sign-in service in this build: the account that the
 * setting -Dlogin.user=userId:nick names is the one a user signs in with. A login request signs it
 * in (the session getters answer, with a new session id) and opens the SDK's login page, which runs
 * the app's login filters and reports the login with the login-success broadcast. With no setting
 * no session exists and a login request is answered with a login-failed broadcast; the SDK's own
 * pages (nick change, identity verification) report failure the same way.
 */
public class Login {
    private static Context context;
    private static DefaultTaobaoAppProvider appProvider;
    private static volatile String userId;
    private static volatile String nick;
    private static volatile String sid;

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
        return sid != null;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSid() {
        return sid;
    }

    public static String getNick() {
        return nick;
    }

    /** A new token of the session for each call, as the app's own server exchanges it once. */
    public static String getOneTimeToken() {
        return sid == null ? null : UUID.randomUUID().toString();
    }

    public static void login(boolean showUI) {
        login(showUI, null);
    }

    public static void login(boolean showUI, Bundle bundle) {
        String account = System.getProperty("login.user", "");
        int colon = account.indexOf(':');
        if (colon <= 0 || context == null) {
            LoginBroadcastHelper.sendBroadcast(context, LoginAction.NOTIFY_LOGIN_FAILED);
            return;
        }
        userId = account.substring(0, colon);
        nick = account.substring(colon + 1);
        sid = UUID.randomUUID().toString();
        context.startActivity(new Intent(context, UserLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void logout(Context ctx) {
        userId = null;
        nick = null;
        sid = null;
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
