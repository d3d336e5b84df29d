package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

/**
 * Stands in for the multimedia image service's result of one load: a code and its message.
 */
public class APImageRetMsg {
    public enum RETCODE {
        SUCCESS, PARAM_ERROR, DOWNLOAD_FAILED, DECODE_FAILED, UNKNOWN_ERROR
    }

    private RETCODE code = RETCODE.SUCCESS;
    private String msg;

    public APImageRetMsg(RETCODE code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public RETCODE getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
