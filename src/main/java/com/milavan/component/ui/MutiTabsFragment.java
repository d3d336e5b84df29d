/*
 * Hosts paged child fragments under a top tab strip, with a row of sub-tags, a slide-out picker, a
 * notice bar, a bottom tip and a collapsing app bar. Tab taps and page swipes both lead into
 * onCurrentChanged. That method updates each ICanSee page's visibility flag, rebuilds the sub-tag
 * row from the current CNListFragment, sets the hint text and expands the app bar. A TimerTask
 * made in onCreateView pushes server time to the current page and is cancelled in onDestroyView.
 * Subclasses supply the pager adapter and may override the protected hooks for tabs, extra views,
 * counts and clicks.
 */
package com.milavan.component.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milavan.component.R;
import com.milavan.component.adapter.CNViewPagerAdapter;
import com.milavan.component.base.BaseFragment;
import com.milavan.component.base.ICanSee;
import com.milavan.component.bean.sub.NoticeInfo;
import com.milavan.component.hooks.CNTimer;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.ui.tags.TagStyleFactory;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.base.ITimerRefresh;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.foundation.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public abstract class MutiTabsFragment extends BaseFragment implements TagContainerLayout.OnTagClickListener {


    CNTabLayout tabLayout;
    ViewPager viewPager;
    TextView hintsText;
    TextView bottomTip;
    CNViewPagerAdapter adapter;
    List<CNTabLayout.TabItem> tabs;
    View hints;
    TagContainerLayout subTabs;
    CNSlideLayout slideMenu;
    NoticeView noticeView;
    View root = null;
    AppBarLayout appBarLayout;
    /**
     * Set only at the end of onViewCreated; refreshTabsCount does nothing before that.
     */
    boolean isInited = false;
    private int currentIndex = 0;
    /**
     * Created anew in each onCreateView and cancelled in onDestroyView, so a recreated view
     * doesn't leave an older task scheduled.
     */
    private TimerTask timerTask;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // On each tick the current page receives the server time from CounterDownUtil; a
                // null page or one that isn't ITimerRefresh is skipped.
                Fragment fragment = getCurrent();
                long countTime = CounterDownUtil.getInstance().getServerTime();
                if (fragment instanceof ITimerRefresh) {
                    ((ITimerRefresh) fragment).onTimerRefresh(countTime);
                }
            }
        };
        CNTimer.schedule(1000, timerTask);

        return inflater.inflate(R.layout.taking_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The default index both marks the initial tab and is passed to setCurrent, so it must lie
        // within the list from customTopTabs and within the adapter's page count.
        int select = getDefaultSelect();
        root = view;
        subTabs = view.findViewById(R.id.subTabs);
        noticeView = view.findViewById(R.id.notice_view);
        hintsText = view.findViewById(R.id.hints_text);
        slideMenu = view.findViewById(R.id.slide_menu);

        bottomTip = view.findViewById(R.id.bottomTip);
        if (bottomTip != null) {
            bottomTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBottomTipClick();
                }
            });
        }
        // subTabs, tabs and viewPager are used without null checks, so the inflated layout must
        // contain them.
        subTabs.setOnTagClickListener(this);
        tabLayout = view.findViewById(R.id.tabs);
        tabs = customTopTabs();
        if (tabs != null) {
            tabs.get(select).selected = true;
            tabLayout.setTabs(tabs);
            tabLayout.setListener(new CNTabLayout.ITabSelectedChanged() {
                @Override
                public void onChanged(CNTabLayout.Holder holder, CNTabLayout.TabItem tab, int index) {
                    // Ignores tab indexes outside the tab list before switching pages.
                    if (index < 0 || index >= tabs.size()) {
                        return;
                    }
                    setCurrent(index);
                }
            });
            //配置顶部工具条右边的东西
            View view1 = customTopRight();
            if (view1 != null) {
                tabLayout.setRightView(view1);
            }
        }
        viewPager = view.findViewById(R.id.viewPager);
        customView(root);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        adapter = getViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes keep the tab strip in step with the pager, then run the same state update
                // as a tab tap.
                tabLayout.selectIedex(position);
                onCurrentChanged(position);
                Log.v(TAG, "onPageSelected:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.v(TAG, "onPageScrollStateChanged:" + state);
            }
        });
        // Also runs onCurrentChanged directly, because the pager raises onPageSelected only when
        // the item actually changes, which it doesn't for index 0 on a fresh pager. When the item
        // does change, the update runs twice, but the second pass finds every ICanSee flag already
        // matching and notifies nothing.
        setCurrent(select);
        // hints and the app bar are looked up after setCurrent, so that first update finds
        // appBarLayout null and skips expanding it.
        hints = view.findViewById(R.id.hints);
        appBarLayout = view.findViewById(R.id.appbar);
        if (appBarLayout != null) {
            customAppbarLayout(appBarLayout);
        }

        isInited = true;

        Log.v(TAG, "onViewCreated");
    }

    protected List<CNTabLayout.TabItem> customTopTabs() {
        return new ArrayList<>();
    }

    protected List<CNTabLayout.TabItem> getTopTabs() {
        return tabs;
    }

    protected abstract CNViewPagerAdapter getViewPagerAdapter(FragmentManager fragmentManager);

    public void setCurrent(int index) {
        if (viewPager != null && adapter != null) {
            // An out-of-range index shows a short toast instead of moving the pager, yet
            // onCurrentChanged still receives that index.
            if (index >= 0 && index < adapter.getCount()) {
                viewPager.setCurrentItem(index);
            } else {
                Toast.makeText(getContext(), "setCurrent fail", Toast.LENGTH_SHORT).show();
            }
        }
        onCurrentChanged(index);
    }

    /**
     * Notifies a page only when its visibility flag differs from the new state, so repeated calls
     * for the same index don't repeat onCanSeeChanged; pages that aren't ICanSee are skipped.
     */
    private void onCurrentChanged(int index) {
        if (adapter == null) {
            return;
        }
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            boolean isCurrent = (i == index);
            Fragment fg = adapter.getItem(i);
            if (fg instanceof ICanSee) {
                ICanSee iCanSee = (ICanSee) fg;
                if (iCanSee.canSee() != isCurrent) {
                    iCanSee.setCanSee(isCurrent);
                    iCanSee.onCanSeeChanged(isCurrent);
                }
            }
        }
        currentIndex = index;
        Log.v(TAG, "onCurrentChanged:" + currentIndex);
        setSubTab();
        // currentIndex must be a valid position in tabs at this point.
        CNTabLayout.TabItem item = tabs.get(currentIndex);
        if (item != null) {
            hintsText.setText(item.title);
        }
        expandAppbarLayout();
        InsightUtil.clearChain();
    }

    protected void expandAppbarLayout() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true, true);
        }

    }

    public int getCurrentTabIndex() {
        return currentIndex;
    }

    public CNTabLayout.TabItem getCurrentTab() {
        if (tabs != null && tabs.size() > currentIndex && currentIndex >= 0) {
            return tabs.get(currentIndex);
        }
        return null;
    }

    public Fragment getCurrent() {
        if (adapter == null || currentIndex >= adapter.getCount()) {
            return null;
        }
        return adapter.getItem(currentIndex);
    }

    private List<CNTag> getSubTags() {
        Fragment fg = getCurrent();
        // Only CNListFragment pages supply sub-tags; any other page yields null, which hides the
        // sub-tag row.
        if (!(fg instanceof CNListFragment)) {
            return null;
        }
        CNListFragment listFragment = (CNListFragment) fg;
        return listFragment.getSubTabs();
    }

    protected void setSubTab() {
        List<CNTag> tags = getSubTags();
        if (tags != null && tags.size() > 0) {
            subTabs.setTags(tags);
            subTabs.setVisibility(View.VISIBLE);
            subTabs.animate().alpha(1.0f).start();
        } else {
            subTabs.setVisibility(View.GONE);
        }
    }

    protected void customAppbarLayout(AppBarLayout appbar) {
        attachAnim2AppbarLayout(appbar);
    }

    private void attachAnim2AppbarLayout(AppBarLayout layout) {
        layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean misAppbarExpand = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // r is the collapsed fraction: offset 0 gives 0 (fully expanded) and an offset of
                // minus the scroll range gives 1. Example: range 200 and offset -100 give 0.5.
                // With a range of 0 and offset 0, r is NaN and neither branch below runs.
                int offscrollheight = appBarLayout.getTotalScrollRange();
                float r = i * (-1.0f) / offscrollheight;
                onAppbarlayoutScroll(i, offscrollheight);
                // The flag makes each transition fire once. Leaving full collapse shows sub-tags
                // if the current page has any, fades the hint view out and reports true; only an
                // exact r of 1 hides the sub-tags, shows the hint view and reports false.
                if (r <= 0.99 && misAppbarExpand) {
                    misAppbarExpand = false;
                    List<CNTag> list = getSubTags();
                    if (subTabs != null && list != null && list.size() > 0) {
                        subTabs.setVisibility(View.VISIBLE);
                        subTabs.animate().alpha(1).setDuration(300L);
                    }
                    if (hints != null) {
                        hints.animate().alpha(0).setDuration(300L).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                hints.setVisibility(View.GONE);
                            }
                        });
                    }
                    onAppbarLayoutExpandChanged(appBarLayout, true);
                }
                if (r == 1.0f && !misAppbarExpand) {
                    misAppbarExpand = true;
                    if (subTabs != null) {
                        subTabs.animate().alpha(0).setDuration(300L).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                subTabs.setVisibility(View.GONE);
                            }
                        });
                    }
                    if (hints != null) {
                        hints.setVisibility(View.VISIBLE);
                        hints.animate().alpha(1).setDuration(300L);
                    }
                    onAppbarLayoutExpandChanged(appBarLayout, false);
                }
            }
        });
    }

    protected void onAppbarLayoutExpandChanged(AppBarLayout appBarLayout, boolean isExpand) {

    }

    /**
     * Forwards every offset change to all ICanSee pages, visible or not.
     */
    private void onAppbarlayoutScroll(int offset, int total) {
        if (adapter == null) {
            return;
        }
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            Fragment fg = adapter.getItem(i);
            if (fg instanceof ICanSee) {
                ICanSee iCanSee = (ICanSee) fg;
                iCanSee.onCanViewSizeChanged(offset, total);
            }
        }
    }

    /**
     * Clicks go first to the current CNListFragment's handleTagClick, which can consume them. A
     * tag without selectors is selected within its group and reported at once; a tag with
     * selectors opens the picker, and the report waits until a choice is made. Clicks are ignored
     * when the page isn't a CNListFragment.
     */
    @Override
    public void onTagClick(final List<CNTag> childs, final TagView view, final int position) {
        final Fragment fg = getCurrent();
        final CNTag tag = childs.get(position);
        if (tag == null || fg == null) {
            return;
        }
        if (!(fg instanceof CNListFragment)) {
            return;
        }
        CNListFragment fragment = (CNListFragment) fg;
        if (fragment.handleTagClick(subTabs, childs, position)) {
            return;
        }
        final List<CNTag> rows = tag.getSelectors();
        if (rows == null || rows.size() == 0) {
            resetTabs(childs, tag, position);
            fragment.onSubTabClick(subTabs, childs, view, position);
            return;
        }
        for (CNTag row : rows) {
            // Only the selector whose id equals the tag's id is pre-checked, and only while the
            // tag itself is selected.
            row.setSelected(row.getId() == tag.getId() && tag.isSelected());
        }
        int[] loc = new int[2];
        int[] pLoc = new int[2];
        root.getLocationOnScreen(loc);
        viewPager.getLocationOnScreen(pLoc);

        // The panel opens at the pager's vertical distance from the fragment root; for example,
        // root at y 100 and pager at y 340 on screen give 240.
        slideMenu.showPickerPanel(rows, pLoc[1] - loc[1], new CNSlideLayout.IPicker() {
            @Override
            public void onSelected(CNTag selectedTag) {
                if (selectedTag == null) {
                    return;
                }
                // Copying the picked id into the clicked tag also decides its group in resetTabs,
                // since groups come from id / 100.
                tag.setId(selectedTag.getId());
                tag.setTag(selectedTag.getTag());
                resetTabs(childs, tag, position);
                ((CNListFragment) fg).onSubTabClick(subTabs, childs, view, position);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    protected CNSlideLayout getMenuLayout() {
        return slideMenu;
    }

    /**
     * Tags sharing the clicked tag's id / 100 form a group in which only the clicked position is
     * selected, and every group member is restyled; others are left alone. Example: ids 101, 102
     * and 201 with a click at position 1 (id 102): 101 is cleared, 102 selected and 201 untouched.
     * The whole list is then pushed back to subTabs.
     */
    private void resetTabs(List<CNTag> childs, CNTag tag, int position) {
        int id = tag.getId();
        if (childs != null) {
            for (int i = 0; i < childs.size(); i++) {
                CNTag row = childs.get(i);
                int n = row.getId() / 100;
                if (n == (id / 100)) {
                    row.setSelected(position == i);
                    TagStyleFactory.applyStyle(row);
                }
            }
        }
        subTabs.setTags(childs);
    }

    protected void refrshTabs() {
        // Re-sends the same tabs list to the tab strip.
        tabLayout.setTabs(tabs);
    }

    public void refreshTabsCount() {
        if (isInited) {
            loadTabsCount(tabs);
        }
    }

    /**
     * Default only logs; refreshTabsCount passes the tabs list here once the view is set up.
     */
    protected void loadTabsCount(List<CNTabLayout.TabItem> tabs) {
        Log.v(TAG, "loadcount");
    }

    protected void customView(View root) {

    }

    protected View customTopRight() {
        return null;
    }

    protected void setBottomTip(CharSequence text, boolean needGoto) {
        if (bottomTip == null) {
            return;
        }
        // Empty or null text hides the tip. With needGoto the tip gets a right arrow, tinted on
        // Lollipop and later; without it every compound drawable is cleared.
        if (TextUtils.isEmpty(text)) {
            bottomTip.setVisibility(View.GONE);
            return;
        }
        bottomTip.setText(text);
        if (needGoto) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dwd_goto_evaluate_arrow);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable.setTint(DisplayUtil.getColor(R.color.c_dark_gray));
            }
            bottomTip.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            bottomTip.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        bottomTip.setVisibility(View.VISIBLE);
    }

    protected void onBottomTipClick() {

    }

    public void setNoticeView(List<NoticeInfo> data) {
        if (noticeView == null) {
            return;
        }
        // Null or empty data hides the notice view; nothing happens when the layout has no notice
        // view.
        if (data == null || data.size() <= 0) {
            noticeView.setVisibility(View.GONE);
            return;
        }
        noticeView.setNoticeItems(data);
        noticeView.setVisibility(View.VISIBLE);
    }

    protected int getDefaultSelect() {
        return 0;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public static final String TAG = "MutiTabsFragment";
}
