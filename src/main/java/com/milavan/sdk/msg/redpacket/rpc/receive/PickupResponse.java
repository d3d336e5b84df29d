/*
 * Holds one RedPacketFlowDto under data, while the receive request shown names the DTO itself as
 * its result type.
 */
package com.milavan.sdk.msg.redpacket.rpc.receive;

public class PickupResponse {
    private RedPacketFlowDto data;

    public RedPacketFlowDto getData() {
        return data;
    }

    public void setData(RedPacketFlowDto data) {
        this.data = data;
    }
}
