/*
 * Serves as a plain order group whose children are ICard items, and business groups build on it.
 * Its count is the sum of its children's counts. A loader can be attached and released, and clear
 * resets the children, progress and last load time together. Members that only make sense for a
 * single card throw UnsupportedOperationException. The diff methods report an empty result.
 */
package com.milavan.component.base;

import com.milavan.foundation.base.ICard;

import java.util.ArrayList;
import java.util.List;

/**
 * 不是特殊业务逻辑分组，业务分组应该继承这个类
 */
public class BaseGroup implements IGroup {

    protected String id = null;
    protected int count = 0;//子订单数量
    protected List<ICard> cards = new ArrayList<>();//card列表，实现ICard接口
    protected IGroupLoadStrategy loader = null;//加载策略，参见IGroupLoadStrategy定义
    protected int progress = -1;//加载进度
    protected long lastLoadTime = -1;

    @Override
    public void setSubItems(List<ICard> childrens) {
        // Copies into a new list, so later changes to the caller's list do not reach this group.
        cards = new ArrayList<>(childrens);
    }

    @Override
    public List<ICard> subItems() {
        return cards;
    }

    @Override
    public boolean isExpend() {
        // This class keeps no expansion state, so callers must not call this on a plain group.
        throw new UnsupportedOperationException("it's only group");
    }

    @Override
    public void setExpend(boolean expend) {
        throw new UnsupportedOperationException("it's only group");
    }

    @Override
    public void attachLoader(IGroupLoadStrategy loader) {
        // Detaches the current loader first, so its resources are released before it is replaced;
        // passing null only detaches.
        detachLoader();
        this.loader = loader;
        if (loader != null) {
            loader.attach();
        }
    }

    @Override
    public void detachLoader() {
        if (this.loader != null) {
            this.loader.detach();//释放资源
            this.loader = null;
        }
    }

    @Override
    public IGroupLoadStrategy getLoadStrategy() {
        return null;
    }

    @Override
    public void setProcess(int progress) {
        this.progress = progress;
    }

    @Override
    public int getProcess() {
        return this.progress;
    }

    @Override
    public String groupName() {
        // Example: id 7 with no load yet gives the group prefix followed by 7--1, because
        // lastLoadTime starts at -1.
        return "订单组" + getId() + "-" + lastLoadTime;
    }

    @Override
    public int calCount() {
        return 0;
    }

    @Override
    public String groupId() {
        throw new UnsupportedOperationException("it's only group");
    }

    @Override
    public void prepare() {

    }

    //下面方法暂时无法理解，不实现
    @Override
    public double[] getLocation() {
        return new double[0];
    }

    @Override
    public void setDistance(double dis) {

    }

    @Override
    public double distance() {
        return -1;
    }

    @Override
    public long graspTime() {
        return 0;
    }

    @Override
    public long doneTime() {
        return 0;
    }

    @Override
    public long getTimeEnd() {
        return 0;
    }

    @Override
    public int getViewType() {
        throw new UnsupportedOperationException("it's only group");
    }

    @Override
    public int getDataType() {
        return 20;
    }

    @Override
    public String getDesc() {
        throw new UnsupportedOperationException("it's only group");
    }

    @Override
    public int getCount() {
        if (cards == null) return 0;
        // Adds up each child's own count, so a child group adds its summed count rather than 1; an
        // empty list gives 0.
        int count = 0;
        for (ICard ICard : cards) {
            count += ICard.getCount();
        }
        return count;//订单组数量是订单的数量
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setSortType(String sortType) {

    }


    @Override
    public String getSortType() {
        return null;
    }

    public void clear() {
        // Replaces the list instead of emptying it, so a list already returned by subItems keeps
        // its old contents.
        cards = new ArrayList<>();
        count = 0;
        progress = -1;
        lastLoadTime = -1;
    }

    public void checkItems(IDiffCallback diffCallback) {
        if (diffCallback != null) {
            Diff diff = new Diff();
            // Reports an empty Diff with check time -1 right away on the calling thread; with a
            // null callback nothing happens.
            diffCallback.onSuccess(diff, -1);
        }
    }

    public void featchDiff(IDiffCallback diffCallback) {
        if (diffCallback != null) {
            Diff diff = new Diff();
            diffCallback.onSuccess(diff, -1);
        }
    }
}
