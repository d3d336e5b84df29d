/*
 * Error details parsed from a TOP error_response, or built by HttpEngine when is_success is false,
 * in which case only sub_code and sub_msg are set, from status_code and status_message.
 */
package com.milavan.sdk.top.model;

public class TopError implements ApiModel {

    public long code;
    public String msg;
    public String sub_code;
    public String sub_msg;
    public String request_id;

    @Override
    public String toString() {
        return "TopError{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", sub_code='" + sub_code + '\'' +
                ", sub_msg='" + sub_msg + '\'' +
                ", request_id='" + request_id + '\'' +
                "} " + super.toString();
    }
}
