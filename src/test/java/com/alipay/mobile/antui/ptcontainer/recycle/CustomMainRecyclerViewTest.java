package com.alipay.mobile.antui.ptcontainer.recycle;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.antui.load.AntLoadingView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomMainRecyclerViewTest {

    private final int[] ends = new int[1];

    private CustomMainRecyclerView listWithHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomMainRecyclerView list = new CustomMainRecyclerView(activity);
        list.setAdapter(new CustomMainRecyclerAdapter(activity));
        list.addHeaderView(new View(activity));
        list.setLoadingView(0, null, new AntLoadingView(activity));
        activity.setContentView(list);
        // Animation frames come only as the clock moves, as on a device.
        ShadowChoreographer.setPaused(true);
        list.mOnRefreshOperation = new OnPullRefreshOperation() {
            @Override
            public void playOnStartRefresh() {
            }

            @Override
            public void playOnEndRefresh() {
                ends[0]++;
            }
        };
        return list;
    }

    private static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void eachCollapseEndsOnceAndNotBeforeItsOwnFallback() {
        CustomMainRecyclerView list = listWithHeader();

        list.onLoadingAppeared();
        idle(1000);
        assertEquals(1, ends[0]);

        // A collapse restarted 50 ms in is not ended by the first start's fallback at 105 ms.
        list.onLoadingAppeared();
        idle(50);
        list.onLoadingAppeared();
        idle(60);
        assertEquals(1, ends[0]);
        idle(1000);
        assertEquals(2, ends[0]);
    }
}
