/*
 * Order-list entry carrying only a description string; setting its checked state has no effect.
 */
package com.milavan.sdk.common.base.adapter;

public class DividerWithDescItem implements IOrderItem {
    private String desc;

    public DividerWithDescItem(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }



    @Override
    public void setChecked(boolean isChecked) {

    }
}
