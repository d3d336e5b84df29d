package com.alipay.mobile.antui.bar;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class AUNoticeBarTest {

    private static AUNoticeBar bar(Activity activity, final List<Integer> states) {
        AUNoticeBar bar = new AUNoticeBar(activity);
        bar.setTitleText("New order");
        bar.setOnDismissStateListener(new AUNoticeBar.OnDismissStateListener() {
            @Override
            public void onDismiss(int dismissState) {
                states.add(dismissState);
            }
        });
        return bar;
    }

    @Test
    public void noticeDismissesItselfAfterDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> states = new ArrayList<>();
        AUNoticeBar bar = bar(activity, states);
        bar.setDismissDelay(2000);

        bar.show();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(bar.isShowing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        assertFalse(bar.isShowing());
        assertEquals(1, states.size());
        assertEquals(AUNoticeBar.DISMISS_AUTO, (int) states.get(0));
    }

    @Test
    public void cancellingOneNoticeCancelsTheOthersShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> states = new ArrayList<>();
        AUNoticeBar first = bar(activity, states);
        AUNoticeBar second = bar(activity, states);
        first.setDismissDelay(60000);
        second.setDismissDelay(60000);
        first.show();
        second.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        first.cancel();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertFalse(first.isShowing());
        assertFalse(second.isShowing());
    }
}
