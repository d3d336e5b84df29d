/*
 * Callback that receives one value and returns a boolean result.
 */
package com.milavan.wireless.cache.loader.base;

public interface Action<T>{
	public boolean action(T t);
}
