/*
 * Bean for one page of receive records: the list of RedPacketRecordVo rows, a received count, a
 * total amount, an avatar URL and an end flag. It has accessors only and no logic.
 */
package com.milavan.sdk.msg.redpacket.rpc.records;

import java.util.List;

/**
 * 领取记录页
 */
public class RecordPageVo {

    /**
     * Null until setRecords is called; the setter stores the caller's list reference and the class
     * never creates a list of its own.
     */
    private List<RedPacketRecordVo> records;
    private int received_count;
    /**
     * The total is held as text, so nothing in this class parses or sums it.
     */
    private String total_amount;
    private String avatar_url;
    private boolean end;

    public List<RedPacketRecordVo> getRecords() {
        return records;
    }

    public void setRecords(List<RedPacketRecordVo> records) {
        this.records = records;
    }

    public int getReceived_count() {
        return received_count;
    }

    public void setReceived_count(int received_count) {
        this.received_count = received_count;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
