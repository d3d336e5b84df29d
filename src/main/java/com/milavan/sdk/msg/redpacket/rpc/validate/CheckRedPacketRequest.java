/*
 * Request for the receivable-validate API. It carries a cluster id and a sender id, is typed to
 * return CheckRedPacketResponse, and methodName returns API_NAME.
 */
package com.milavan.sdk.msg.redpacket.rpc.validate;

import com.milavan.sdk.user.api.ApiBaseParam;

public class CheckRedPacketRequest extends ApiBaseParam<CheckRedPacketResponse> {

    final public static String API_NAME = "milavan.nbmarketcenter.redpacket.receivable.validate";

    private long sender_id;

    private long cluster_id;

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
     * Takes cluster id first, the same order as PickupRequest. The body assigns sender first, but
     * the assignment order has no effect.
     */
    public CheckRedPacketRequest(long cluster_id, long sender_id) {
        this.sender_id = sender_id;
        this.cluster_id = cluster_id;
    }

    @Override
    public String methodName() {
        return API_NAME;
    }
}
