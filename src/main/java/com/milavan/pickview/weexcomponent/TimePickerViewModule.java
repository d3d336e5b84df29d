/*
 * Bridges a year-month-day time picker to Weex JavaScript. init must be called first, because
 * every other method uses the picker it creates; setTime, setCyclic and setCancelable configure
 * the picker and show opens it. Dates cross the bridge as strings in the default locale's default
 * date style, which is used both to format a selected date and to parse the input to setTime.
 */
package com.milavan.pickview.weexcomponent;

import com.milavan.pickview.TimePickerView;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class TimePickerViewModule extends WXModule {

    TimePickerView pvTime;

    @WXModuleAnno
    public void init(final JSCallback callback) {
        pvTime = new TimePickerView(mWXSDKInstance.getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                DateFormat sdf = DateFormat.getDateInstance();
                String result = sdf.format(date);
                // invokeAndKeepAlive lets this same callback fire on each later selection.
                callback.invokeAndKeepAlive(result);
            }
        });
    }

    @WXModuleAnno
    public void setTime(String s) {
        // A string that does not parse in this format only prints a stack trace and leaves the
        // picker's time unchanged.
        try {
            DateFormat sdf = DateFormat.getDateInstance();
            Date date = sdf.parse(s);
            pvTime.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @WXModuleAnno
    public void setCyclic(boolean b)
    {
        pvTime.setCyclic(b);
    }

    @WXModuleAnno
    public void setCancelable(boolean b)
    {
        pvTime.setCancelable(b);
    }

    @WXModuleAnno
    public void show()
    {
        pvTime.show();
    }
}
