/*
 * Stored record of a latest value string plus the times it was refreshed; SharedPreferencesHelper
 * serializes it to JSON.
 */
package com.milavan.octopussdk.data;

import java.io.Serializable;
import java.util.ArrayList;

public class SpModel implements Serializable {

    private ArrayList<Long> timeList;

    public String value;

    public SpModel() {
        timeList = new ArrayList<>();
    }

    public void refresh(long time, String value) {
        // The list is emptied once it holds more than 100 times, so it never exceeds 101 entries.
        if (timeList.size() > 100) {
            timeList.clear();
        }
        timeList.add(time);
        this.value = value;
    }

    public ArrayList<Long> getTimeList() {
        return timeList;
    }
}
