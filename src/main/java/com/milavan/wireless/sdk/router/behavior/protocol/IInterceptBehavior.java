/*
 * Behavior hook that receives a route's Postcard in onIntercept and returns a boolean.
 */
package com.milavan.wireless.sdk.router.behavior.protocol;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * 路由中间件protocol类
 */
public interface IInterceptBehavior extends IBehavior {

	boolean onIntercept(Postcard postcard);
}
