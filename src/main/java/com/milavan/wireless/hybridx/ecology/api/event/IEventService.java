package com.milavan.wireless.hybridx.ecology.api.event;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;

public interface IEventService extends IProvider {

    /**
     * Declared for implementations; not referenced by the calls shown here.
     */
    String DEFAULT_GROUP_ID = "default_group_id";

    /**
     * Hybridx监听事件
     * @param activityKey 当前Activity的Key
     * @param eventName 监听事件名
     * @param eventListener 事件监听回调
     * @return onEvent是否成功
     */
    boolean onEvent(String activityKey, String eventName, EventListener eventListener);

    /**
     * Hybridx移除监听事件
     * @param activityKey 当前Activity的Key
     * @param eventName 监听事件名
     * @param id 事件唯一标识
     * @return 移除监听事件是否成功
     */
    boolean offEvent(String activityKey, String eventName, String id);

    /**
     * 发送事件
     * @param activityKey 当前Activity的Key
     * @param eventName 事件名
     * @param eventData 事件携带内容
     * @return 发送事件是否成功
     */
    boolean postEvent(String activityKey, String eventName, JSONObject eventData);

    /**
     * 发送全局事件
     * @param eventName 事件名
     * @param eventData 事件携带内容
     * @return 发送全局事件是否成功
     */
    boolean postGlobalEvent(String eventName, JSONObject eventData);

}
