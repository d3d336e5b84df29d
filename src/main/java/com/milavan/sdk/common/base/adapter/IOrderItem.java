/*
 * Item contract with a single method for setting checked state.
 */
package com.milavan.sdk.common.base.adapter;

public interface IOrderItem {

    void setChecked(boolean isChecked);
}
