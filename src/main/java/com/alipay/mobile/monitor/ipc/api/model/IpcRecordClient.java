package com.alipay.mobile.monitor.ipc.api.model;

/**
 * The record of an IPC call as the calling side sees it; client holds the caller's stack frame.
 */
public class IpcRecordClient extends IpcRecord {
    public IpcRecordClient() {
    }

    @Override
    public String toString() {
        return "BinderPort:client, " + super.toString();
    }
}
