package com.milavan.wireless.uiservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.hybridx.ecology.api.uicomponent.listener.HxAlertListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class UIServiceTest {

    @Test
    public void loadingShowsOneDialogAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIService ui = new UIService();
        ui.showLoading(activity, "wait");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingProgressDialog);
        assertTrue(loading.isShowing());
        ui.showLoading(activity, "wait");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ui.hideLoading(activity);
        assertFalse(loading.isShowing());
    }

    @Test
    public void alertReportsConfirmOrCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> actions = new ArrayList<>();
        HxAlertListener listener = new HxAlertListener() {
            @Override
            public void onAction(String action) {
                actions.add(action);
            }
        };
        UIService ui = new UIService();
        ui.alert(activity, "Title", "Sure?", null, null, false, listener);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        Button ok = first.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确认", ok.getText().toString());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());

        ui.alert(activity, null, "Sure?", "Yes", "No", true, listener);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[confirm, cancel]", actions.toString());
    }
}
