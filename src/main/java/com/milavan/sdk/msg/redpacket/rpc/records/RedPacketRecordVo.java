/*
 * Bean for one receive record row: the cluster id, amount, title, status and day text, with every
 * field except the id held as a String. It has plain accessors and no logic.
 */
package com.milavan.sdk.msg.redpacket.rpc.records;

/**
 * 领取记录
 */
public class RedPacketRecordVo {
    private long cluster_id;        //红包id
    private String amount;          //红包金额
    private String title;           //标题（领取状态，红包领完等）
    /**
     * Status is a String here but an int in RedPacketFlowDto, so values from the two beans cannot
     * be compared without conversion.
     */
    private String status;          //领取状态
    private String date_desc;       //日期（天）

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate_desc() {
        return date_desc;
    }

    public void setDate_desc(String date_desc) {
        this.date_desc = date_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCluster_id() {
        return cluster_id;
    }

    public void setCluster_id(long cluster_id) {
        this.cluster_id = cluster_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
