package com.milavan.wireless.dorado.module.channel.mtop;

/**
 * Outcome of a gateway call as the channel reports it: business error or not, code and message.
 */
public class BaseEvent {
    private boolean isBizError;
    private String msgCode;
    private String message;

    public boolean isBizError() {
        return isBizError;
    }

    public void setIsBizError(boolean isBizError) {
        this.isBizError = isBizError;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
