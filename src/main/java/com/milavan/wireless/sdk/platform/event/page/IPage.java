/*
 * Contract for a page that has an id, a type and the object it wraps, and that holds the list of
 * events registered on it; release is called when the page is destroyed.
 */
package com.milavan.wireless.sdk.platform.event.page;

import com.milavan.wireless.sdk.platform.event.Event;

import java.util.List;

public interface IPage {
    /**
     * 获取某个页面的唯一标示
     */
    public String getId();

    /**
     * 获取某个页面的类型
     */
    String getType();

    /**
     * 获取这个类的实例
     */
    Object getInstance();

    /**
     * 把某个事件注册到特定的页面上
     */
    void regEvent(Event event);

    /**
     * 获取此页面上所有被监听的消息
     */
    List<Event> getRegEvents();

    /**
     * page销毁时的释放过程
     */
    void release();
}
