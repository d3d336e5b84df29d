package com.milavan.wireless.sdk.platform.event;

/**
 * @描述：事件通道
 */

public interface Indicator {

}
