/*
 * Holds two timestamps for an urge record and applies no checks in its accessors.
 */
package com.milavan.component.bean.sub;

public class UrgeInfo {

    /**
     * 记录此任务最新一次催单的录入时间，没有催单则为-1
     */
    private long urgeContactTime = -1;
    /**
     * 催单时效时间
     */
    private long urgeEndTime;

    public long getUrgeContactTime() {
        return urgeContactTime;
    }

    public void setUrgeContactTime(long urgeContactTime) {
        this.urgeContactTime = urgeContactTime;
    }

    public long getUrgeEndTime() {
        return urgeEndTime;
    }

    public void setUrgeEndTime(long urgeEndTime) {
        this.urgeEndTime = urgeEndTime;
    }
}
