package com.milavan.wireless.sdk.router.behavior.protocol;

/**
 * 路由流程定制化的protocol类
 */
public interface IBehavior {
	// 根路由protocol
}
