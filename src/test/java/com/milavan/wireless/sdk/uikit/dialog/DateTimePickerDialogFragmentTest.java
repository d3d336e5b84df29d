package com.milavan.wireless.sdk.uikit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.milavan.wireless.sdk.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The date picker dialog returns the picked date on OK and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateTimePickerDialogFragmentTest {

    @Test
    public void okReturnsTheDateInDateMode() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] got = new int[3];
        final boolean[] other = new boolean[1];
        DateTimePickerDialogFragment dialog = new DateTimePickerDialogFragment.Builder()
                .setMode(DateTimePickerDialogFragment.MODE_DATE)
                .setYear(2024).setMonthOfYear(2).setDayOfMonth(15)
                .setOnDatePickerListener(new DateTimePickerDialogFragment.OnDatePickerListener() {
                    @Override
                    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                        got[0] = year;
                        got[1] = monthOfYear;
                        got[2] = dayOfMonth;
                    }

                    @Override
                    public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
                        other[0] = true;
                    }

                    @Override
                    public void onTimeSet(int hour, int minute) {
                        other[0] = true;
                    }
                }).build();
        dialog.show(activity.getSupportFragmentManager(), "picker");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dlg = dialog.getDialog();
        assertNotNull(dlg);
        dlg.findViewById(R.id.b_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2024, got[0]);
        assertEquals(2, got[1]);
        assertEquals(15, got[2]);
        assertEquals(false, other[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("picker"));
    }
}
