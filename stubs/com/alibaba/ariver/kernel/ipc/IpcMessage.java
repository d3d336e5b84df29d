package com.alibaba.ariver.kernel.ipc;

import android.os.Message;

/** Stand-in for the mini-app kernel's message between its processes: the business message it carries. */
public class IpcMessage {
    public Message bizMsg;
}
