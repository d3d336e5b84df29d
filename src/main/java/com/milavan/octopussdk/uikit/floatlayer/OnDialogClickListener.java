/*
 * Callback for taps on the float dialog's left and right buttons.
 */
package com.milavan.octopussdk.uikit.floatlayer;

public interface OnDialogClickListener {
    void onLeftClick();

    void onRightClick();
}
