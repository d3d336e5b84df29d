/*
 * Holds a server error code and message, plus a substring of that message to emphasise, and can
 * return the message as HTML with that substring wrapped in a coloured font tag. It is filled from
 * JSON, from a TopException's sub-code and sub-message, or from a plain message. The two boolean
 * checks compare err_code against fixed codes.
 */
package com.milavan.login.api;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopError;

/**
 * 高亮错误信息
 */
public class HighLightError {
    @JSONField(name = "err_code")
    public String err_code;

    @JSONField(name = "err_msg")
    public String err_msg;

    @JSONField(name = "light_err_msg")
    public String light_err_msg; //需要高亮的部分

    /**
     * 未实名认证
     */
    public static final String UN_CERTIFIRD = "315";
    /**
     * 手机号码已经绑定
     */
    public static final String UN_MOBILE_HAS_BOUND = "322";

    public HighLightError() {
    }

    public HighLightError(Throwable ex) {
        // Any other Throwable leaves all three fields null.
        if (ex instanceof TopException) {
            TopException exception = (TopException) ex;
            TopError topError = exception.topError;
            this.err_code = topError.sub_code;
            this.err_msg = topError.sub_msg;
        }
    }

    public HighLightError(String msg) {
        this.err_msg = msg;
    }

    public String getHighLightHTMLText() {
        // Example: with err_msg "Tap here to verify" and light_err_msg "here", the result is "Tap
        // <font color='#1A87F6'>here</font> to verify". Every occurrence is wrapped, and err_msg
        // itself is overwritten with the result.
        if (err_msg != null && light_err_msg != null) {
            //在err_msg中的 light_err_msg 标记高亮色
            err_msg = err_msg.replace(light_err_msg, "<font color='#1A87F6'>" + light_err_msg + "</font>");
        }
        return err_msg;
    }

    @Override
    public String toString() {
        return "HighLightError{" +
            "err_code=" + err_code +
            ", err_msg='" + err_msg + '\'' +
            ", light_err_msg='" + light_err_msg + '\'' +
            '}';
    }

    public boolean isUnCertified() {
        // The constant is on the left, so a null err_code gives false instead of throwing.
        return UN_CERTIFIRD.equals(err_code);
    }

    public boolean isMobileHasBound() {
        return UN_MOBILE_HAS_BOUND.equals(err_code);
    }
}
