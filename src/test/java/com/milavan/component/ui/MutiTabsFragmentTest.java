package com.milavan.component.ui;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.component.adapter.CNViewPagerAdapter;
import com.milavan.foundation.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MutiTabsFragmentTest {

    public static class Pool extends MutiTabsFragment {
        final CNListFragmentTest.PagedList todo = new CNListFragmentTest.PagedList();
        final CNListFragmentTest.PagedList done = new CNListFragmentTest.PagedList();

        @Override
        protected List<CNTabLayout.TabItem> customTopTabs() {
            List<CNTabLayout.TabItem> tabs = new ArrayList<>();
            tabs.add(new CNTabLayout.TabItem(1, "To take", 3));
            tabs.add(new CNTabLayout.TabItem(2, "Taken", 0));
            return tabs;
        }

        @Override
        protected CNViewPagerAdapter getViewPagerAdapter(FragmentManager fm) {
            CNViewPagerAdapter adapter = new CNViewPagerAdapter(fm);
            adapter.setFragments(new Fragment[]{todo, done});
            return adapter;
        }
    }

    @Test
    public void switchingTabsMovesThePagerAndOnlyTheCurrentChildCanSee() {
        DisplayUtil.init(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Pool pool = new Pool();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pool).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pool.todo.canSee);
        assertFalse(pool.done.canSee);
        assertEquals("To take", pool.hintsText.getText().toString());

        pool.setCurrent(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pool.viewPager.getCurrentItem());
        assertSame(pool.done, pool.getCurrent());
        assertFalse(pool.todo.canSee);
        assertTrue(pool.done.canSee);
        assertEquals(1, pool.done.refreshes);
        assertEquals("Taken", pool.hintsText.getText().toString());
    }
}
