package com.milavan.sdk.im;

import java.io.Serializable;

/**
 * A query from a page: the topic whose rows are read, the WHERE clause that picks them and the
 * values bound to the clause's "?" marks.
 */
public class DoradoQueryModel implements Serializable {
    private String topic;
    private String where;
    private String[] whereArgs;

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

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public void setWhereArgs(String[] whereArgs) {
        this.whereArgs = whereArgs;
    }
}
