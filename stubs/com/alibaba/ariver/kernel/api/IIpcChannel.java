package com.alibaba.ariver.kernel.api;

import android.os.RemoteException;

/** Stand-in for the mini-app kernel's IPC channel to an app's client process. */
public interface IIpcChannel {
    /** Whether the client's app is closing. */
    boolean isFinishing() throws RemoteException;
}
