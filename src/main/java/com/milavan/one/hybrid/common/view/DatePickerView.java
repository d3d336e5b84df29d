/*
 * Shows date and time pickers and reports the chosen value as text through OnPickListener.
 * pickDate uses the start date to choose between year-month and year-month-day columns. It parses
 * the start and end bounds into the picker's range and formats the selection back into a
 * dash-separated string. pickTime wraps the platform TimePickerDialog and returns "HH:mm" text.
 * Both parse input through static SimpleDateFormat instances that are rebuilt only when a
 * different pattern is requested, and both report a cancel or dismiss as onPick(false, null).
 */
package com.milavan.one.hybrid.common.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TimePicker;

import com.milavan.pickview.TimePickerView;
import com.milavan.pickview.listener.OnDismissListener;
import com.taobao.weex.utils.WXLogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerView {
    public static final String KEY_TITLE = "title";
    public static final String KEY_VALUE = "selectedDate";
    public static final String KEY_MAX = "endDate";
    public static final String KEY_MIN = "startDate";
    public static final String KEY_FORMAT = "dateFormat";
    public static final String KEY_AUTOHIDE = "autohide";
    public static final String KEY_INDEX = "index";

    public static final String RESULT = "result";
    public static final String DATA = "data";
    public static final String ERROR = "error";
    public static final String CANCEL = "didCancel";
    public static final String FINISH = "didFinish";
    public static final String SUCCESS = "success";

    /**
     * Both default bounds have three dash-separated parts, so a call with no start date gets the
     * year-month-day layout.
     */
    private static final String DEFAULT_START_YEAR = "1900-01-01";
    private static final String DEFAULT_END_YEAR = "2200-01-01";
    private static String DEFAULT_DATE_FORMATTER = "yyyy-MM-dd";
    private static String TWO_COLUMN_DATE_FORMATTER = "yyyy-MM";

    private static String DEFAULT_TIME_FORMATTER = "HH:mm";

    /**
     * Shared across calls and reused while the requested pattern equals its toPattern(), replaced
     * otherwise; timeFormatter follows the same rule for times.
     */
    private static SimpleDateFormat dateFormatter;
    private static SimpleDateFormat timeFormatter;

    public static void pickDate(Context context, String title, String selectedDate,
            String endDate, String startDate, String format, final boolean autohide,
            final OnPickListener listener) {
        // Empty or null bounds fall back to the defaults, so both are non-empty from here on and
        // the isEmpty checks below always take their branch.
        endDate = TextUtils.isEmpty(endDate) ? DEFAULT_END_YEAR : endDate;
        startDate = TextUtils.isEmpty(startDate) ? DEFAULT_START_YEAR : startDate;
        Calendar calendar = Calendar.getInstance();
        TimePickerView.Type col = TimePickerView.Type.YEAR_MONTH_DAY;
        // the number of columns of the start date decides the picker layout and format
        format = DEFAULT_DATE_FORMATTER;
        // Example: a start date of "2020-05" splits into 2 parts and selects YEAR_MONTH with
        // "yyyy-MM"; "2020-05-01" gives 3 and keeps YEAR_MONTH_DAY with "yyyy-MM-dd". Any other
        // count keeps the three-column type and default format, and no range is set further down.
        if (getColumn(startDate) == 2) {
            col = TimePickerView.Type.YEAR_MONTH;
            format = TWO_COLUMN_DATE_FORMATTER;
        } else if (getColumn(startDate) == 3) {
            col = TimePickerView.Type.YEAR_MONTH_DAY;
        }
        calendar.setTime(parseDate(selectedDate, format));
        int yearStart = 0;
        int monthStart = 0;
        int dayStart = 0;
        if (!TextUtils.isEmpty(startDate)) {
            calendar.setTime(parseDate(startDate, format));
            yearStart = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to get a 1-12 month number.
            monthStart = calendar.get(Calendar.MONTH) + 1;
            dayStart = calendar.get(Calendar.DAY_OF_MONTH);
        }
        int yearEnd = 0;
        int monthEnd = 0;
        int dayEnd = 0;
        if (!TextUtils.isEmpty(endDate)) {
            calendar.setTime(parseDate(endDate, format));
            yearEnd = calendar.get(Calendar.YEAR);
            monthEnd = calendar.get(Calendar.MONTH) + 1;
            dayEnd = calendar.get(Calendar.DAY_OF_MONTH);
        }
        TimePickerView pickerView = new TimePickerView(context, col);
        pickerView.setTitle(title);
        if (getColumn(startDate) == 2) {
            pickerView.setRange(yearStart, yearEnd, monthStart, monthEnd);
        }
        if (getColumn(startDate) == 3) {
            pickerView.setRange(yearStart, yearEnd, monthStart, monthEnd, dayStart, dayEnd);
        }
        // The selected date is parsed with the format chosen above, so text whose shape does not
        // match falls back to the current time inside parseDate.
        pickerView.setTime(parseDate(selectedDate, format));
        final int column = getColumn(startDate);
        pickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Example: a picked 7 March 2021 gives monthRaw 3 and dayRaw 7, padded to "03" and
                // "07"; with column 3 the result is "2021-03-07", with column 2 it is "2021-03".
                int monthRaw = calendar.get(Calendar.MONTH) + 1;
                int dayRaw = calendar.get(Calendar.DAY_OF_MONTH);
                String month = monthRaw < 10 ? "0" + monthRaw : String.valueOf(monthRaw);
                String day = dayRaw < 10 ? "0" + dayRaw : String.valueOf(dayRaw);
                String date1 = calendar.get(Calendar.YEAR) + "-" + month;
                date1 = column == 3 ? date1 + "-" + day : date1;
                listener.onPick(true, date1);
            }
        });
        pickerView.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object t) {
                listener.onPick(false, null);
            }
        });
        // The autohide flag only controls cancelable; cancelling reports failure with a null value.
        pickerView.setCancelable(autohide);
        pickerView.show();
    }

    /**
     * Reads the initial hour and minute from selectedTime, with the format defaulting to "HH:mm"
     * when empty, and always reports the choice as zero-padded 24-hour text whatever that format
     * was.
     */
    public static void pickTime(Context context, String selectedTime, String format,
            final OnPickListener listener) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseTime(selectedTime, format));
        // The final false argument makes the dialog show a 12-hour clock, but onTimeSet still
        // receives hourOfDay as 0-23, so 9:05 PM is reported as "21:05".
        final TimePickerDialog dialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String sHour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                        String sMinute = minute < 10 ? "0" + minute : String.valueOf(minute);
                        String value = sHour + ":" + sMinute;
                        listener.onPick(true, value);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                listener.onPick(false, null);
            }
        });
        dialog.show();
    }

    /**
     * When the text does not match the pattern, a warning is logged and the current date is
     * returned, so callers get a Date even for unparseable text; an empty format means
     * "yyyy-MM-dd".
     */
    private static Date parseDate(String date, String format) {
        format = TextUtils.isEmpty(format) ? DEFAULT_DATE_FORMATTER : format;
        dateFormatter = dateFormatter == null || !format.equals(dateFormatter.toPattern())
                ? new SimpleDateFormat(format, Locale.getDefault())
                : dateFormatter;
        try {
            return dateFormatter.parse(date);
        } catch (ParseException e) {
            WXLogUtils.w("[DatePickerImpl] " + e.toString());
            return new Date();
        }
    }

    /**
     * Same caching and fallback as parseDate, with "HH:mm" as the default pattern; unparseable
     * text yields the current time.
     */
    private static Date parseTime(String time, String format) {
        format = TextUtils.isEmpty(format) ? DEFAULT_TIME_FORMATTER : format;
        timeFormatter = timeFormatter == null || !format.equals(timeFormatter.toPattern())
                ? new SimpleDateFormat(format, Locale.getDefault())
                : timeFormatter;
        try {
            return timeFormatter.parse(time);
        } catch (ParseException e) {
            WXLogUtils.w("[DatePickerImpl] " + e.toString());
            return new Date();
        }
    }

    /**
     * Counts dash-separated parts: "1900-01-01" gives 3 and "2020-05" gives 2, while null or empty
     * text counts as 3.
     */
    private static int getColumn(String dateDaFormat) {
        int len = 3;
        if (!TextUtils.isEmpty(dateDaFormat)) {
            return dateDaFormat.split("-").length;
        } else {
            return len;
        }
    }

    /**
     * success is true with the formatted value, or false with null on cancel or dismiss.
     */
    public static interface OnPickListener {
        public void onPick(boolean success, String info);
    }
}
