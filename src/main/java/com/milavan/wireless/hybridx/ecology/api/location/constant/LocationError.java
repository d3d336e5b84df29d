/*
 * Lists three location failure kinds, each pairing a code string with a short Chinese message.
 */
package com.milavan.wireless.hybridx.ecology.api.location.constant;

public enum LocationError {

    ERROR_SDK_RUN("error_sdk_run","sdk执行异常"),
    ERROR_RESULT_NULL("error_result_null","result空"),
    ERROR_SDK_CODE("error_sdk_code","sdk错误码"),
    ;


    /**
     * Matches the constant's name in lower case, e.g. error_sdk_run.
     */
    public final String code;

    public final String msg;

    LocationError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
