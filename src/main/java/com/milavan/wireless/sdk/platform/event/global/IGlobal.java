package com.milavan.wireless.sdk.platform.event.global;

/**
 * 指的是全局事件
 */
public interface IGlobal {
}
