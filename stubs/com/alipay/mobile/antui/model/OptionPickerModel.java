package com.alipay.mobile.antui.model;

import java.util.List;

/** Stand-in for the UI library's option picker data: one wheel's options and its selected index. */
public class OptionPickerModel {
    public List<String> optionStr;
    public int selected;
}
