package com.milavan.cs.model;

/**
 * Account states of {@link User#getStatus()}: a registration waits for verification, is approved
 * or not, and ends as a complete account. 0 (no status) is none of them.
 */
public enum UserStatus {
    wait_verification(1),
    approved(2),
    unapproved(3),
    account_complete(4);

    final int status;

    UserStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
