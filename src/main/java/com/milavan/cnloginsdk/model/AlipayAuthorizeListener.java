/*
 * Receives an Alipay authorization outcome: a result, a cancel, or an error.
 */
package com.milavan.cnloginsdk.model;

public interface AlipayAuthorizeListener {
    public void onSuccess(AlipayAuthorizeResult result);
    public void onCancel();
    public void onError(int errorCode, String errMsg);
}
