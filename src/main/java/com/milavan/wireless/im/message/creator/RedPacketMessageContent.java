/*
 * Data holder for a red packet message: a numeric cluster id and a tip text, serialized to JSON by
 * Converter.
 */
package com.milavan.wireless.im.message.creator;

public class RedPacketMessageContent implements MessageContent{

    private long clusterId;
    private String tip;

    /**
     * The empty constructor lets fastjson rebuild the object from JSON through the setters.
     */
    public RedPacketMessageContent() {

    }

    public RedPacketMessageContent(long clusterId, String tip) {
        this.clusterId = clusterId;
        this.tip = tip;
    }

    public long getClusterId() {
        return clusterId;
    }

    public void setClusterId(long clusterId) {
        this.clusterId = clusterId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
