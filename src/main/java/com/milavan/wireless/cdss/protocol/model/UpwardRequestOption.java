/*
 * Carries the fields used to select or update upload-snapshot rows; id and gmtCreateBefore start
 * at -1 and the other numbers at 0. toString leaves out localId.
 */
package com.milavan.wireless.cdss.protocol.model;

import java.util.ArrayList;
import java.util.List;

public class UpwardRequestOption {

    public long id = -1;

    public String userId;

    public String topic;

    public String uuid;

    public String localId;

    public int method;

    public int status;

    public long gmtCreateBefore = -1;

    private List<Long> idList = new ArrayList<>();

    public int statusUpdate;

    /**
     * Returns the live private list, so callers fill it in place.
     */
    public List<Long> getIdList() {
        return idList;
    }

    @Override
    public String toString() {
        return "UpwardRequestOption{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", topic='" + topic + '\'' +
                ", uuid='" + uuid + '\'' +
                ", method=" + method +
                ", status=" + status +
                ", gmtCreateBefore=" + gmtCreateBefore +
                ", idList=" + idList +
                ", statusUpdate=" + statusUpdate +
                '}';
    }
}
