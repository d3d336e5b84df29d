package com.alipay.mobile.antui.ptcontainer.switchtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * A scrollable row of tabs bound to a ViewPager: one tab per page (made by the TabProvider, or a
 * title text), a tap selects the page, and the strip's indicator follows the pager.
 */
public class PtSwitchTabLayout extends HorizontalScrollView {

    /** Makes the view of one tab. */
    public interface TabProvider {
        View createTabView(ViewGroup parent, int index, PagerAdapter adapter);
    }

    /** How the tab strip draws its indicator, dividers and bottom line; subclasses override what they change. */
    public static class TabPropertiesProducer {
        protected final float density;
        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bottomLinePaint = new Paint();

        public TabPropertiesProducer(Context context) {
            density = context.getResources().getDisplayMetrics().density;
        }

        public boolean getDrawAfterTab() {
            return false;
        }

        /** -1 or 0 the tab's width, -2 the title's width, a positive value that many pixels. */
        public int getIndicatorWidth(int position) {
            return -2;
        }

        public boolean getIndicatorWithoutPadding() {
            return true;
        }

        public int getIndicatorColor(int position) {
            return Color.rgb(16, 142, 233);
        }

        public int getIndicatorThickness() {
            return (int) (2 * density);
        }

        public float getIndicatorCornerRadius() {
            return density;
        }

        /** 0 bottom, 1 top, 2 centre (below the title text). */
        public int getIndicatorGravity() {
            return 0;
        }

        public int getIndicatorBelowTitleTextDistance() {
            return (int) (4 * density);
        }

        public Paint getIndicatorPaint() {
            return indicatorPaint;
        }

        /** The divider height as a share of the strip's height; 0 draws none. */
        public float getDividerHeight() {
            return 0f;
        }

        public int getDividerColor(int position) {
            return Color.rgb(221, 221, 221);
        }

        public Paint getDividerPaint() {
            return dividerPaint;
        }

        public int getBottomLineThickness() {
            return (int) Math.max(1, density / 2);
        }

        public int getBottomLineColor() {
            return Color.rgb(238, 238, 238);
        }

        public Paint getBottomLinePaint() {
            return bottomLinePaint;
        }
    }

    private final PtTabStrip tabStrip;
    private ViewPager viewPager;
    private TabProvider tabProvider;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean tabClicked;
    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!tabClicked) {
                tabStrip.onViewPagerChanged(true, position, positionOffset);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setSelectedPosition(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            tabStrip.setDragging(state == ViewPager.SCROLL_STATE_DRAGGING);
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                tabClicked = false;
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PtSwitchTabLayout(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new PtTabStrip(context, null);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public TabProvider getCustomTabProvider() {
        return tabProvider;
    }

    /** Gives every tab the same width across the row. */
    public void useEvenly(boolean evenly) {
        tabStrip.setEqualWidth(evenly);
        tabStrip.requestLayout();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setCustomTabStripPropertiesProducer(TabPropertiesProducer producer) {
        tabStrip.setTabProperties(producer);
    }

    /** Binds the tabs to the pager; with valid false (pages and tabs do not match) no tabs are made. */
    public void setViewPager(ViewPager pager, boolean smoothScroll, boolean valid) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pagerListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pagerListener);
        }
        populateTabs(valid);
    }

    public void notifyDataSetChanged(boolean valid) {
        populateTabs(valid);
    }

    /** Marks the coming page change as made by a tab, so the indicator jumps instead of following the swipe. */
    public void mockClickedTab() {
        tabClicked = true;
    }

    public View getTabAt(int index) {
        return tabStrip.getChildAt(index);
    }

    public void setSelectedPosition(int position) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        tabStrip.setSelectedPosition(position);
        tabStrip.onViewPagerChanged(false, position, 0f);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }

    /** Lets each tab that can refresh itself ({@link PtTabUpdate}) do so. */
    public void notifyTabUpdate() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab instanceof PtTabUpdate) {
                ((PtTabUpdate) tab).notifyTabUpdate();
            }
        }
    }

    private void populateTabs(boolean valid) {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null || !valid) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = tabProvider == null ? null : tabProvider.createTabView(tabStrip, i, adapter);
            if (tab == null) {
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                CharSequence text = adapter.getPageTitle(i);
                title.setText(text);
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                title.setPadding(padding, padding, padding, padding);
                tab = title;
            }
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabClicked = true;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            tab.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            float titleWidth = tab instanceof TextView
                    ? ((TextView) tab).getPaint().measureText(String.valueOf(((TextView) tab).getText()))
                    : tab.getMeasuredWidth() - tab.getPaddingLeft() - tab.getPaddingRight();
            tabStrip.addTabInfo(titleWidth, tab.getMeasuredHeight());
            tabStrip.addView(tab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setSelectedPosition(viewPager.getCurrentItem());
    }
}
