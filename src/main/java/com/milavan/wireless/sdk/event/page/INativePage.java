package com.milavan.wireless.sdk.event.page;

/**
 * 原生页面标记接口
 */
public interface INativePage {
}
