package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

/** Stand-in for the mini-app container's answer of a call made into the main process. */
public interface RemoteCallback {
    void callback(Bundle result);
}
