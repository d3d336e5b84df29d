/*
 * Describes a pluggable login flow: a caller sets a LoginCallback, then calls login(), and the
 * outcome comes back as success with a Session, failure with a code and message, or cancellation.
 * It also exposes the activity the flow runs in. The shared error codes are strings so they can be
 * passed straight to onFail.
 */
package com.milavan.login.service.callback;

import android.app.Activity;

import com.milavan.login.data.Session;

public interface ILogin {
    interface LoginCallback {
        void onSuccess(Session data);

        void onFail(String code, String msg);

        void onCancel();
    }
    /**
     * LoginCallbackWrapper substitutes this code when a failure arrives with a null code.
     */
    String ERROR_UNKNOW = "-1000";
    String ERROR_NATIVE = "-1001";   //客户端代码异常
    String ERROR_BIND_ALIPAY = "-1002";  //绑定支付宝失败
    String ERROR_IV_CANCELLED = "-1003"; //认证取消了

    String ERROR_NO_ALIPAY = "-1101"; // 未检测到支付宝客户端
    String ERROR_NO_AUTHCODE = "-1103"; // 未检测到Authcode
    String ERROR_NO_PHONE = "-1104"; // 未检测到phone
    String ERROR_PARAM = "-1105"; // 传入的参数为空
    String ERROR_USER_CANCEL = "-1106"; // 好麻烦，我不登了

    String ERROR_CHECK_SECURITY = "203";  //账号被风控风控了;

    /**
     * Holds 337, while the similarly named ERROR_NO_PERSON_ACCOUNT below holds 373; the two names
     * carry different values.
     */
    String ERROR_NO_PERSON_ACCOUTN = "337"; //没有个人账户
    String ERROR_GO_WRONG_ACCOUNT = "321";  //用户输错了支付宝

    String ERROR_MUTI_EACCOUNT ="383";//检测到多个账号
    String ERROR_USERID_WRONG ="382";

    String ERROR_NO_USERINFO = "300"; //通过authcode调用支付宝接口返回用户信息为空

    String ERROR_PHONE_ALEADY_USE = "313"; //手机号被使用，并且被风控
    String ERROR_NOT_REALNAME = "315"; //用户的支付宝因为反洗钱未实名认证
    String ERROR_ALIPAY_ALEADY_USE = "350"; //支付宝授权码使用次数过多导致接口被禁用
    String ERROR_NOT_BIND_ALIPAY = "329"; //支付宝账号未授权手机号（手机号无法获取）
    String ERROR_ALIPAY_385 = "385"; //芝麻分不足 （用户不能使用支付宝快速登录）
    String ERROR_NO_PERSON_ACCOUNT = "373"; //没有个人账户


    void setCallback(ILogin.LoginCallback callback);
    LoginCallback getCallback();
    Activity getActivity();

    void login();
}
