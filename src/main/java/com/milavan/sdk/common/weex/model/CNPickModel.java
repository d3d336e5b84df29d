/*
 * Serializable wrapper for one selected date string, which is public and also exposed through a
 * getter and setter.
 */
package com.milavan.sdk.common.weex.model;

import java.io.Serializable;

public class CNPickModel implements Serializable {
    public CNPickModel(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String selectedDate;

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
