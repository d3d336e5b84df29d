package com.ali.user.mobile.base.helper;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

/** Stand-in for the sign-in SDK's sender of its own broadcasts. */
public class BroadCastHelper {
    public static void sendBroadcast(LoginAction action) {
        LoginBroadcastHelper.sendBroadcast(DataProviderFactory.getApplicationContext(), action);
    }
}
