// Stand-in for the analytics SDK's runtime settings (an analytics host not in this build): what
// the SDK's initialisation sets (context, signer, app version, channel, upload URL, debug key, the
// signed-in user's nick) is kept and read back.
package com.alibaba.analytics.core;

import android.content.Context;

import com.ut.mini.core.sign.IUTRequestAuthentication;

public class Variables {
    private static final Variables INSTANCE = new Variables();
    private Context context;
    private IUTRequestAuthentication requestAuthentication;
    private String appVersion;
    private String channel;
    private String transferUrl;
    private String debugKey;
    private String longLoginUserNick;

    public static Variables getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, IUTRequestAuthentication requestAuthentication, String channel,
                                  String transferUrl) {
        this.context = context;
        this.requestAuthentication = requestAuthentication;
        this.channel = channel;
        this.transferUrl = transferUrl;
    }

    public Context getContext() {
        return context;
    }

    public IUTRequestAuthentication getRequestAuthenticationInstance() {
        return requestAuthentication;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public String getDebugKey() {
        return debugKey;
    }

    public void setDebugKey(String debugKey) {
        this.debugKey = debugKey;
    }

    public String getLongLoginUserNick() {
        return longLoginUserNick;
    }

    public void setLongLoginUserNick(String longLoginUserNick) {
        this.longLoginUserNick = longLoginUserNick;
    }
}
