/*
 * Shows a date picker, a time picker or both in one dialog, and hands the chosen values to an
 * OnDatePickerListener when OK is tapped. Builder collects the optional fields, where -1 means
 * unset, plus the mode; newInstance stores all of them in the arguments Bundle. onCreateDialog
 * reads the mode, recolours the pickers' number wheels through reflection, seeds the pickers via
 * setDateAndTime and hides whichever picker the mode does not need. The shared click listener
 * dispatches on the stored mode to one of three callbacks and then dismisses. The listener is held
 * only in a field, not in the arguments.
 */
package com.milavan.wireless.sdk.uikit.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.milavan.wireless.sdk.uikit.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateTimePickerDialogFragment extends BaseDialogFragment {
    private static final String KEY_YEAR = "key_year";
    private static final String KEY_MONTH = "key_month";
    private static final String KEY_DAY = "key_day";
    private static final String KEY_HOUR = "key_hour";
    private static final String KEY_MINUTE = "key_minute";
    private static final String KEY_MODE = "key_mode";

    /**
     * These are the only modes the two switches handle. Any other value shows both pickers, and OK
     * then calls no callback before dismissing.
     */
    public static final int MODE_DATE = 1;
    public static final int MODE_TIME = 2;
    public static final int MODE_DATE_TIME = 3;
    
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Replaced from the arguments in onCreateDialog and read later by the click listener, so the
     * value chosen at creation decides which callback OK fires.
     */
    private int mode = MODE_DATE_TIME;

    private OnDatePickerListener onDatePickerListener;

    public static class Builder {
        /**
         * Unset fields stay -1. setDateAndTime rejects every negative value and falls back to the
         * current date and time for it.
         */
        private int year = -1;
        private int monthOfYear = -1;
        private int dayOfMonth = -1;
        private int hour = -1;
        private int minute = -1;
        private int mode = MODE_DATE_TIME;
        private OnDatePickerListener listener;

        public Builder setYear(int year) {
            this.year = year;
            return this;
        }

        /**
         * Zero-based like Calendar.MONTH. Only 0 to 11 is accepted later, so passing 12 for
         * December falls back to the current month.
         */
        public Builder setMonthOfYear(int monthOfYear) {
            this.monthOfYear = monthOfYear;
            return this;
        }

        public Builder setDayOfMonth(int dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
            return this;
        }

        public Builder setHour(int hour) {
            this.hour = hour;
            return this;
        }

        public Builder setMinute(int minute) {
            this.minute = minute;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setOnDatePickerListener(OnDatePickerListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A null listener is simply not applied. The fragment's own listener field then stays null
         * and OK only dismisses.
         */
        public DateTimePickerDialogFragment build() {
            DateTimePickerDialogFragment dialog = DateTimePickerDialogFragment.newInstance(mode, year, monthOfYear, dayOfMonth, hour, minute);
            if (listener != null)
                dialog.setOnDatePickerListener(listener);
            return dialog;
        }

    }

    /**
     * All six values are stored unconditionally, including the -1 markers, so setDateAndTime can
     * tell unset fields apart by their range.
     */
    private static DateTimePickerDialogFragment newInstance(int mode, int year, int month, int day, int hour, int minute) {
        DateTimePickerDialogFragment dialog = new DateTimePickerDialogFragment();
        Bundle param = new Bundle();
        param.putInt(KEY_MODE, mode);
        param.putInt(KEY_YEAR, year);
        param.putInt(KEY_MONTH, month);
        param.putInt(KEY_DAY, day);
        param.putInt(KEY_HOUR, hour);
        param.putInt(KEY_MINUTE, minute);
        dialog.setArguments(param);
        return dialog;
    }

    public interface OnDatePickerListener {
        void onDateSet(int year, int monthOfYear,int dayOfMonth);
        void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute);
        void onTimeSet(int hour, int minute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //指定透明背景
        final Dialog dlg = new Dialog(getContext(), R.style.CustomDialog);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_datetimepicker_dialog, null);
        dlg.setContentView(view);

        Bundle args = getArguments();
        if (args != null) {
            // Falls back to MODE_DATE_TIME if the key is missing, matching the field's default.
            mode = args.getInt(KEY_MODE, MODE_DATE_TIME);
        }
        datePicker = (DatePicker) view.findViewById(R.id.dp_picker);
        timePicker = (TimePicker) view.findViewById(R.id.tp_picker);
        timePicker.setIs24HourView(true);
        // A picker lacking the expected internal NumberPicker children makes the helpers throw.
        // Most of those throws are caught inside the helpers, and this catch covers anything left,
        // so recolouring never stops the dialog from being built.
        try {
            setTimepickerTextColour(timePicker, Color.BLACK);
            setDatepickerTextColour(datePicker, Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after both pickers are bound, so its null checks pass and both pickers get seeded
        // even when one is about to be hidden.
        setDateAndTime(args);

        view.findViewById(R.id.b_ok).setOnClickListener(onClickListener);
        view.findViewById(R.id.b_cancel).setOnClickListener(onClickListener);
        
        dlg.getWindow().setWindowAnimations(R.style.CustomDialogFastFade);
        dlg.getWindow().setBackgroundDrawable(new BitmapDrawable());
        
        // Hiding happens only after both pickers are seeded. For MODE_TIME the hidden date picker
        // still holds today's date, but only the time is reported.
        switch (mode) {
            case MODE_DATE:
                timePicker.setVisibility(View.GONE);
                break;
            case MODE_TIME:
                datePicker.setVisibility(View.GONE);
                break;
            case MODE_DATE_TIME:
                break;
        }
        
        return dlg;
    }

    private void setDateAndTime(Bundle args) {
        // The current date and time are the base, and each argument replaces its part only when it
        // falls in range. Example: a Builder with only setHour(9) gives today's date, hour 9 and
        // the current minute.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (args != null) {
            int y = args.getInt(KEY_YEAR, -1);
            int m = args.getInt(KEY_MONTH, -1);
            int d = args.getInt(KEY_DAY, -1);
            int h = args.getInt(KEY_HOUR, -1);
            int minu = args.getInt(KEY_MINUTE, -1);
            // Any non-negative year is accepted, with no upper bound.
            if (y >= 0)
                year = y;
            if (m >= 0 && m < 12)   // 0 ~ 11
                month = m;
            // Only the 1 to 31 range is checked here. The month's length is not considered before
            // the day reaches DatePicker.init.
            if (d >= 1 && d <= 31)
                day = d;
            if (h >= 0 && h < 24)
                hour = h;
            if (minu >= 0 && minu < 60)
                minute = minu;
        }

        if (datePicker != null)
            datePicker.init(year, month, day, null);

        if (timePicker != null) {
            // setHour and setMinute exist only from API 23 (M). Older devices use the
            // setCurrentHour/setCurrentMinute pair instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                timePicker.setCurrentHour(hour);
                timePicker.setCurrentMinute(minute);
            } else {
                timePicker.setHour(hour);
                timePicker.setMinute(minute);
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel only dismisses and never calls the listener.
            if (R.id.b_cancel == v.getId()) {
                dismiss();
            }
            else if (R.id.b_ok == v.getId()){
               // With no listener, OK just dismisses, because the mode methods below call the
               // listener without a null check.
               if (onDatePickerListener != null) {
                   switch (mode) {
                       case MODE_DATE:
                            onModeDate();
                           break;
                       case MODE_TIME:
                           onModeTime();
                           break;
                       case MODE_DATE_TIME:
                           onModeDateTime();
                           break;
                   }
               }
               dismiss();
            }
        }
    };

    /**
     * DatePicker.getMonth is zero-based, so the listener receives 0 for January.
     */
    private void onModeDate() {
        int year = datePicker.getYear();
        int monthOfYear = datePicker.getMonth();
        int dayOfMonth = datePicker.getDayOfMonth();
        onDatePickerListener.onDateSet(year, monthOfYear, dayOfMonth);
    }
    
    private void onModeTime() {
        // Reads through getCurrentHour/getCurrentMinute on every API level, unlike the version
        // branch used when seeding.
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        onDatePickerListener.onTimeSet(hour, minute);
    }
    
    private void onModeDateTime() {
        int year = datePicker.getYear();
        int monthOfYear = datePicker.getMonth();
        int dayOfMonth = datePicker.getDayOfMonth();
        int hour = timePicker.getCurrentHour();
        int minute = timePicker.getCurrentMinute();
        onDatePickerListener.onDateTimeSet(year, monthOfYear, dayOfMonth, hour, minute);
    }

    public DateTimePickerDialogFragment setOnDatePickerListener(OnDatePickerListener onDatePickerListener) {
        this.onDatePickerListener = onDatePickerListener;
        return this;
    }

    /**
     * Resolves the framework's internal "hour" and "minute" ids through Resources.getSystem. If no
     * NumberPicker is found, the null reaches setNumberpickerTextColour, whose getChildCount call
     * throws outside its own try, and this catch absorbs it.
     */
    private void setTimepickerTextColour(TimePicker timePicker, int color) throws Exception {
        Resources system = Resources.getSystem();
        int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = system.getIdentifier("minute", "id", "android");
        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPickerId);
        
        try {
            setNumberpickerTextColour(hourNumberPicker, color);
            setNumberpickerTextColour(minuteNumberPicker, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup for the "year", "month" and "day" wheels. Each wheel is recoloured in turn, and
     * a throw from one skips the ones after it.
     */
    private void setDatepickerTextColour(DatePicker datepicker, int color) throws Exception {
        Resources system = Resources.getSystem();
        int yearNumberPickerId = system.getIdentifier("year", "id", "android");
        int monthNumberPickerId = system.getIdentifier("month", "id", "android");
        int dayNumberPickerId = system.getIdentifier("day", "id", "android");

        NumberPicker yearNumberPicker = (NumberPicker) datepicker.findViewById(yearNumberPickerId);
        NumberPicker monthNumberPicker = (NumberPicker) datepicker.findViewById(monthNumberPickerId);
        NumberPicker dayNumberPicker = (NumberPicker) datepicker.findViewById(dayNumberPickerId);

        try {
            setNumberpickerTextColour(yearNumberPicker, color);
            setNumberpickerTextColour(monthNumberPicker, color);
            setNumberpickerTextColour(dayNumberPicker, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNumberpickerTextColour(NumberPicker numberPicker, int color) throws Exception {
        final int count = numberPicker.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);

            try {
                // The private mSelectorWheelPaint field is fetched by reflection on every child
                // pass. The paint colour is set before the child is cast to EditText, so a
                // non-EditText child throws after the wheel paint has already changed, and its
                // invalidate is skipped.
                Field selectorWheelPaintField = numberPicker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                ((EditText) child).setTextColor(color);
                // Redraws the wheel so the new paint colour shows without waiting for another
                // change.
                numberPicker.invalidate();
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
