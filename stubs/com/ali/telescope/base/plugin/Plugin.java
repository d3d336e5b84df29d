// Stand-in for the performance-plugin framework's base class of plugins (it creates them and
// calls onCreate with the application, its context and the plugin's config).
package com.ali.telescope.base.plugin;

import android.app.Application;

import org.json.JSONObject;

public abstract class Plugin {
    protected Application mApplication;
    protected ITelescopeContext mTelescopeContext;
    protected JSONObject mConfig;

    public void onCreate(Application application, ITelescopeContext tContext, JSONObject configInfo) {
        mApplication = application;
        mTelescopeContext = tContext;
        mConfig = configInfo;
    }
}
