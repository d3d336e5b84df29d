package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.List;

/**
 * 业务实现自定义分组，如果只想实现自定义分组展示,请参考{@link BaseGroup}
 */
public interface IGroup extends ICard {

    /**
     * Replaces the child card list.
     */
    void setSubItems(List<ICard> childrens);

    /**
     * 下级订单列表，也是一个ICard
     *
     * @return
     */
    List<ICard> subItems();

    /**
     * 返回是否展开
     *
     * @return
     */
    boolean isExpend();

    /**
     * Expanded state, unsupported in BaseGroup.
     */
    void setExpend(boolean expend);

    /**
     * 绑定数据加载策略
     *
     * @param loader
     */
    void attachLoader(IGroupLoadStrategy loader);

    /**
     * 将当前加载策略分离，业务可以在此处释放一些业务资源
     */
    void detachLoader();

    /**
     * 当前加载策略，如果没有可以返回null
     *
     * @return
     */
    IGroupLoadStrategy getLoadStrategy();

    /**
     * 获取分组描述（最好二十字以内）
     *
     * @return
     */
    String getDesc();

    /**
     * 业务需要自行处理计算count
     *
     * @return 子订单的数量
     */
    int calCount();

    /**
     * 设置加载进度，这里只有在全量加载时才有意义,用于显示加载进度
     *
     * @param val
     */
    void setProcess(int val);

    /**
     * 获取加载进度
     *
     * @return
     */
    int getProcess();

    /**
     * Sort type for children; BaseGroup ignores it and returns null.
     */
    void setSortType(String type);

    String getSortType();
}
