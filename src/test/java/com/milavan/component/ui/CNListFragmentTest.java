package com.milavan.component.ui;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.component.base.ICallback;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.itemview.data.Taking;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNListFragmentTest {

    static Taking order(String id) {
        Taking t = new Taking();
        t.setTaskOrderId(id);
        return t;
    }

    public static class PagedList extends CNListFragment {
        public int refreshes;
        public String refreshedOne;

        @Override
        protected ILoadStrategy customLoadStragy() {
            return new ILoadStrategy() {
                int page;

                public boolean hasMore() {
                    return page < 2;
                }

                public void onRefresh(IResultCallback cb) {
                    refreshes++;
                    page = 1;
                    List<ICard> cards = new ArrayList<>();
                    cards.add(order("a"));
                    cards.add(order("b"));
                    cb.onSuccess(cards, true);
                }

                public void onLoadMore(IResultCallback cb) {
                    page++;
                    List<ICard> cards = new ArrayList<>();
                    cards.add(order("c"));
                    cb.onSuccess(cards, false);
                }

                public void onRefreshOne(IOrder model, Map<String, String> p, String s, ICallback c) {
                    refreshedOne = model.getId();
                    c.onSuccess(order(model.getId()));
                }

                public void attach() {
                }

                public void detach() {
                }
            };
        }

        @Override
        protected boolean isMyOrder(IOrder order) {
            return true;
        }
    }

    @Test
    public void visibleListLoadsThroughItsStrategyAndPagesMoreIn() {
        DisplayUtil.init(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedList list = new PagedList();
        list.setCanSee(true);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.refreshes);
        assertEquals(2, list.mAdapter.getCount());
        assertEquals("a", ((ICard) list.mAdapter.get(0)).getId());

        list.onLoadMore(list.refreshLayout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.mAdapter.getCount());
        assertEquals("c", ((ICard) list.mAdapter.get(2)).getId());
        assertFalse(list.isLoadMore);
    }

    @Test
    public void aPullDownOfAFewCentimetresRefreshesTheList() {
        DisplayUtil.init(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagedList list = new PagedList();
        list.setCanSee(true);
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.refreshes);

        float dp = page.getResources().getDisplayMetrics().density;
        float pull = 150 * dp;
        long t = SystemClock.uptimeMillis();
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100 + 20 * dp, 0));
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 100 + pull, 0));
        list.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100 + pull, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.refreshes);
    }
}
