package com.milavan.cs.manual.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.milavan.cs.manual.model.CompanyDO;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel over the registration companies: it shows their names and reports the one the
 * wheel rests on, with its company and partner codes.
 */
public class ScrollerNumberPicker extends NumberPicker {
    private final List<CompanyDO> mData = new ArrayList<>();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public ScrollerNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollerNumberPicker(Context context, AttributeSet attrs) {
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

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public void setData(List<CompanyDO> data) {
        mData.clear();
        mData.addAll(data);
        String[] names = new String[Math.max(1, mData.size())];
        names[0] = "";
        for (int i = 0; i < mData.size(); i++) {
            names[i] = mData.get(i).cp_name;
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

    public String getSelectedText() {
        return mData.isEmpty() ? "" : mData.get(getValue()).cp_name;
    }

    public String getSelectedCode() {
        return mData.isEmpty() ? "" : mData.get(getValue()).cp_code;
    }

    public String getSelectedPartnerCode() {
        return mData.isEmpty() ? "" : mData.get(getValue()).partner_code;
    }
}
