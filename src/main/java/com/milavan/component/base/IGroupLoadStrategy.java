/*
 * Extends the list loader with group-level needs: timestamps showing whether and when the group
 * was loaded, a full load that reports progress through IResultAllCallback, shared parameters, and
 * the context of the last load.
 */
package com.milavan.component.base;

import com.milavan.component.ui.CNListFragment;
import com.milavan.foundation.base.ICard;

import java.util.List;
import java.util.Map;

/**
 * 分组加载策略，如果分组有自己的加载策略
 * 可以单独实现自己分组的loader
 */
public interface IGroupLoadStrategy extends CNListFragment.ILoadStrategy {


    /**
     * 获取最后刷新时间,用于列表组件判断分组是否已经加载过
     *
     * @return 返回列表最后刷新时间
     */
    long lastRefreshTime();

    /**
     * 获取最后一次加载开始时间
     *
     * @return 最后加载时间
     */
    long lastLoadAllStartTime();

    /**
     * 加载所有数据
     */
    void loadAll(IResultAllCallback callback);


    /**
     * 放入公共参数
     */
    void putCommParam(String key, String val);

    /**
     * 获取上次加载的上下文
     *
     * @return Map
     */
    Map<String, Object> lastContext();

    List<ICard> getCards();
}
