/*
 * Carries the outcome of a remote call: a success flag, a message, and optionally the raw JSON
 * response attached later through setOriginResponse.
 */
package com.milavan.sdk.common.module;

import org.json.JSONObject;

public class SimpleMsg {
    private static final String REMOTE_SERVICE_ERROR = "remote service error";
    /**
     * Boxed Boolean, so getSuccess can return null as well as true or false, and callers should
     * not unbox it blindly.
     */
    private Boolean success;
    private String msg;
    private JSONObject originResponse;

    public SimpleMsg(Boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public String getMsg() {
        // Swaps the message remote service error, matched ignoring case, for a Chinese retry
        // notice. Any other message, null included, comes back unchanged, while toString still
        // prints the raw msg.
        return REMOTE_SERVICE_ERROR.equalsIgnoreCase(msg) ? "服务异常，请稍后重试" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOriginResponse(JSONObject originResponse) {
        this.originResponse = originResponse;
    }

    public JSONObject getOriginResponse() {
        return originResponse;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "SimpleMsg{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                '}';
    }
}
