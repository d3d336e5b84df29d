package com.milavan.wireless.im.message.creator;

/**
 * Voice message: the recorded file, its uploaded address, format and length in seconds. The play
 * status and message id are only kept while it is shown and are not sent.
 */
public class AudioMessageContent implements MessageContent {

    private String localPath;
    private String url;
    private String format;
    private long duration;
    private transient int status;
    private transient long messageId;

    public AudioMessageContent() {
    }

    public AudioMessageContent(String localPath, String url, String format, long duration) {
        this.localPath = localPath;
        this.url = url;
        this.format = format;
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Download and play state: 1 downloading, 2 downloaded, 3 download failed, 4 playing,
     * 5 played, 6 play failed.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
