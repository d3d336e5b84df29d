package com.alipay.mobile.beehive.template.view;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.beehive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WithoutSlapDialogTest {

    @Test
    public void aTapInsideTheMenuKeepsItAndATapBelowItClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WithoutSlapDialog dialog = new WithoutSlapDialog(activity, R.style.MessageDialogTheme);
        dialog.setContentView(new View(activity), new ViewGroup.LayoutParams(400, 300));
        // placed as the pop menu places it: below an anchor, at the right edge
        dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        lay.x = 30;
        lay.y = 200;
        lay.width = 400;
        dialog.getWindow().setAttributes(lay);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();

        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(dialog.isShowing());
        dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, decor.getHeight() + 50, 0));
        assertFalse(dialog.isShowing());
    }
}
