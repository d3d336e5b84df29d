package com.alipay.mobile.nebulaappproxy.remotedebug.state;

/** Stand-in for the remote-debug views' listener: the user tapped the exit button. */
public interface RemoteDebugStateListener {
    void exitRemoteDebug();
}
