/*
 * Holds the outcome of a remote call: a success flag, a numeric code, a message, and optional
 * sub-code, sub-message and request id. getMsg swaps the "remote service error" text, in any
 * letter case, for a user-facing retry message, and getSub_msg falls back to getMsg when no
 * sub-message is set. The code and sub-field setters return this so they can be chained, while
 * setMsg and setSuccess return nothing. The two shorter constructors leave the fields they omit at
 * null, or at 0 for the code.
 */
package com.milavan.cs.helper;

public class SimpleMsg {
    private static final String REMOTE_SERVICE_ERROR = "remote service error";

    private Boolean success;
    private int code;
    private String msg;

    private String sub_code;
    private String sub_msg;
    private String request_id;

    public SimpleMsg(Boolean success, int code, String msg, String sub_code, String sub_msg, String request_id) {
        this.success = success;
        this.code = code;
        this.msg = msg;
        this.sub_code = sub_code;
        this.sub_msg = sub_msg;
        this.request_id = request_id;
    }
    public SimpleMsg(Boolean success,int code,String message){
        this.success = success;
        this.code = code;
        this.msg = message;
    }

    public SimpleMsg(Boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    /**
     * Replaces the remote service error with a user-facing message.
     */
    public String getMsg() {
        // For example, "Remote Service Error" becomes the retry message, while any other text,
        // including null, is returned unchanged.
        return REMOTE_SERVICE_ERROR.equalsIgnoreCase(msg) ? "服务暂不可用，请稍后重试" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public SimpleMsg setCode(int code) {
        this.code = code;
        return this;
    }

    public String getSub_code() {
        return sub_code;
    }

    public SimpleMsg setSub_code(String sub_code) {
        this.sub_code = sub_code;
        return this;
    }


    public String getSub_msg() {
        // Only null triggers the fallback. An empty sub-message is returned as it is.
        return sub_msg == null ? getMsg() : sub_msg;
    }

    public SimpleMsg setSub_msg(String sub_msg) {
        this.sub_msg = sub_msg;
        return this;
    }

    public String getRequest_id() {
        return request_id;
    }

    public SimpleMsg setRequest_id(String request_id) {
        this.request_id = request_id;
        return this;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so msg appears without the substitution done in getMsg.
        return "SimpleMsg{" +
                "success=" + success +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", sub_code='" + sub_code + '\'' +
                ", sub_msg='" + sub_msg + '\'' +
                ", request_id='" + request_id + '\'' +
                '}';
    }
}
