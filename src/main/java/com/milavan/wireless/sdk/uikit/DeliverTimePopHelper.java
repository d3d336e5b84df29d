/*
 * Builds a two-column picker of delivery dates and half-hour time slots, and maps the picked pair
 * back to a timestamp. build fills three parallel structures through initDeliveryTime: date
 * labels, per-date lists of slot labels, and a flat list mDates of every slot's millis in the same
 * order. onOptionsSelect relies on that order to turn a column pair into an index into mDates and
 * reports the result to the listener. The chosen indices are kept, so the next build reopens at
 * the last selection.
 */
package com.milavan.wireless.sdk.uikit;

import android.app.Activity;

import com.milavan.wireless.sdk.uikit.pickerview.NOptionsPopupWindow;
import com.milavan.wireless.sdk.uikit.pickerview.helper.NOptionPopHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Title:    DeliverTimePopHelper.java
 * @Description:    配送时间选择弹框工具辅助类
 */

public class DeliverTimePopHelper extends NOptionPopHelper {

    private static final int TIME_CYCLE = 165; // 半小时时间片的个数
    public static final SimpleDateFormat CHN_MM_DD = new SimpleDateFormat("MM月dd日");
    public static final SimpleDateFormat DATE_HH_00 = new SimpleDateFormat("HH:mm");

    private List<Long> mDates = new ArrayList<>();
    private ArrayList<String> mDeliverDates = new ArrayList<>();
    private ArrayList<ArrayList<String>> mDeliverHours = new ArrayList<>();
    private int mOptions2;
    private int mOptions1;

    public DeliverTimePopHelper(int options1, int options2) {
        this.mOptions2 = options2;
        this.mOptions1 = options1;
    }


    public NOptionsPopupWindow build(Activity activity) {


        NOptionsPopupWindow pw = new NOptionsPopupWindow(activity);
        pw.setWheelWinListener(this);

        initDeliveryTime();
        pw.setPicker(mDeliverDates, mDeliverHours, true);
        pw.setSelectOptions(mOptions1, mOptions2);

        return pw;
    }

    private void initDeliveryTime() {
        mDeliverDates.clear();
        mDeliverHours.clear();
        mDates.clear();


        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = DATE_HH_00;
        // Drops the time to the last whole hour of epoch time and moves two hours ahead. The loop
        // adds 30 minutes before recording each slot. In a whole-hour time zone, at 09:40 the
        // first slot is 11:30 and the 165th is 21:30 three days later.
        calendar.setTimeInMillis(calendar.getTimeInMillis() - calendar.getTimeInMillis()%(60*60*1000L));
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (60*60*1000L) * 2);

        int day = 0;
        String date = null;

        ArrayList<String> mHoursList = null;
        //获取后续的半小时时间片
        for (int j = 0; j < TIME_CYCLE; j++) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 1800000L);
            Date data = calendar.getTime();
            int currentDay = calendar.get(Calendar.DATE);

            // day starts at 0 and a day-of-month is never 0, so the first slot always opens a
            // group. After that, a new date label and slot list begin whenever the day-of-month
            // changes.
            if (date == null || day != currentDay) {
                if (day != currentDay) {
                    day = currentDay;
                }

                date = (isToday(calendar.getTimeInMillis())?"今天": CHN_MM_DD.format(data));
                mDeliverDates.add(date + "");
                mHoursList = new ArrayList<>();
                mDeliverHours.add(mHoursList);
            }
            mDates.add(calendar.getTimeInMillis());
            mHoursList.add(sdf.format(data));
        }

    }

    /**
     * Compares only the day-of-month fields of the given time and the current time.
     */
    public static boolean isToday(long timeInMillis) {
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(timeInMillis);
        int date = tempCalendar.get(Calendar.DATE);
        tempCalendar.setTimeInMillis(System.currentTimeMillis());
        int date1 = tempCalendar.get(Calendar.DATE);
        if (date == date1){
            return true;
        }
        return false;
    }

    public DeliverTimePopHelper setITimeSelectedListener(ITimePopSelectedListener timeSelectedListener) {
        this.mTimeSelectListener = timeSelectedListener;

        return this;
    }

    private ITimePopSelectedListener mTimeSelectListener;


    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        mOptions1 = options1;
        mOptions2 = option2;

        //时间位置
        // 遍历选中哪个时间段
        int sum = 0;
        for (int i=0; i<options1; i++) {
            sum += mDeliverHours.get(i).size();
        }

        // Flat index into mDates. For example, if the first date has 25 slots, options1 = 1 and
        // option2 = 2 give 27.
        int selectedOption = sum + option2;

        if (mTimeSelectListener != null) {
            // The boolean is true only when the first date in the column is chosen.
            mTimeSelectListener.onTimeOptionSelect(mDates.get(selectedOption), options1==0);
        }

    }


    public interface ITimePopSelectedListener {
        public void onTimeOptionSelect(long timeInMillis, boolean selected);
    }


}
