package com.milavan.pickview.weexcomponent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import static org.junit.Assert.assertEquals;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class TimePickerViewModuleTest {

    @Test
    public void confirmedDateIsReturnedInTheSameFormatItWasSetIn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerViewModule module = new TimePickerViewModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        final List<Object> answers = new ArrayList<>();
        module.init(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });

        String date = DateFormat.getDateInstance().format(new GregorianCalendar(2021, 2, 14).getTime());
        module.setTime(date);
        module.setTime("not a date");
        module.show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        assertEquals(date, answers.get(0));
    }

    @Test
    public void thePickerOpensAgainAfterItsFirstDialogWasClosed() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerViewModule module = new TimePickerViewModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
        final List<Object> answers = new ArrayList<>();
        module.init(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });

        module.show();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        module.show();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
    }
}
