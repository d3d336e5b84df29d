/*
 * Delivers a batch of cards with a flag saying whether more remain, or reports a failure.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.Collection;

/**
 * 结果回调
 */
public interface IResultCallback {

    public void onSuccess(Collection<ICard> result, boolean hasmore);

    public void onFail(String code, String msg);
}
