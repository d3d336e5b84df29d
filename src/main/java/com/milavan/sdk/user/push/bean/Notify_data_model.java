/*
 * Mutable holder for a notification's alert title, alert content and message type, nested in
 * PushDataBean as notify_data_model; each getter returns null until its setter runs.
 */
package com.milavan.sdk.user.push.bean;

public class Notify_data_model {
    private String alert_content;
    private String alert_title;
    private String message_type;

    public void setAlert_title(String alert_title) {
        this.alert_title = alert_title;
    }

    public String getAlert_title() {
        return this.alert_title;
    }

    public void setAlert_content(String alert_content) {
        this.alert_content = alert_content;
    }

    public String getAlert_content() {
        return this.alert_content;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_type() {
        return this.message_type;
    }
}
