/*
 * Mutable holder for a push payload: eight string fields and two nested beans, Exts and
 * Notify_data_model. It has no logic. Each getter returns what its setter last stored, or null if
 * it was never set, and the nested beans are stored by reference rather than copied.
 */
package com.milavan.sdk.user.push.bean;

public class PushDataBean {
    private String content;
    private Exts exts;
    /**
     * message_type appears here and again inside notify_data_model; they are separate fields, and
     * nothing in this class keeps them equal.
     */
    private String message_type;
    /**
     * Field names mix snake_case and camelCase, and each getter and setter pair follows its
     * field's spelling, so renaming a field changes the accessor names that callers use.
     */
    private String modalType;
    private Notify_data_model notify_data_model;
    private String sound;
    private String text;
    private String ticker;
    private String title;
    private String url;

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTicker() {
        return this.ticker;
    }

    public void setModalType(String modalType) {
        this.modalType = modalType;
    }

    public String getModalType() {
        return this.modalType;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSound() {
        return this.sound;
    }

    public void setNotify_data_model(Notify_data_model notify_data_model) {
        this.notify_data_model = notify_data_model;
    }

    public Notify_data_model getNotify_data_model() {
        return this.notify_data_model;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_type() {
        return this.message_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setExts(Exts exts) {
        this.exts = exts;
    }

    public Exts getExts() {
        return this.exts;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }
}
