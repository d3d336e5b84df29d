package com.milavan.cs.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.milavan.sdk.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a screen whose pages are fragments chosen by a bottom tab bar. The layout from
 * {@link #getLayoutResource()} holds a TabHost (android:id/tabhost with android:id/tabs and
 * android:id/tabcontent) and a container R.id.tab_pager for the pages. Each page's fragment is
 * created the first time its tab is shown and kept (hidden) afterwards. A tap on a tab asks
 * {@link #onShouldTabChanged(String)} first; only a true answer switches the tab.
 */
public abstract class FragmentTabsPager extends AppCompatActivity implements TabHost.OnTabChangeListener {

    private static class TabInfo {
        final String tag;
        final Class<? extends Fragment> clazz;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<? extends Fragment> clazz, Bundle args) {
            this.tag = tag;
            this.clazz = clazz;
            this.args = args;
        }
    }

    private TabHost mTabHost;
    private final List<TabInfo> mTabs = new ArrayList<>();
    private int mCurrentIndex = -1;

    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResource());
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabHost.setOnTabChangedListener(this);
    }

    public TabHost getTabHost() {
        return mTabHost;
    }

    /**
     * Adds a tab whose indicator is inflated from indicatorLayoutId (its R.id.tab_icon and
     * R.id.tab_title, when present, get the icon and title) and tagged with the tab id.
     */
    public void addTab(final String tag, String title, int drawableId, int indicatorLayoutId,
                       Class<? extends Fragment> clazz, Bundle args) {
        View indicator = LayoutInflater.from(this).inflate(indicatorLayoutId, mTabHost.getTabWidget(), false);
        indicator.setTag(tag);
        ImageView icon = (ImageView) indicator.findViewById(R.id.tab_icon);
        if (icon != null && drawableId != 0) {
            icon.setImageResource(drawableId);
        }
        TextView tvTitle = (TextView) indicator.findViewById(R.id.tab_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        TabHost.TabSpec spec = mTabHost.newTabSpec(tag).setIndicator(indicator)
                .setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String t) {
                        View v = new View(FragmentTabsPager.this);
                        v.setMinimumWidth(0);
                        v.setMinimumHeight(0);
                        return v;
                    }
                });
        mTabs.add(new TabInfo(tag, clazz, args == null ? new Bundle() : args));
        mTabHost.addTab(spec);
        // The tab switches only when the subclass agrees (this takes the place of the widget's own click).
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShouldTabChanged(tag)) {
                    mTabHost.setCurrentTabByTag(tag);
                }
            }
        });
    }

    /** Asked before a tapped tab becomes current; false keeps the current tab. */
    protected boolean onShouldTabChanged(String id) {
        return true;
    }

    @Override
    public void onTabChanged(String tabId) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).tag.equals(tabId)) {
                showPage(i);
                return;
            }
        }
    }

    /** Selects the page and its tab; an index out of range is ignored. */
    public void setCurrentPager(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        if (mTabHost.getCurrentTab() != index) {
            mTabHost.setCurrentTab(index);
        } else {
            showPage(index);
        }
    }

    private void showPage(int index) {
        if (index == mCurrentIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        TabInfo target = mTabs.get(index);
        if (target.fragment == null) {
            target.fragment = fm.findFragmentByTag(target.tag);
        }
        for (TabInfo info : mTabs) {
            if (info != target && info.fragment != null && info.fragment.isAdded()) {
                ft.hide(info.fragment);
            }
        }
        if (target.fragment == null) {
            target.fragment = Fragment.instantiate(this, target.clazz.getName(), target.args);
            ft.add(R.id.tab_pager, target.fragment, target.tag);
        } else {
            ft.show(target.fragment);
        }
        ft.commitAllowingStateLoss();
        mCurrentIndex = index;
    }

    public int getCurrentPageIndex() {
        return mCurrentIndex < 0 ? 0 : mCurrentIndex;
    }

    public Fragment getCurrentFragment() {
        return mCurrentIndex < 0 ? null : mTabs.get(mCurrentIndex).fragment;
    }

    public int getTabsCount() {
        return mTabs.size();
    }

    /** The page's fragment, or null while its tab has not been shown yet. */
    public Fragment getPositionFragment(int position) {
        if (position < 0 || position >= mTabs.size()) {
            return null;
        }
        return mTabs.get(position).fragment;
    }
}
