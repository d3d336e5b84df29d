/*
 * Decides survival across a region change and receives region change events.
 */
package com.alipay.mobile.framework.region;

/**
 * 实现此接口的对象以存活在对应Region 中
 */
public interface MultiRegionAware {

    boolean surviveRegionChange(String from, String to);

    void onRegionChangeEvent(int eventType, RegionChangeParam param);

}
