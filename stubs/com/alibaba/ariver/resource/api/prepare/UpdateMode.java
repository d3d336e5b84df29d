package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's app-info update modes, each with its level (0 async .. 2 forced). */
public enum UpdateMode {
    ASYNC(0), SYNC_TRY(1), SYNC_FORCE(2);

    public final int value;

    UpdateMode(int value) {
        this.value = value;
    }
}
