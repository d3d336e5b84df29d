/*
 * Has one setter that an implementer uses to turn back-key interception on or off.
 */
package com.milavan.sdk.common.weex.base;

/**
 * 可以拦截back键
 */
public interface IBackKeyDispatcher {
    void setInterceptBack(boolean interceptBack);
}
