/*
 * Order-list entry with no data whose checked-state setter does nothing.
 */
package com.milavan.sdk.common.base.adapter;

public class DividerItem implements IOrderItem {
    @Override
    public void setChecked(boolean isChecked) {

    }
}
