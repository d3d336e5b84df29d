package com.milavan.one.hybrid.common.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCSlideUnlockTest {

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void slide(View bar, float toX) {
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_MOVE, toX);
        touch(bar, MotionEvent.ACTION_UP, toX);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    @Test
    public void slidingToTheEndFiresFinishedAndAShortSlideDoesNot() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> fired = new ArrayList<>();
        CNCSlideUnlock slider = new CNCSlideUnlock(new WXSDKInstance(page), null,
                new BasicComponentData("1", "cnc-sliding-unlock", "root")) {
            @Override
            public void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
                fired.add(type);
            }
        };
        slider.createView();
        FrameLayout root = new FrameLayout(page);
        root.addView(slider.getHostView(), new FrameLayout.LayoutParams(600, 100));
        page.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        slide(slider.getHostView(), 150);
        assertEquals(0, fired.size());

        slide(slider.getHostView(), 590);
        assertEquals("[finished]", fired.toString());
    }
}
