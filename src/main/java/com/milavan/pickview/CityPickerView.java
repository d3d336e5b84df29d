package com.milavan.pickview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.milavan.pickview.city.CityPicker;

/**
 * A bottom dialog holding a CityPicker; the picker's own confirm and cancel buttons close it, and
 * confirm reports the selection to the listener.
 */
public class CityPickerView {

    private final CityPicker picker;
    private final Dialog dialog;

    public CityPickerView(Context context) {
        picker = new CityPicker(context);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        picker.setContainerShowHideListener(new CityPicker.ContainerHideListener() {
            @Override
            public void onHide() {
                dismiss();
            }
        });
    }

    public void setSelectListener(CityPicker.CityPickerListener listener) {
        picker.setCityPickerListener(listener);
    }

    public void setData(String json) {
        picker.setData(json);
    }

    public void hideCountry() {
        picker.hideCountry();
    }

    public void show() {
        dialog.show();
        picker.show();
    }

    public void dismiss() {
        picker.hideWithContainer();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
