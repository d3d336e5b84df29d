/*
 * Card that reuses AssistStatistics data and adds no state of its own. getViewType returns 2, and
 * every other ICard member returns a fixed zero, null or empty value, so the view type is what
 * sets it apart from the other cards.
 */
package com.milavan.component.itemview.data;

import com.milavan.component.bean.sub.assist.AssistStatistics;
import com.milavan.foundation.base.ICard;

public class AssistGrid extends AssistStatistics implements ICard {

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public void prepare() {}

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public long getTimeEnd() {
        return 0;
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
    public double distance() {
        return 0;
    }

    @Override
    public double[] getLocation() {
        // Returns a new empty array, not null.
        return new double[0];
    }

    @Override
    public void setDistance(double distance) {
    }

    @Override
    public String groupId() {
        return null;
    }

    @Override
    public String groupName() {
        return null;
    }

}
