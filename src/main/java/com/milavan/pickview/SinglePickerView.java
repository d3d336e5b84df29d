package com.milavan.pickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.milavan.pickview.cp.SinglePicker;

import java.util.List;

/**
 * A dialog with a title and one wheel of items; confirming reports the chosen index.
 */
public class SinglePickerView {

    private final Context context;
    private final SinglePicker picker;
    private SinglePicker.SinglePickerListener listener;
    private String title;

    public SinglePickerView(Context context) {
        this.context = context;
        this.picker = new SinglePicker(context);
    }

    public void setSinglePickerListener(SinglePicker.SinglePickerListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> items, String title, int index) {
        this.title = title;
        picker.setData(items, index);
    }

    public void show() {
        if (picker.getParent() instanceof ViewGroup) {
            ((ViewGroup) picker.getParent()).removeView(picker);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.selected(picker.getValue());
                        }
                    }
                })
                .create();
        dialog.show();
        if (listener != null) {
            listener.onDrawFinish();
        }
    }
}
