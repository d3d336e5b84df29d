package com.milavan.wireless.sdk.router.behavior;

import com.milavan.wireless.sdk.router.behavior.protocol.IInterceptBehavior;

/**
 * 路由器拦截行为抽象类
 */
public abstract class InterceptBehavior implements IInterceptBehavior {
}
