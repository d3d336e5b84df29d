package com.milavan.cnloginsdk.constant;

/** Errors of binding the payment account. */
public enum AlipayErrorEnum {
    USER_NOT_LOGIN("USER_NOT_LOGIN", "用户未登录"),
    ALIPAY_BIND("ALIPAY_BIND", "已绑定支付宝账号");

    private final String errorCode;
    private final String errorMessage;

    AlipayErrorEnum(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
