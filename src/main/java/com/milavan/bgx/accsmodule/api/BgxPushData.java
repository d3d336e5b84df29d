/*
 * Holds one push payload handed to IACCSListener: the text and channel tag, plus the user id for
 * ACCS messages or the message id and brand flag for Agoo ones.
 */
package com.milavan.bgx.accsmodule.api;

public class BgxPushData {
    public static final String ACCS_CHANNEL = "accs";
    public static final String AGOO_CHANNEL = "agoo";

    protected String messageId;
    protected String data;
    protected String userId;
    protected String pushChannel;
    /**
     * Set only by the Agoo dispatch path; stays false for ACCS payloads.
     */
    protected boolean isBrandChannel;

    public String getPushChannel() {
        return pushChannel;
    }

    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPushChannel(String pushChannel) {
        this.pushChannel = pushChannel;
    }

    /**
     * Any other channel value, null included, counts as not ACCS.
     */
    public boolean isACCS() {
        return ACCS_CHANNEL.equals(pushChannel);
    }

    public boolean isBrandChannel() {
        return isBrandChannel;
    }

    public void setBrandChannel(boolean brandChannel) {
        isBrandChannel = brandChannel;
    }
}
