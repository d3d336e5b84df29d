/*
 * Holds a replaceable StatsBehavior and forwards each record to it; with none set, doStats drops
 * every record.
 */
package com.milavan.hunter.base;

import com.milavan.hunter.model.EventRecord;

public class StatsWrapper {

    /**
     * Package-private, so code in this package can also swap the behavior directly.
     */
    StatsBehavior mStatsBehavior;

    public StatsWrapper() {
    }

    public StatsWrapper(StatsBehavior statsBehavior) {
        this.mStatsBehavior = statsBehavior;
    }

    public void setStatsBehavior(StatsBehavior statsBehavior) {
        this.mStatsBehavior = statsBehavior;
    }

    public void doStats(EventRecord record) {
        if (mStatsBehavior != null) {
            mStatsBehavior.stats(record);
        }
    }
}
