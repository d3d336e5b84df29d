package com.milavan.wireless.sdk.platform.event.page;

/**
 * 原生侧 页面标记接口
 */
public interface INativePage {
}
