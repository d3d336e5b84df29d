/*
 * Describes a login failure for LoginListener.onFailure. The message-only constructor keeps code
 * at CODE_COMMON (10000), and the enum constructor copies code and message and sets no cause.
 */
package com.milavan.sdk.user;

public class LoginError {
    public static final int CODE_COMMON = 10000;
    public int code = CODE_COMMON;
    public String message;
    public Throwable exception;

    public LoginError(int errorCode, String errorMessage, Throwable exception) {
        this.code = errorCode;
        this.message = errorMessage;
        this.exception = exception;
    }

    public LoginError(String errorMessage, Throwable exception) {
        this.message = errorMessage;
        this.exception = exception;
    }

    public LoginError(ErrorEnum errorEnum) {
        this(errorEnum.getCode(), errorEnum.getMessage(), null);
    }
}
