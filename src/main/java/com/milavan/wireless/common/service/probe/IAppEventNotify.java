package com.milavan.wireless.common.service.probe;

import android.app.Activity;

import com.milavan.wireless.common.service.probe.bean.NetInfo;

import java.util.Map;

/**
 * App事件通知执行
 * 网络异步得请求结果监听
 * APP生命周期回调
 * 各个业务场景事件的通知
 *
 */
public interface IAppEventNotify {
    /**
     * 通知网络请求信息到业务层
     */
    public void notifyNetRequest(final NetInfo info);

    /**
     * 通知网络请求返回结果信息
     */
    public void notifyNetResult(final NetInfo info);

    /**
     * 将APP生命周期变化的信息通知出去
     * @param eventId   生命周期事件id
     * @param activity  对应的Activity实体
     */
    public void notifyLifecycleEvent(int eventId, Activity activity);

    /**
     * 业务事件通知
     * @param eventId   业务事件id
     * @param data      事件对应的携带的数据
     */
    public void notifyBizEvent(int eventId, Map<String, Object> data);
}
