/*
 * Receives the final HybridResponse when a hybrid operation completes.
 */
package com.milavan.one.hybrid.common.base;

public interface IHybridCallback {
	/**
	 * 最终返回值
	 * @param data
	 */
	void onResult(HybridResponse data);
}
