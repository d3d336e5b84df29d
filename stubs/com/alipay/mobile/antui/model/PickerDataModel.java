package com.alipay.mobile.antui.model;

import java.util.List;

/**
 * Stand-in for the UI library's picker data: one entry's name and the entries of the next level.
 */
public class PickerDataModel {
    public String name;
    public List<PickerDataModel> subList;
}
