package com.milavan.wireless.sdk.router.behavior;

import com.milavan.wireless.sdk.router.behavior.protocol.IPrecheckBehavior;

/**
 * 路由器预检查行为抽象类
 */
public abstract class PrecheckBehavior implements IPrecheckBehavior {
}
