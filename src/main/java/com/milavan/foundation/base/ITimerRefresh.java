package com.milavan.foundation.base;

/**
 * Callback driven by a timer; the return value says whether this tick was consumed.
 */
public interface ITimerRefresh {

    /**
     * 是否消费
     *
     * @param time 当前系统时间
     */
    boolean onTimerRefresh(final long time);
}
