package com.milavan.sdk.msg.redpacket.rpc.detail;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Asks what the current user received from a red packet.
 */
public class RedPacketDetailRequest extends ApiBaseParam<RedPacketReceiveDetailVo> {

    final public static String API_NAME = "milavan.nbmarketcenter.redpacket.receive.detail";

    private long cluster_id;
    private long sender_id;

    public RedPacketDetailRequest(long cluster_id, long sender_id) {
        this.cluster_id = cluster_id;
        this.sender_id = sender_id;
    }

    public long getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(long cluster_id) {
        this.cluster_id = cluster_id;
    }

    public long getSender_id() {
        return sender_id;
    }

    public void setSender_id(long sender_id) {
        this.sender_id = sender_id;
    }

    @Override
    public String methodName() {
        return API_NAME;
    }
}
