package com.milavan.sdk.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel over a list of items: it shows their names and reports the one the wheel
 * rests on, with its code.
 */
public abstract class ItemWheelPicker<T> extends NumberPicker {
    private final List<T> mData = new ArrayList<>();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void selecting(int id, String text);

        void endSelect(int id, String text);
    }

    public ItemWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.selecting(newVal, getSelectedText());
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mOnSelectListener != null) {
                    mOnSelectListener.endSelect(getValue(), getSelectedText());
                }
            }
        });
    }

    protected abstract String nameOf(T item);

    protected abstract String codeOf(T item);

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        String[] names = new String[Math.max(1, mData.size())];
        names[0] = "";
        for (int i = 0; i < mData.size(); i++) {
            names[i] = nameOf(mData.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(names);
        setValue(0);
    }

    public int getListSize() {
        return mData.size();
    }

    public void setDefault(int index) {
        if (index >= 0 && index < mData.size()) {
            setValue(index);
        }
    }

    /** The item the wheel rests on, or null when the list is empty. */
    protected T getSelectedItem() {
        return mData.isEmpty() ? null : mData.get(getValue());
    }

    public String getSelectedText() {
        return mData.isEmpty() ? "" : nameOf(getSelectedItem());
    }

    public String getSelectedCode() {
        return mData.isEmpty() ? "" : codeOf(getSelectedItem());
    }
}
