/*
 * Behavior hook that receives a route's Postcard in onDegrade and returns a boolean.
 */
package com.milavan.wireless.sdk.router.behavior.protocol;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * 路由降级处理protocol类
 */
public interface IDegradeBehavior extends IBehavior {


	boolean onDegrade(Postcard postcard);

}
