package com.milavan.sdk.msg.redpacket.rpc.receive;

/**
 * The result of a red packet pickup; status 1 means it succeeded.
 */
public class PickResultResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
