package com.milavan.sdk.common.debug;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CourierDebugHelperTest {

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void exceptionMenuOffersThreeTestsAndCrashChoiceThrows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CourierDebugHelper.showExceptionTestDialog(activity);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());
        ListView list = findList(sheet.getWindow().getDecorView());
        assertNotNull(list);
        assertEquals(3, list.getAdapter().getCount());
        try {
            Shadows.shadowOf(list).performItemClick(0);
            fail("the crash choice must throw");
        } catch (RuntimeException expected) {
            assertEquals("触发Crash，仅作测试。", expected.getMessage());
        }
    }
}
