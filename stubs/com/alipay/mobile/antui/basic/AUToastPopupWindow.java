package com.alipay.mobile.antui.basic;

import android.view.View;
import android.widget.PopupWindow;

/** Stand-in for the UI library's toast shown as a popup window over an activity. */
public class AUToastPopupWindow extends PopupWindow {
    public AUToastPopupWindow(View content) {
        super(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
