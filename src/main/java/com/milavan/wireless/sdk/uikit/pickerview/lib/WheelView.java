package com.milavan.wireless.sdk.uikit.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items (on Android's NumberPicker), with an optional label after each item.
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> mListeners = new ArrayList<>();
    private List<String> mItems = new ArrayList<>();
    private String mLabel;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : new ArrayList<>(mListeners)) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        refresh();
    }

    public void setLabel(String label) {
        mLabel = label;
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < mItems.size()) {
            setValue(index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    private void refresh() {
        int count = Math.max(mItems.size(), 1);
        String[] shown = new String[count];
        for (int i = 0; i < count; i++) {
            String item = i < mItems.size() ? mItems.get(i) : "";
            shown[i] = mLabel == null ? item : item + mLabel;
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(shown);
        if (getValue() > count - 1) {
            setValue(0);
        }
    }
}
