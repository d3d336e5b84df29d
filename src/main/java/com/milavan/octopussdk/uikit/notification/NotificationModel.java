/*
 * Holds the title, body text and forwordUrl link for one system notification.
 */
package com.milavan.octopussdk.uikit.notification;

public class NotificationModel {
    public String title;
    public String content;
    public String forwordUrl;

    public NotificationModel(String title, String content, String forwordUrl) {
        this.title = title;
        this.content = content;
        this.forwordUrl = forwordUrl;
    }
}
