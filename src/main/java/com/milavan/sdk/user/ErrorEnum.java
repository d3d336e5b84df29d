/*
 * Numeric code and Chinese message pairs for user and login errors; LoginError(ErrorEnum) copies
 * both.
 */
package com.milavan.sdk.user;

public enum ErrorEnum {
    UserInfoMissed (1, "缺少用户信息"), UserUpdateFailure(2, "更新用户信息失败"), UserMobileWrong(3, "手机号格式错误");

    private int code;
    private String message;


    ErrorEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Changes the shared constant itself, so every later reader sees the new value.
     */
    public ErrorEnum setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ErrorEnum setMessage(String message) {
        this.message = message;
        return this;
    }
}
