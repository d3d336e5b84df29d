package com.alipay.mobile.framework.msg;

import com.alipay.mobile.framework.MicroDescription;

/** Stand-in for the mPaaS framework's description of a receiver and the message codes it hears. */
public class BroadcastReceiverDescription extends MicroDescription<BroadcastReceiverDescription> {
    private String[] msgCode;

    public void setMsgCode(String[] msgCode) {
        this.msgCode = msgCode;
    }
}
