package com.alipay.mobile.beehive.poiselect.ui;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnSwipeTouchListenerTest {

    private static void fling(OnSwipeTouchListener listener, View view, float fromX, float fromY, float toX, float toY) {
        long t = 1000;
        listener.onTouch(view, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE,
                (fromX + toX) / 2, (fromY + toY) / 2, 0));
        listener.onTouch(view, MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void flingsAlongTheLongerAxisBeyondTheThresholdAreReportedAsSwipes() {
        final List<String> swipes = new ArrayList<>();
        OnSwipeTouchListener listener = new OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSwipeLeft() {
                swipes.add("left");
            }

            @Override
            public void onSwipeRight() {
                swipes.add("right");
            }

            @Override
            public void onSwipeUp() {
                swipes.add("up");
            }

            @Override
            public void onSwipeDown() {
                swipes.add("down");
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());

        fling(listener, view, 600, 500, 200, 520);
        fling(listener, view, 300, 800, 320, 300);
        fling(listener, view, 300, 300, 360, 320);

        assertEquals(Arrays.asList("left", "up"), swipes);
    }
}
