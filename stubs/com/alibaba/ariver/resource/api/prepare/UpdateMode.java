package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container's app-info update modes. */
public enum UpdateMode {
    ASYNC, SYNC_TRY, SYNC_FORCE
}
