/*
 * Plain bean for the outcome of receiving a red packet: flow, receiver, sender and cluster ids
 * plus an int status. It has a getter and setter per field and no logic.
 */
package com.milavan.sdk.msg.redpacket.rpc.receive;

/**
 * 领取红包之后返回的实体
 */
public class RedPacketFlowDto {
    private long flow_id;           //红包领取id
    private long receiver_id;       //领取人的uid
    private long sender_id;         //发送人的uid
    private long cluster_id;        //红包id（红包总单id）
    /**
     * Status is a raw int with no constants defined here, whereas RedPacketRecordVo keeps its
     * status as a String.
     */
    private int status;             //领取状态

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public long getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(long flow_id) {
        this.flow_id = flow_id;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
    }
}
