/*
 * Holds one stored upload event as plain public fields: the row key, creation and modification
 * timestamps, user, topic, local and event ids, payload text, and integer method and status codes.
 * Its only logic is toString, and each field starts at the Java default.
 */
package com.milavan.wireless.cdss.protocol.model;

// 对应表user_data_upload_snapshot
public class UpwardRequestDO {
    // 表主键
    public long id;

    // 数据创建的时间戳
    public long gmtCreate;

    //最近一次操作的时间戳
    public long gmtModified;

    //用户id
    public String userId;

    /*
     * 一级topic
     */
    public String topic;

    /*
     * 本地id
     */
    public String localId;

    /*
     * 事件id
     */
    public String uuid;

    /*
     * 业务数据
     */
    public String data;

    /*
     * 本次event操作方式
     */
    public int method;

    /*
     * 数据状态
     */
    public int status;

    /**
     * localId is left out of this string.
     */
    @Override
    public String toString() {
        // A null string field prints as 'null' inside the quotes, which reads the same as the
        // literal text null.
        return "UpwardRequestDO{" +
                "id=" + id +
                ", gmtCreate=" + gmtCreate +
                ", gmtModified=" + gmtModified +
                ", userId='" + userId + '\'' +
                ", topic='" + topic + '\'' +
                ", uuid='" + uuid + '\'' +
                ", data='" + data + '\'' +
                ", method=" + method +
                ", status=" + status +
                '}';
    }
}
