/*
 * Empty implementation of the picker window's listener; PickSettingPopHelper extends it and
 * overrides only option selection, leaving wheel changes and cancel ignored.
 */
package com.milavan.wireless.sdk.uikit.pickerview.helper;

import com.milavan.wireless.sdk.uikit.pickerview.NOptionsPopupWindow;
import com.milavan.wireless.sdk.uikit.pickerview.lib.WheelView;

public class NOptionPopHelper implements NOptionsPopupWindow.IWheelWindowListener {
    @Override
    public void onWheelChanged(int wheelIndex, WheelView view, int oldValue, int newValue) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {

    }
}
