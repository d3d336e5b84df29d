package com.milavan.cs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.milavan.cs.R;
import com.milavan.cs.helper.Navigator;
import com.milavan.cs.login.LoginActivity;
import com.milavan.cs.model.PushMsg;
import com.milavan.cs.model.VersionData;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppDialogActivityTest {

    private static AppDialogActivity open(Serializable data) {
        Application app = RuntimeEnvironment.getApplication();
        Navigator.navigateToDialog(app, data);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AppDialogActivity activity = Robolectric.buildActivity(AppDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void kickedNoticeLeadsToLogin() {
        PushMsg msg = new PushMsg();
        msg.alertMsg = "signed in on another phone";
        AppDialogActivity activity = open(msg);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("signed in on another phone", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void optionalUpdateOpensTheDownloadPageAndCancelCloses() {
        VersionData version = new VersionData();
        version.setNeed_update(true);
        version.setLatest_version("9.9.9");
        version.setUpdate_description("fixes");
        version.setDownload_url("https://download.example/app.apk");
        AppDialogActivity activity = open(version);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://download.example/app.apk", browser.getDataString());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPayloadClosesAtOnce() {
        assertTrue(open(null).isFinishing());
    }
}
