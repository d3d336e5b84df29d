/*
 * Holds the result of comparing refreshed order data with the current list, sorted into added,
 * removed, updated and unchanged cards.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.List;

public class Diff {
    private List<ICard> adds = new ArrayList<>();//更新数据需要添加的订单
    private List<ICard> removes = new ArrayList<>();//更新数据需要删除的订单
    private List<ICard> updates = new ArrayList<>();//更新数据需要更新的订单
    private List<ICard> unchangeds = new ArrayList<>();//更新数据中没有变化的订单

    /**
     * The getters return the live lists, not copies, so changes made through them alter this Diff.
     */
    public List<ICard> getAdds() {
        return adds;
    }

    public List<ICard> getRemoves() {
        return removes;
    }

    public List<ICard> getUpdates() {
        return updates;
    }

    public List<ICard> getUnchangeds() {
        return unchangeds;
    }

    /**
     * Appends without checking for duplicates.
     */
    public void add(ICard item) {
        adds.add(item);
    }

    public void remove(ICard item) {
        removes.add(item);
    }

    public void update(ICard item) {
        updates.add(item);
    }

    public void unchanged(ICard item) {
        unchangeds.add(item);
    }
}
