/*
 * Groups one topic's sequence, its raw JSON text and its data rows; the row list starts empty and
 * is filled in place.
 */
package com.milavan.wireless.cdss.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class UpdateInfoDO {
    public List<DataRowDO> childList = new ArrayList<>();

    public String topic;
    public String sequence;
    public String data;

    /**
     * Returns the live list, so adding to it changes this object, which is how DataResponse.parse
     * attaches rows.
     */
    public List<DataRowDO> getChildList() {
        return childList;
    }

    @Override
    public String toString() {
        return "UpdateInfoDO{" +
                "topic='" + topic + '\'' +
                ", sequence='" + sequence + '\'' +
                ", data='" + data + '\'' +
                ", childList=" + childList +
                '}';
    }
}
