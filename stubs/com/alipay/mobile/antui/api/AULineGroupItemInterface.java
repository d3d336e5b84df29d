package com.alipay.mobile.antui.api;

/** Stand-in for the UI library's list-group row contract: a visual style and the row's place in its group. */
public interface AULineGroupItemInterface {
    void setVisualStyle(int visualStyle);

    /** 16 single row, 17 top, 18 middle, 19 bottom of a group. */
    void setItemPositionStyle(int position);
}
