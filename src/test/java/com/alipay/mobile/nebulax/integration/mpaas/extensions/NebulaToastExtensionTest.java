package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class NebulaToastExtensionTest {

    @Test
    public void pageToastShowsMessageWithTypeIcon_andHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // notifications on, as on a device where the user has not blocked them
        Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        NebulaToastExtension extension = new NebulaToastExtension();

        extension.showToast(activity, "Paid", 2000, "success", 0, 40);

        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertEquals(40, toast.getYOffset());
        ViewGroup view = (ViewGroup) toast.getView();
        boolean icon = false;
        String text = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ImageView) {
                icon = ((ImageView) child).getDrawable() != null;
            } else if (child instanceof TextView) {
                text = ((TextView) child).getText().toString();
            }
        }
        assertTrue(icon);
        assertEquals("Paid", text);

        extension.hideToast();
        assertTrue(Shadows.shadowOf(toast).isCancelled());
    }
}
