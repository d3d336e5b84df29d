package com.alipay.mobile.antui.ptcontainer.recycle;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void bottomIsVisibleWhenTheLastItemSitsInTheFirstSpan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomMainRecyclerView list = new CustomMainRecyclerView(activity);
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 1000);

        // Items 0 and 2 stack in the first span, item 1 in the second.
        assertTrue(list.isBottomVisible());
    }
}
