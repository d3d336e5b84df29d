/*
 * Behavior hook that receives a route's Postcard in onPrecheck and returns a boolean.
 */
package com.milavan.wireless.sdk.router.behavior.protocol;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * 路由预检查protocol类
 */
public interface IPrecheckBehavior extends IBehavior {


	boolean onPrecheck(Postcard postcard);

}
