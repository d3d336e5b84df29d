/*
 * Receives the bind and unbind outcomes for an Alipay account; a successful bind carries user
 * info, and failures carry an error text.
 */
package com.milavan.login.service.callback;

import com.milavan.login.api.UserInfoDO;

public interface IAliPayCallback {

    // 绑定成功
    void onBindSuccess(UserInfoDO userInfo);
    // 解绑成功
    void onUnBindSuccess();
    // 绑定失败
    void onBindFailed(String errorInfo);
    // 解绑失败
    void onUnBindFailed(String errorInfo);
}
