/*
 * Adds onFail, which receives an int code and an error message.
 */
package com.milavan.one.hybrid.common.base;

public interface IAction2<T>
		extends IAction<T> {
	/**
	 * 失败回调
	 * 
	 * @param code
	 * @param errorMsg
	 */
	void onFail(int code, String errorMsg);
}
