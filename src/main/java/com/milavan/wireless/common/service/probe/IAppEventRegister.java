/*
 * Lets callers subscribe to and unsubscribe from three kinds of app events: network request
 * information, lifecycle changes as an event id with its Activity, and business events as an event
 * id with a data map. Each add method has a matching remove method, and every method reports its
 * outcome as a boolean.
 */
package com.milavan.wireless.common.service.probe;

import android.app.Activity;

import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.Action2;
import com.milavan.wireless.common.service.probe.bean.NetInfo;

import java.util.Map;

/**
 * App事件的注册服务
 *
 */
public interface IAppEventRegister {
    /**
     * 网络请求的相关监听
     */
    public boolean addNetWorkListener(Action<NetInfo> action);
    public boolean removeNetWorkListener(Action<NetInfo> action);

    /**
     * App生命周期变化相关
     */
    public boolean addLifecycleListener(Action2<Integer, Activity> action);
    public boolean removeLifecycleListener(Action2<Integer, Activity> action);

    /**
     * 业务事件相关回调
     */
    public boolean addBizEventListener(Action2<Integer, Map<String, Object>> action);
    public boolean removeBizEventListener(Action2<Integer, Map<String, Object>> action);


}
