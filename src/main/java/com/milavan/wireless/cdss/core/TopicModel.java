/*
 * Pairs a topic's stored TopicDO with its optional database schema config and a lock flag that
 * TopicManager checks before including the topic in init or sync work; the model is Serializable
 * and its text form appears in log lines.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;

import java.io.Serializable;

/**
 * @description topic vo
 */
public class TopicModel implements Serializable {

    public TopicDO topicDO;
    public SchemaConfigDO dbSchemaConfig;

    // 默认是 锁上 不能去进行初始化 和 同步
    public boolean locked = true;

    @Override
    public String toString() {
        // Only topicDO is null-checked; the schema is shown just as null or not null.
        if(topicDO == null) {
            return "TopicDO is null";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Topic[")
                .append(topicDO.topic).append(", v ")
                .append(topicDO.version).append(", L-seq ")
                .append(topicDO.localSequence).append(", R-seq ")
                .append(topicDO.remoteSequence).append(", Schema is ")
                .append(dbSchemaConfig != null ? "not null" : "null")
                .append(",CurrentUserId ").append(topicDO.userId)
                .append("] Priority is ")
                .append(topicDO.priority);
        return stringBuilder.toString();
    }
}
