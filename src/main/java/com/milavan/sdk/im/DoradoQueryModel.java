package com.milavan.sdk.im;

import java.io.Serializable;

/**
 * A query from a page: the topic whose rows are read and the WHERE clause that picks them.
 */
public class DoradoQueryModel implements Serializable {
    private String topic;
    private String where;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }
}
