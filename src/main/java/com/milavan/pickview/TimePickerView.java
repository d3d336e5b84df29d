package com.milavan.pickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.milavan.pickview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with year, month and (for YEAR_MONTH_DAY) day wheels, kept inside an optional range;
 * confirming reports the chosen date, closing it without one (cancel, back, outside) reports
 * the dismiss.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final LinearLayout content;
    private String title;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;
    private OnDismissListener dismissListener;
    // range as {year, month(1-12), day}
    private int[] start = {1900, 1, 1};
    private int[] end = {2200, 12, 31};

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        year = wheel();
        month = wheel();
        day = wheel();
        day.setVisibility(type == Type.YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
        NumberPicker.OnValueChangeListener relimit = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limit();
            }
        };
        year.setOnValueChangedListener(relimit);
        month.setOnValueChangedListener(relimit);
        setTime(new Date());
    }

    private NumberPicker wheel() {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        content.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private void limit() {
        year.setMinValue(start[0]);
        year.setMaxValue(end[0]);
        int y = year.getValue();
        month.setMinValue(y == start[0] ? start[1] : 1);
        month.setMaxValue(y == end[0] ? end[1] : 12);
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMinValue(y == start[0] && m == start[1] ? start[2] : 1);
        day.setMaxValue(y == end[0] && m == end[1] ? Math.min(end[2], last) : last);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRange(int yearStart, int yearEnd, int monthStart, int monthEnd) {
        setRange(yearStart, yearEnd, monthStart, monthEnd, 1, 31);
    }

    public void setRange(int yearStart, int yearEnd, int monthStart, int monthEnd, int dayStart, int dayEnd) {
        start = new int[]{yearStart, monthStart, dayStart};
        end = new int[]{yearEnd, monthEnd, dayEnd};
        limit();
    }

    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        year.setMinValue(start[0]);
        year.setMaxValue(end[0]);
        year.setValue(c.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(c.get(Calendar.MONTH) + 1);
        day.setMinValue(1);
        day.setMaxValue(31);
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        limit();
    }

    public void setCyclic(boolean cyclic) {
        year.setWrapSelectorWheel(cyclic);
        month.setWrapSelectorWheel(cyclic);
        day.setWrapSelectorWheel(cyclic);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(TimePickerView.this);
                        }
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener == null) {
                            return;
                        }
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(year.getValue(), month.getValue() - 1,
                                type == Type.YEAR_MONTH_DAY ? day.getValue() : 1);
                        listener.onTimeSelect(c.getTime());
                    }
                })
                .show();
    }
}
