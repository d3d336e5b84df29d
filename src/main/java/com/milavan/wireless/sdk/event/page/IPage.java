/*
 * Describes a registered page: its registry id, lookup type, wrapped instance and the events
 * recorded against it.
 */
package com.milavan.wireless.sdk.event.page;

import com.milavan.wireless.sdk.event.GlobalEvent;

import java.util.List;

/**
 * Description: page 接口
 */
public interface IPage {

    String getId();

    String getType();

    Object getInstance();

    void regEvent(GlobalEvent event);

    List<GlobalEvent> getRegEvents();

    void release();
}
