package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.protocol.model.DataRowDO;

/**
 * One pushed row kept in the downward_data table: its topic, user, type, feature and the row.
 */
public class DownwardDataEntity {
    public String topic;
    public String userId;
    public int type;
    public String feature;
    public DataRowDO dataRow;
}
