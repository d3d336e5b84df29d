/*
 * Carries a picker's chosen date as a string; it is Serializable so it can be serialized inside
 * PickerResult's data field.
 */
package com.milavan.one.hybrid.common.model;

import java.io.Serializable;

/**
 * picker结果
 */

public class CNPickModel implements Serializable{
    public String selectedDate;

    public CNPickModel(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }
}
