package com.milavan.one.hybrid.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerViewTest {

    @Test
    public void pickedMonthComesBackInStartDateColumnsAndStaysInRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        DatePickerView.OnPickListener listener = new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean success, String info) {
                picked.add(success + ":" + info);
            }
        };

        DatePickerView.pickDate(activity, "month", "2021-03", "2021-12", "2020-01", "", true, listener);
        confirm();
        // in the end year no month past the end date can be picked
        DatePickerView.pickDate(activity, "month", "2021-12", "2021-10", "2020-01", "", true, listener);
        confirm();

        assertEquals("[true:2021-03, true:2021-10]", picked.toString());
    }

    @Test
    public void closingThePickerWithoutADateReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        DatePickerView.OnPickListener listener = new DatePickerView.OnPickListener() {
            @Override
            public void onPick(boolean success, String info) {
                picked.add(success + ":" + info);
            }
        };

        DatePickerView.pickDate(activity, "day", "2021-03-04", "", "", "", true, listener);
        ShadowAlertDialog.getLatestDialog().cancel(); // back key or a tap outside
        ShadowLooper.idleMainLooper();
        DatePickerView.pickDate(activity, "day", "2021-03-04", "", "", "", false, listener);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[false:null, false:null]", picked.toString());
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
