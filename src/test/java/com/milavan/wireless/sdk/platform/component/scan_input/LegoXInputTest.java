package com.milavan.wireless.sdk.platform.component.scan_input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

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
public class LegoXInputTest {

    @Test
    public void scannedTextFiresReturnWithoutNewlineUntilTheKeyboardModeIsOn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> fired = new ArrayList<>();
        LegoXInput input = new LegoXInput(new WXSDKInstance(page), null, false,
                new BasicComponentData("1", "legox-input", "root")) {
            @Override
            public void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
                fired.add(type + "=" + params.get("value"));
            }
        };
        input.createView();
        page.setContentView(input.getHostView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(input.getHostView().getShowSoftInputOnFocus());

        input.getHostView().setText("SF1001\n");
        // the newline removal is a second change, which fires again with the same value
        assertEquals("[return=SF1001]", new java.util.TreeSet<>(fired).toString());
        assertEquals("SF1001", input.getHostView().getText().toString());

        int scans = fired.size();
        input.setShowSoftInputWhenFocus(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(input.getHostView().getShowSoftInputOnFocus());
        input.getHostView().setText("typed");
        assertEquals(scans, fired.size());
    }

    @Test
    public void aTapInScanModeTurnsTheKeyboardOn() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        LegoXInput input = new LegoXInput(new WXSDKInstance(page), null, false,
                new BasicComponentData("1", "legox-input", "root"));
        input.createView();
        page.setContentView(input.getHostView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(input.getHostView().getShowSoftInputOnFocus());

        long t = SystemClock.uptimeMillis();
        input.getHostView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        input.getHostView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(input.getHostView().getShowSoftInputOnFocus());
    }
}
