package com.ut.mini;

import android.app.Application;

/**
 * Stand-in for the analytics SDK's entry point. It keeps the application description and the user
 * account and hands out one local tracker; nothing is uploaded.
 */
public class UTAnalytics {
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private UTTracker mDefaultTracker = new UTTracker();
    private Application application;
    private IUTApplication utApplication;
    private String userNick;
    private String userId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
        if (utApplication != null) {
            mDefaultTracker.setGlobalProperty("_field_app_version", utApplication.getUTAppVersion());
            mDefaultTracker.setGlobalProperty("_field_channel", utApplication.getUTChannel());
        }
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
        mDefaultTracker.setGlobalProperty("_field_user_nick", userNick);
        mDefaultTracker.setGlobalProperty("_field_user_id", userId);
    }

    public void updateUserAccount(String userNick, String userId, String openId) {
        updateUserAccount(userNick, userId);
    }
}
