/* Stand-in for the ability hub (MegaAbility) library: a failed call. */
package com.alibaba.ability.result;

public class ErrorResult {
    private final String code;
    private final String msg;
    private final Object data;

    public ErrorResult(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
