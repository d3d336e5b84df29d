/*
 * Card carrying only a title, with view type 4. Every other ICard member returns a fixed zero,
 * null or empty value.
 */
package com.milavan.component.itemview.data;

import com.milavan.foundation.base.ICard;

public class History implements ICard {



    /**
     * Null until setTitle is called.
     */
    String title = null;

    public String getTitle(){
        return title;
    }
    public void setTitle(String title){
        this.title = title;
    }

    @Override
    public int getViewType() {
        return 4;
    }

    @Override
    public void prepare() {

    }

    @Override
    public String getId() {
        // getId returns null, so the card carries no id.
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
        // Each call returns a new empty array rather than null.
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
