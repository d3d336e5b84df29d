/*
 * Base type for one unit of tracking work: it holds the behavior builder it was given, and
 * subclasses supply commit(). TrackerQueue calls commit() directly when dispatching is turned off.
 */
package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * SPM 的执行任务模型
 */
public abstract class BaseTracker implements Comparable<BaseTracker> {

    protected static String TAG = BaseTracker.class.getSimpleName();

    protected Behavor.Builder mBehavorBuilder;

    /**
     * Tracker中通过 Behavor.Builder 进行构建
     * @param behavorBuilder behavor构建对象
     */
    public BaseTracker(Behavor.Builder behavorBuilder) {
        this.mBehavorBuilder = behavorBuilder;
    }

    /**
     * 获取 Behavor.Builder 对象
     */
    public Behavor.Builder getBehavorBuilder() {
        return mBehavorBuilder;
    }

    /**
     * 定义一类Tracker具体实现行为的基类，将所有Tracker都进行统一的定义——commit
     */
    public abstract void commit();

    /**
     * Returning 0 makes all trackers equal in the priority queue, so this method imposes no order
     * on when they are taken out.
     */
    @Override
    public int compareTo(BaseTracker t) {
        // 所有任务优先级相同
        return 0;
    }

}
