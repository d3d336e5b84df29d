package com.milavan.wireless.cdss.core.enums;

/**
 * State of a stored upward request row: waiting to be sent, sent, or a custom row (SDK error
 * records waiting for the monitor report).
 */
public enum UpwardRequestStatus {
    WAIT(1), SENT(2), CUSTOM(9);

    private final int status;

    UpwardRequestStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
