/*
 * Contract for recording control clicks, with ILifeCircle's initialize and recycle: ctrlClick
 * overloads name a control and may add a page name, an action event, an extra string or a
 * key/value map.
 */
package com.milavan.wireless.im.module.monitor;

import com.milavan.wireless.im.module.ILifeCircle;

import java.util.HashMap;

/**
 * 统计模块，用于一些采集数据
 *
 */
public interface IStatisticsModule extends ILifeCircle {
    void ctrlClick(String controlName);
    void ctrlClick(String pageName, String eventId);
    void ctrlClick(String pageName, String controlName, String actionEvent,String extra);
    void ctrlClick(String pageName, String controlName, String actionEvent);
    void ctrlClick(String controlName, String actionEvent, HashMap<String, String> kvs);
    void ctrlClick(String controlName, HashMap<String, String> kvs);
}
