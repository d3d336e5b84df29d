/*
 * Reports an order on success, or a code and message on failure.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.IOrder;

/**
 * 包裹相关逻辑回调接口
 */
public interface ICallback {

    public void onSuccess(IOrder order);

    public void onFail(String code, String msg);
}
