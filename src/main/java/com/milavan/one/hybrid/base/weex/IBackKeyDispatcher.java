/*
 * Lets a page turn back-key interception on or off.
 */
package com.milavan.one.hybrid.base.weex;

/**
 * <p>
 * 处理返回按键拦截的接口
 */

public interface IBackKeyDispatcher {
    void setInterceptBack(boolean intercept);

}
