package com.milavan.pickview.cp;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A one-column wheel of text items.
 */
public class SinglePicker extends NumberPicker {

    public interface SinglePickerListener {
        void selected(int index);

        void onDrawFinish();
    }

    public SinglePicker(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setData(List<String> items, int index) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setValue(Math.max(0, Math.min(index, items.size() - 1)));
    }
}
