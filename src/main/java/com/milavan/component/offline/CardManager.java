/*
 * Keeps two pinned-order groups behind one shared instance: one for pickup orders (Taking) and one
 * for all other orders. init only stores the groups and clears the ready flag, and the first later
 * call that runs _checkInit calls restore() on each non-null group, so init must come before the
 * other calls. Pinning stamps the order with server time, adds it to its group and saves that
 * group. Unpinning removes it and saves. Lookups check the pickup group before the delivery group.
 */
package com.milavan.component.offline;

import com.milavan.component.itemview.data.Taking;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 首页卡片数据管理
 */
public final class CardManager {
    public final static String TAG = "CardManager";

    /**
     * Created once at class load; getInstance always returns this object.
     */
    static CardManager instance = new CardManager();

    public static CardManager getInstance() {
        return instance;
    }

    CardManager() {
    }

    private OrderGroup setTops = null; //置顶工单缓存
    private OrderGroup setTopsDeliver = null;
    private boolean isInit = false;

    /**
     * 初始化
     *
     * @param setTops        取件置顶工单
     * @param setTopsDeliver 送件置顶工单
     */
    public void init(OrderGroup setTops, OrderGroup setTopsDeliver) {
        this.setTops = setTops;
        this.setTopsDeliver = setTopsDeliver;
        // Clearing the flag makes the next _checkInit call restore the newly given groups, even if
        // older groups were restored before.
        this.isInit = false;
    }

    /**
     * 检查初始化完成
     */

    private void _checkInit() {
        // restore() runs at most once per init call, because the flag is set to true after the
        // block.
        if (!this.isInit) {
            synchronized (this) {
                if (setTops != null) setTops.restore();
                if (setTopsDeliver != null) setTopsDeliver.restore();
            }
        }
        isInit = true;
    }

    /**
     * 设置订单是否置顶
     *
     * @param order
     * @param isTop
     */
    public void setTop(IOrder order, boolean isTop) {
        this._checkInit();
        if (order == null) {
            return;
        }
        order.setTop(isTop);
        final OrderGroup group;
        // Any IOrder that is not a Taking goes to the delivery group.
        if (order instanceof Taking) {
            group = setTops;
        } else {
            group = setTopsDeliver;
        }
        if (isTop) {
            // GroupManager.resetTopGroupOrders later adds a list index to this time, which gives
            // several pins made together a fixed order.
            order.setLocalOperTime(CounterDownUtil.getInstance().getServerTime());
            group.addItem(order);
            order.setNew(false); //设置了置顶操作的转为非新卡片
            this._save(group);
        } else {
            group.remove(order);
            this._save(group);
        }
    }

    private void _save(final OrderGroup group) {
        if (group != null) group.save();
    }

    /**
     * 设置订单新老状态
     */
    public void setOrderNew(int cardType, String orderId, boolean isNew) {
        // Only pinned orders are found here, so an order that is not pinned keeps its state.
        IOrder c = getSetTopItem(orderId);
        if (c != null) {
            c.setNew(isNew);
        }

    }

    public boolean isSetTop(String orderId) {
        _checkInit();
        if ((setTops != null && setTops.has(orderId)) || (setTopsDeliver != null && setTopsDeliver.has(orderId))) {
            return true;
        }
        return false;
    }

    public IOrder getSetTopItem(String orderId) {
        this._checkInit();
        IOrder order = null;
        if (setTops != null && setTops.has(orderId)) {
            order = setTops.getOrder(orderId);
            return order;
        }
        if (setTopsDeliver != null && setTopsDeliver.has(orderId)) {
            order = setTopsDeliver.getOrder(orderId);
            return order;
        }
        return order;
    }

    public List<ICard> getAllSetTops() {
        this._checkInit();
        // Covers only the pickup group. The result is a new list, so callers may change it without
        // touching the group. Returns null before init.
        return setTops == null ? null : new ArrayList<ICard>(setTops.subItems());
    }

    public void update(IOrder order, ICard newItem) {
        // If the order is pinned, a card its group still accepts (isMyCard) replaces the cached
        // copy. Otherwise the card is dropped. Both paths persist the group.
        if (setTops != null && newItem != null && setTops.has(order.getId())) {
            if (setTops.isMyCard(newItem)) {
                setTops.updateAndSave(newItem);
            } else {
                setTops.remove(newItem);
                setTops.save();
            }
        }

        if (setTopsDeliver != null && newItem != null && setTopsDeliver.has(newItem.getId())) {
            if (setTopsDeliver.isMyCard(newItem)) {
                setTopsDeliver.updateAndSave(newItem);
            } else {
                setTopsDeliver.remove(newItem);
                setTopsDeliver.save();
            }
        }

    }

    /**
     * 置顶工单状态检查
     */
    public void checkItems() {
        _checkInit();
        // Runs only on the pickup group, and only when it holds at least one item.
        if (setTops != null && setTops.getCount() > 0) {
            setTops.checkItems(null);
        }
    }


}
