package com.milavan.pickview.lib;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.milavan.pickview.adapter.ArrayWheelAdapter;
import com.milavan.pickview.listener.OnItemSelectedListener;

/**
 * A wheel of text items (on Android's NumberPicker) filled from an ArrayWheelAdapter; tells its
 * listener the index that ends up selected.
 */
public class WheelView extends NumberPicker {

    private OnItemSelectedListener onItemSelectedListener;
    private int itemsCount;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(newVal);
                }
            }
        });
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /** The text size in sp. */
    public void setTextSize(float size) {
        if (Build.VERSION.SDK_INT >= 29) {
            super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
        }
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        itemsCount = adapter == null ? 0 : adapter.getItemsCount();
        int count = Math.max(itemsCount, 1);
        String[] shown = new String[count];
        for (int i = 0; i < count; i++) {
            shown[i] = i < itemsCount ? adapter.getItemText(i) : "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(shown);
        if (getValue() > count - 1) {
            setValue(0);
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        if (index >= 0 && index < itemsCount) {
            setValue(index);
        }
    }
}
