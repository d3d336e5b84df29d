/*
 * Request for the cluster receive call. It carries a cluster id and a sender id and is typed to
 * yield a RedPacketFlowDto directly, not PickupResponse; methodName returns API_NAME.
 */
package com.milavan.sdk.msg.redpacket.rpc.receive;

import com.milavan.sdk.user.api.ApiBaseParam;

public class PickupRequest extends ApiBaseParam<RedPacketFlowDto> {

    final public static String API_NAME = "milavan.nbmarketcenter.redpacket.cluster.receive";

    private long cluster_id;
    private long sender_id;

    public long getSender_id() {
        return sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    public long getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(long cluster_id) {
        this.cluster_id = cluster_id;
    }

    /**
     * Argument order is cluster first, then sender. Both are long, so a call with the two swapped
     * still compiles.
     */
    public PickupRequest(long cluster_id, long sender_id) {
        this.cluster_id = cluster_id;
        this.sender_id = sender_id;
    }

    @Override
    public String methodName() {
        return API_NAME;
    }
}
