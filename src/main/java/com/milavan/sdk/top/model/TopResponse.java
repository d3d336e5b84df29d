/*
 * Status fields shared by TopData and TopDataWrap and filled by HttpEngine from the reply object;
 * HttpEngine sets is_success to true once a reply passes its success check.
 */
package com.milavan.sdk.top.model;

public abstract class TopResponse implements ApiModel {

    public boolean is_success;
    public String request_id;
    public String status_code;
    public String status_message;

    @Override
    public String toString() {
        return "TopData{" +
                "is_success=" + is_success +
                ", request_id='" + request_id + '\'' +
                ", status_code='" + status_code + '\'' +
                ", status_message='" + status_message + '\'' +
                '}';
    }
}
