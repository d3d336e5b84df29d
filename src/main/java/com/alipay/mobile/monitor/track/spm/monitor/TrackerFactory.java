/*
 * Maps an event name to a new tracker of the matching kind, giving each one the behavior builder
 * it will commit from; the result is a BaseTracker, which is the type TrackerQueue accepts.
 */
package com.alipay.mobile.monitor.track.spm.monitor;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ClickTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ExposeTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.SlideTracker;

/**
 * 通过factory方式管理所有Tracker的具体实现
 * TrackerFactory 将 所有具体的tracker实现 进行统筹管理
 */
public class TrackerFactory {

    /**
     * 根据名称创建对应类型的Tracker对象
     *
     * @param name            Tracker名
     * @param behavorBuilder  behavor构建对象
     * @return                最终生成的Tracker，名称未知时为null
     */
    public static BaseTracker createTracker(String name, Behavor.Builder behavorBuilder) {
        // A switch on a String calls name.hashCode(), so a null name throws NullPointerException;
        // any name other than the three listed falls through to return null, and callers must
        // check for that.
        switch (name) {
            case "clicked":
                return new ClickTracker(behavorBuilder);
            case "exposure":
                return new ExposeTracker(behavorBuilder);
            case "slided":
                return new SlideTracker(behavorBuilder);
        }
        return null;
    }

}
