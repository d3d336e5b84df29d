/*
 * Declares a card item's contract: id, times, view and data types, group, count, location, a
 * settable distance and a prepare hook.
 */
package com.milavan.foundation.base;

public interface ICard {

    String getId();

    long graspTime();

    long getTimeEnd();

    int getViewType();

    int getDataType();

    String groupName();

    String groupId();

    int getCount();

    double distance();

    void setDistance(double distance);

    double[] getLocation();

    long doneTime();

    void prepare();
}
