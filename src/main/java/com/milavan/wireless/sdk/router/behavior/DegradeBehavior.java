package com.milavan.wireless.sdk.router.behavior;

import com.milavan.wireless.sdk.router.behavior.protocol.IDegradeBehavior;

/**
 * 路由器降级行为抽象类
 */
public abstract class DegradeBehavior implements IDegradeBehavior {
}
