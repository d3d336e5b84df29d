package com.alipay.mobile.framework.app;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * An app running inside the client, known by its app id, with the scene params it was started with.
 * The framework creates it (onCreate, then onStart) and destroys it (onDestroy).
 */
public abstract class MicroApplication {
    private String appId;
    private Bundle sceneParams;
    private MicroApplicationContext microApplicationContext;
    private boolean isPrevent;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Bundle getSceneParams() {
        return sceneParams;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    /** Whether the app is kept from being finished by the framework. */
    public void setIsPrevent(boolean isPrevent) {
        this.isPrevent = isPrevent;
    }

    public final void create(MicroApplicationContext context, Bundle params) {
        microApplicationContext = context;
        sceneParams = params;
        onCreate(params);
        onStart();
    }

    /** Brings the running app back with new params. */
    public final void restart(Bundle params) {
        onRestart(params);
    }

    public final void destroy(Bundle params) {
        onStop();
        onDestroy(params);
    }

    protected void onCreate(Bundle params) {
    }

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onRestart(Bundle params) {
    }

    protected void onDestroy(Bundle params) {
    }

    public boolean canRestart(Bundle params) {
        return true;
    }

    public String getEntryClassName() {
        return null;
    }

    private com.alipay.mobile.framework.app.stack.AppExtInfo extInfo;

    /** The id of the app this one was started from; the framework here does not record it. */
    public String getSourceId() {
        return null;
    }

    public void setSceneParams(Bundle sceneParams) {
        this.sceneParams = sceneParams;
    }

    /** The app's extra info, made on first use. */
    public synchronized com.alipay.mobile.framework.app.stack.AppExtInfo getExtInfo() {
        if (extInfo == null) {
            extInfo = new com.alipay.mobile.framework.app.stack.AppExtInfo(this);
        }
        return extInfo;
    }
}
