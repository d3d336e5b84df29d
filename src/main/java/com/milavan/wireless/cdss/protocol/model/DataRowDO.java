/*
 * Holds one data row of a topic update; DataResponse.parse fills every field except localId.
 */
package com.milavan.wireless.cdss.protocol.model;

public class DataRowDO {

    public String uuid;

    public String data;

    public String localId;

    public String sequence;

    public int method;

    public String syncId;

    @Override
    public String toString() {
        return "DataRowDO{" +
                "uuid='" + uuid + '\'' +
                ", data='" + data + '\'' +
                ", localId='" + localId + '\'' +
                ", sequence='" + sequence + '\'' +
                ", method=" + method +
                ", syncId='" + syncId + '\'' +
                '}';
    }
}
