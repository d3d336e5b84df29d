package com.milavan.wireless.cdss.protocol.model;

/**
 * sequence is kept as a string exactly as received, with no numeric parsing.
 */
public class SyncTopicDO {

    public String topic;

    public String sequence;

    public String version;

    public String dbInfo;

    public int storeType;

    @Override
    public String toString() {
        return "SyncTopicDO{" +
                "topic='" + topic + '\'' +
                ", sequence='" + sequence + '\'' +
                ", version='" + version + '\'' +
                ", dbInfo='" + dbInfo + '\'' +
                ", storeType=" + storeType +
                '}';
    }
}
