package com.taobao.android.weex_framework.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.taobao.android.weex_framework.R;
import com.taobao.android.weex_framework.tool.log.MUSLogCache;
import com.taobao.android.weex_framework.tool.log.MUSLogView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-app log window lists the cached render-page log and is toggled on the activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MUSToolKitTest {

    @After
    public void tearDown() {
        MUSLogCache.getInstance().getDataSource().clear();
    }

    @Test
    public void logWindowTogglesAndShowsTheCachedLogUntilCleared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MUSLogCache.getInstance().addItem(System.currentTimeMillis(), MUSLogCache.ERROR, "render", "node missing", null);

        MUSToolKit.toggleLogWindow(activity);
        MUSLogView window = (MUSLogView) activity.getWindow().getDecorView().findViewWithTag(MUSLogView.class);
        assertNotNull(window);
        RecyclerView list = window.findViewById(R.id.rv_log);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("node missing", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());

        window.findViewById(R.id.btn_clear).performClick();
        assertEquals(0, list.getAdapter().getItemCount());

        MUSToolKit.toggleLogWindow(activity);
        assertNull(activity.getWindow().getDecorView().findViewWithTag(MUSLogView.class));
    }
}
