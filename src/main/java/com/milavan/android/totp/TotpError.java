/*
 * Failure codes and messages for the code flows; failure passes the enum's code and message to a
 * CallBack, so every local error reaches callers in the same form as a server failure.
 */
package com.milavan.android.totp;

/**
 * @fileName: TotpError.java
 * @Description: totp枚举错误信息
 */

public enum TotpError {

    VERIFY_CODE("error_verify_code", "校验码无效"),
    INVALID_CODE("error_invalid_code", "无效码"),
    APP_CODE("error_app_code", "应用码不正确"),
    BIZ_CODE("error_biz_code", "业务码不正确"),
    USER_KEY_UPDATE("error_update_user_key", "用户密钥更新失败"),
    CODE_GENERATE("error_code_generate", "code生成失败");
    private String code;
    private String msg;

    TotpError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void failure(Totp.CallBack callBack) {
        callBack.failure(code, msg);
    }

}
