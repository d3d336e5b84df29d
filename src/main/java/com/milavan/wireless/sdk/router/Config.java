/*
 * Holds the settings that Router.init reads: the Application, the default scheme and host used by
 * Router.build(path), and the log and debug switches. Each setter stores its value and returns the
 * same instance, so calls can be chained. Nothing is validated here. Router.checkConfig rejects a
 * missing Application or a blank scheme or host when init runs, and Router reads the fields
 * directly through package access.
 */
package com.milavan.wireless.sdk.router;

import android.app.Application;

/**
 * Router初始化配置
 *
 * <p>
 * 初始化配置的参数包括：
 * 1.Application，初始化时必须设置
 * 2.URI默认的scheme，路由器提供根据基本参数来拼接URI的方法，此处设置默认的scheme供使用
 * 3.URI默认的host，路由器提供根据基本参数来拼接URI的方法，此处设置默认的host供使用
 * 4.是否启用路由器打印调试日志
 * 5.是否启用路由器调试模式
 *
 * PS1: 注意，Application、默认scheme、host都必须设置，否则初始化失败
 */
public class Config {

    // 启动Application
    Application mApplication;
    // 路由器默认scheme
    String mDefScheme;
    // 路由器默认host
    String mDefHost;
    // 是否显示路由器日志
    boolean mOpenLog;
    // 是否开启路由器调试模式
    boolean mDebugable;

    public Config application(Application mApplication) {
        this.mApplication = mApplication;
        return this;
    }

    public Config log(boolean mOpenLog) {
        this.mOpenLog = mOpenLog;
        return this;
    }

    /**
     * Both values are stored exactly as given, and Router trims them only when it builds a URI.
     */
    public Config schemeHost(String scheme, String host) {
        this.mDefScheme = scheme;
        this.mDefHost = host;
        return this;
    }

    /**
     * Setting false does not switch debug mode off, because Router.init only acts on true.
     */
    public Config debugable(boolean debugable) {
        this.mDebugable = debugable;
        return this;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isOpenLog() {
        return mOpenLog;
    }

    public String getDefScheme() {
        return mDefScheme;
    }

    public String getDefHost() {
        return mDefHost;
    }

    public boolean isDebugable() {
        return mDebugable;
    }

    @Override
    public String toString() {
        return "Config{" +
                "app=" + mApplication +
                ", openlog=" + mOpenLog +
                ", scheme=" + mDefScheme +
                ", host=" + mDefHost +
                ", debugable=" + mDebugable +
                '}' + "\n";
    }
}
