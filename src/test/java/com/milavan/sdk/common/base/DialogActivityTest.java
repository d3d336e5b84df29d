package com.milavan.sdk.common.base;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.common.model.DialogModel;
import com.milavan.sdk.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogActivityTest {

    @Test
    public void confirmingTheDialogOpensItsUrlAndCloses() {
        DialogModel model = new DialogModel();
        model.title = "新消息";
        model.msg = "有一条新的派送通知";
        model.url = "cp://taking_order_detail?order_id=88";
        Intent intent = new Intent().putExtra("dialog_model", model);

        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positiveButton).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("cp://taking_order_detail?order_id=88"), opened.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutModelClosesAtOnce() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, new Intent()).setup().get();

        assertTrue(activity.isFinishing());
    }
}
