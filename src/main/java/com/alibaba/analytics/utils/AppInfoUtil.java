package com.alibaba.analytics.utils;

import com.alibaba.analytics.core.Variables;
import com.ut.mini.core.sign.IUTRequestAuthentication;

/**
 * The app's analytics identity: app key of the request signer, channel and the signed-in user's
 * nick, as set up in the runtime settings.
 */
public class AppInfoUtil {
    public static String getAppkey() {
        IUTRequestAuthentication authentication = Variables.getInstance().getRequestAuthenticationInstance();
        return authentication == null ? null : authentication.getAppkey();
    }

    public static String getChannel() {
        return Variables.getInstance().getChannel();
    }

    public static String getLongLoginUsernick() {
        return Variables.getInstance().getLongLoginUserNick();
    }
}
