/*
 * Base class for behaviors registered per path through Router.addCustomBehavior. Every hook
 * returns false, which lets routing continue, so a subclass overrides only the stages it needs.
 */
package com.milavan.wireless.sdk.router.behavior;

import com.alibaba.android.arouter.facade.Postcard;
import com.milavan.wireless.sdk.router.behavior.protocol.IDegradeBehavior;
import com.milavan.wireless.sdk.router.behavior.protocol.IInterceptBehavior;
import com.milavan.wireless.sdk.router.behavior.protocol.IPrecheckBehavior;

/**
 * 自定义防护行为类
 *
 * <p>
 * 提供拦截器各种方法的默认实现供外部拦截器继承
 */
public class CustomBehavior implements IPrecheckBehavior, IDegradeBehavior, IInterceptBehavior {

    /**
     * 预检查方法
     */
    @Override
    public boolean onPrecheck(Postcard postcard) {
        // An override that returns true makes BehaviorManager's matching do* call report an
        // interruption for this path.
        return false;
    }

    /**
     * 拦截方法
     */
    @Override
    public boolean onIntercept(Postcard postcard) {
        return false;
    }

    /**
     * 降级方法
     */
    @Override
    public boolean onDegrade(Postcard postcard) {
        return false;
    }
}
