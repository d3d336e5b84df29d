package com.milavan.minisdk.temp;

import android.app.Activity;

import java.util.HashMap;

/**
 * Plugins are registered by class with MiniTemp. handleEvent returns whether the event was
 * handled.
 */
public interface MiniPlugin {

    /**
     * MiniSDK初始化
     */
    void onInitialized();

    /**
     * MiniSDK销毁
     */
    void onFinalized();

    /**
     * 根据Event类型处理业务
     *
     * @param activity
     * @param params   action/params
     * @param callback 返回Json
     * @return
     */
    boolean handleEvent(Activity activity, HashMap<String, Object> params, PluginCallback callback);
}
