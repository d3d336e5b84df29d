/*
 * Stacks two tab strips over a view pager in a vertical column and keeps tabs, pager and listeners
 * in step. fillTabData builds one provider per strip from the same data holders: the expanded
 * strip shows both titles, the collapsed one only the first. setAdapter links both strips to the
 * pager and hides them when the adapter has more pages than a default provider has tabs, so
 * fillTabData must run first. expandTitleBar, collapseTitleBar, hideTitleBar and showTitleBar
 * switch which strip is visible; only that strip gets this object as its page listener.
 * mTabBarHidden is shared state that blocks expand and collapse until showTitleBar clears it.
 */
package com.alipay.mobile.antui.ptcontainer.recycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.ptcontainer.recycle.widget.CustomViewPager;
import com.alipay.mobile.antui.ptcontainer.switchtab.PtSwitchTabLayout;
import com.alipay.mobile.antui.ptcontainer.switchtab.PtTabUpdate;
import com.alipay.mobile.antui.utils.AuiLogger;

import java.util.List;

public class CustomMainContainer extends LinearLayout implements OnPageChangeListener {

    public static final String TAG = "[AU]MainContainer";

    /**
     * Only one of the two strips is meant to be visible at a time; the hidden one has its page
     * listener set to null.
     */
    private PtSwitchTabLayout mExpandTabLayout, mCollapseTabLayout;
    private CustomViewPager mContainer;
    /**
     * Kept so that later fillTabData calls also pass it to the collapsed strip's provider; it is
     * never given to the expanded strip.
     */
    private CustomTabPropertiesProducer customTabPropertiesProducer;

    public CustomMainContainer(Context context) {
        this(context, null);
    }

    public CustomMainContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views exist before any public method can run.
     */
    public CustomMainContainer(Context context, AttributeSet attrs,	int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Children are added in a fixed order (expanded strip, collapsed strip, pager), so in the
     * vertical layout the tabs sit above the pager and the pager fills the remaining height.
     */
    private void init() {
        setOrientation(VERTICAL);

        // 展开的title
        mExpandTabLayout = new PtSwitchTabLayout(getContext());
        {
            LayoutParams layoutParam = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(mExpandTabLayout, layoutParam);
        }

        // 折叠的titler
        mCollapseTabLayout = new PtSwitchTabLayout(getContext());
        // The collapsed strip starts GONE, so a new container reports isTitleBarExpand() as true.
        mCollapseTabLayout.setVisibility(GONE);
        {
            LayoutParams layoutParam = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            addView(mCollapseTabLayout, layoutParam);
        }

        // 中间container
        mContainer = new CustomViewPager(getContext());
        {
            LayoutParams layoutParam = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(mContainer, layoutParam);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        AuiLogger.debug(TAG, "onPageSelected: position="+position);
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(position);
        }
        // 选中指定的项
        final PagerAdapter adapter = mContainer.getAdapter();
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0 ; i < count; i++) {
                View child = mExpandTabLayout.getTabAt(i);
                View childCollapse = mCollapseTabLayout.getTabAt(i);
                if (child != null && childCollapse != null) {
                    child.setSelected(position == i);
                    childCollapse.setSelected(position == i);
                }
            }
        }
    }

    /**
     * Calls mockClickedTab on both strips before the jump; the pager then switches with smooth
     * scrolling turned off.
     */
    public void setCurrentItem(int item) {
        mCollapseTabLayout.mockClickedTab();
        mExpandTabLayout.mockClickedTab();
        mContainer.setCurrentItem(item, false);
    }

    /**
     * Builds a fresh provider for each strip from the same list; a null list gives providers with
     * zero items.
     */
    public void fillTabData(List<DefaultTabProvider.DefaultDataHolder> dataHolders) {
        // Expand Tab
        {
            final DefaultTabProvider provider = new DefaultTabProvider(dataHolders, false);
            mExpandTabLayout.setCustomTabView(provider);
            // With 5 or fewer items the tabs share the width evenly; with more, useEvenly is not
            // touched here, unlike in notifyDataSetChanged.
            if (dataHolders != null && dataHolders.size() <= 5) {
                mExpandTabLayout.useEvenly(true);
            }
            // The expanded strip gets this object as its listener because it is the visible strip
            // after init.
            mExpandTabLayout.setOnPageChangeListener((OnPageChangeListener)CustomMainContainer.this);
            // Indicator and bottom line thickness are both 0 for the expanded strip.
            mExpandTabLayout.setCustomTabStripPropertiesProducer(new PtSwitchTabLayout.TabPropertiesProducer(getContext()){
                @Override
                public final int getIndicatorThickness() {
                    return 0;
                }
                @Override
                public final int getBottomLineThickness() {
                    return 0;
                }
            });
        }

        // Collapse Tab
        {
            final DefaultTabProvider provider = new DefaultTabProvider(dataHolders, true);
            // Must be set before setCustomTabView so that tab views the provider creates already
            // use the custom text colors.
            provider.customTabPropertiesProducer = customTabPropertiesProducer;
            mCollapseTabLayout.setCustomTabView(provider);
            if (dataHolders != null && dataHolders.size() <= 5) {
                mCollapseTabLayout.useEvenly(true);
            }
            // The collapsed strip starts without a listener, matching its GONE state from init.
            mCollapseTabLayout.setOnPageChangeListener(null);
            final PtSwitchTabLayout.TabPropertiesProducer tabPropertiesProducer;
            // Without a custom producer a default TabPropertiesProducer is used for the collapsed
            // strip.
            if (customTabPropertiesProducer == null) {
                tabPropertiesProducer = new PtSwitchTabLayout.TabPropertiesProducer(getContext());
            } else {
                tabPropertiesProducer = customTabPropertiesProducer;
            }
            mCollapseTabLayout.setCustomTabStripPropertiesProducer(tabPropertiesProducer);
        }
    }

    /**
     * 展开tab
     */
    public void expandTitleBar(final View titleBar) {
        // Does nothing for a null title bar, while the bar is hidden by hideTitleBar, or when the
        // expanded strip is already visible, so repeated calls fire the listener once.
        if (titleBar != null && !mTabBarHidden
                && mExpandTabLayout.getVisibility() != View.VISIBLE) {
            mExpandTabLayout.setVisibility(View.VISIBLE);
            // The listener moves to the strip being shown, so page changes are reported only once.
            mExpandTabLayout.setOnPageChangeListener((OnPageChangeListener)CustomMainContainer.this);
            mCollapseTabLayout.setVisibility(View.GONE);
            mCollapseTabLayout.setOnPageChangeListener(null);
            // Syncs the newly shown strip to the page the pager is on, since the other strip may
            // have tracked the selection while this one was hidden.
            mExpandTabLayout.setSelectedPosition(mContainer.getCurrentItem());
            if (titleBar != null) {
                // Posted so the relayout and the onTabStateChanged(true) callback run after the
                // visibility changes above have been applied.
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.requestLayout();
                        if (mOnTabStateChangedListener != null) {
                            mOnTabStateChangedListener.onTabStateChanged(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 折叠tab
     */
    public void collapseTitleBar(final View titleBar) {
        // Same guards as expandTitleBar, but checks the collapsed strip; it reports
        // onTabStateChanged(false) after the posted relayout.
        if (titleBar != null && !mTabBarHidden
                && mCollapseTabLayout.getVisibility() != View.VISIBLE) {
            mExpandTabLayout.setVisibility(View.GONE);
            mExpandTabLayout.setOnPageChangeListener(null);
            mCollapseTabLayout.setVisibility(View.VISIBLE);
            mCollapseTabLayout.setOnPageChangeListener((OnPageChangeListener)CustomMainContainer.this);
            mCollapseTabLayout.setSelectedPosition(mContainer.getCurrentItem());
            if (titleBar != null) {
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.requestLayout();
                        if (mOnTabStateChangedListener != null) {
                            mOnTabStateChangedListener.onTabStateChanged(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Set by hideTitleBar and cleared by showTitleBar; while true, expandTitleBar and
     * collapseTitleBar return at once.
     */
    private boolean mTabBarHidden = false;

    /**
     * 隐藏tab
     */
    public void hideTitleBar(final View titleBar) {
        AuiLogger.debug(TAG, "hideTitleBar()");
        // Runs unless both strips are already GONE. With a null title bar the state still changes,
        // but no relayout is posted and onTabVisibleChanged(false) is not called.
        if (!(mExpandTabLayout.getVisibility() == View.GONE
                && mCollapseTabLayout.getVisibility() == View.GONE)) {
            mExpandTabLayout.setVisibility(View.GONE);
            mExpandTabLayout.setOnPageChangeListener(null);
            mCollapseTabLayout.setVisibility(View.GONE);
            mCollapseTabLayout.setOnPageChangeListener(null);
            mTabBarHidden = true;
            if (titleBar != null) {
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.requestLayout();
                        if (mOnTabStateChangedListener != null) {
                            mOnTabStateChangedListener.onTabVisibleChanged(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示tab
     */
    public void showTitleBar(final View titleBar) {
        AuiLogger.debug(TAG, "showTitleBar");
        // Acts only when both strips are GONE or both are VISIBLE; if exactly one is visible the
        // bar is already shown and nothing changes. It always returns to the expanded strip,
        // whatever was shown before hiding.
        if ((mExpandTabLayout.getVisibility() == View.GONE && mCollapseTabLayout.getVisibility() == View.GONE)
                || (mExpandTabLayout.getVisibility() == View.VISIBLE && mCollapseTabLayout.getVisibility() == View.VISIBLE)) {
            mExpandTabLayout.setVisibility(View.VISIBLE);
            mExpandTabLayout.setOnPageChangeListener((OnPageChangeListener)CustomMainContainer.this);
            mCollapseTabLayout.setVisibility(View.GONE);
            mCollapseTabLayout.setOnPageChangeListener(null);
            mTabBarHidden = false;
            if (titleBar != null) {
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.requestLayout();
                        if (mOnTabStateChangedListener != null) {
                            mOnTabStateChangedListener.onTabVisibleChanged(true);
                        }
                    }
                });
            }
        }
    }

    /**
     * 判断tab是否可见
     */
    public boolean isTitleBarVisible() {
        // True if either strip is visible, whether expanded or collapsed.
        return mCollapseTabLayout.getVisibility() == View.VISIBLE
                || mExpandTabLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 判断tab是否展开(应该考虑是否有可见性)
     */
    public boolean isTitleBarExpand() {
        // False when both strips are visible, so it gives a clean answer only in the states that
        // expand and collapse leave behind.
        return mExpandTabLayout.getVisibility() == View.VISIBLE
                && mCollapseTabLayout.getVisibility() != View.VISIBLE;
    }

    /**
     * Checks that each strip with a DefaultTabProvider has a tab for every page. For example, an
     * adapter with 6 pages and 5 data holders fails; any other provider type passes, and a null
     * adapter always fails.
     */
    private boolean containerConfigValid(PagerAdapter adapter) {
        if (adapter == null) {
            return false;
        }
        boolean expandValid = !(mExpandTabLayout.getCustomTabProvider()
                instanceof DefaultTabProvider)
                || adapter.getCount() <= ((DefaultTabProvider)mExpandTabLayout.getCustomTabProvider()).getItemCount();
        boolean collapseValid = !(mCollapseTabLayout.getCustomTabProvider()
                instanceof DefaultTabProvider)
                || adapter.getCount() <= ((DefaultTabProvider)mCollapseTabLayout.getCustomTabProvider()).getItemCount();
        return expandValid && collapseValid;
    }

    /**
     * A null adapter is ignored: the pager keeps its old adapter and the strips are not relinked.
     */
    public void setAdapter(PagerAdapter adapter) {
        AuiLogger.debug(TAG, "setAdapter: adapter=" + adapter);
        if (adapter != null) {
            AuiLogger.debug(TAG, "setAdapter: adapter.getCount()="+adapter.getCount());
            // 设置viewPager的Adapter
            mContainer.setAdapter(adapter);

            // 控制ViewPager和TabLayout的关联关系：选中一个指定的TabItem。
            final boolean containerConfigValid = containerConfigValid(adapter);
            // Both strips are linked to the same pager, and whether the config is valid is passed
            // through to them.
            mExpandTabLayout.setViewPager(mContainer, false, containerConfigValid);
            mCollapseTabLayout.setViewPager(mContainer, false, containerConfigValid);

            if (!containerConfigValid) {
                // Passes null, so the strips are hidden with no posted relayout and no
                // onTabVisibleChanged callback.
                hideTitleBar(null);
            }
        }
    }

    /**
     * 刷新数据，同时更新ViewPager
     * @param rootView
     */
    public void notifyDataSetChanged(final View rootView) {
        AuiLogger.debug(TAG, "mContainer==null?" + (mContainer == null));
        if (mContainer != null && mContainer.getAdapter() != null) {

            // The adapter is notified first, so the page count read below is the new count.
            mContainer.getAdapter().notifyDataSetChanged();

            AuiLogger.debug(TAG, "setAdapter: adapter.getCount()="+mContainer.getAdapter().getCount());
            final boolean containerConfigValid = containerConfigValid(mContainer.getAdapter());
            if (mExpandTabLayout != null) {
                // Re-evaluated in both directions on each refresh; for example, growing from 5 to
                // 6 pages switches even spacing off.
                if (mContainer.getAdapter().getCount() <= 5) {
                    mExpandTabLayout.useEvenly(true);
                } else {
                    mExpandTabLayout.useEvenly(false);
                }
                mExpandTabLayout.notifyDataSetChanged(containerConfigValid);
            }
            if (mCollapseTabLayout != null) {
                if (mContainer.getAdapter().getCount() <= 5) {
                    mCollapseTabLayout.useEvenly(true);
                } else {
                    mCollapseTabLayout.useEvenly(false);
                }
                mCollapseTabLayout.notifyDataSetChanged(containerConfigValid);
            }

            // Hides the strips when pages now outnumber tabs. Becoming valid again does not show
            // them, so the caller has to call showTitleBar.
            if (!containerConfigValid) {
                hideTitleBar(rootView);
            }
        }
    }

    /**
     * notify tab update
     * {@link PtTabUpdate#notifyTabUpdate()}
     */
    public void notifyTabViewUpdate() {
        // Each strip's visibility is saved and restored around notifyTabUpdate, so the refresh
        // cannot change the state chosen by expand, collapse or hide.
        int vis = mExpandTabLayout.getVisibility();
        mExpandTabLayout.notifyTabUpdate();
        mExpandTabLayout.setVisibility(vis);
        vis = mCollapseTabLayout.getVisibility();
        mCollapseTabLayout.notifyTabUpdate();
        mCollapseTabLayout.setVisibility(vis);
    }

    public PtSwitchTabLayout getExpandTabLayout() {
        return mExpandTabLayout;
    }

    public PtSwitchTabLayout getCollapseTabLayout() {
        return mCollapseTabLayout;
    }

    public ViewPager getContainer() {
        return mContainer;
    }

    // 设置TabSeletedListener
    private OnTabSelectedListener mOnTabSelectedListener;
    public void setOnTabSelected(OnTabSelectedListener listener) {
        this.mOnTabSelectedListener = listener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    private OnTabStateChangedListener mOnTabStateChangedListener;
    /**
     * Receives onTabStateChanged from expand and collapse and onTabVisibleChanged from hide and
     * show, each after the posted relayout runs.
     */
    public void setOnTabStageChangedListener(OnTabStateChangedListener listener) {
        mOnTabStateChangedListener = listener;
    }

    public interface OnTabStateChangedListener {
        void onTabStateChanged(boolean expand);

        void onTabVisibleChanged(boolean visible);
    }

    /**判断父容器是否需要展开Tab/TitleBar*/
    public boolean needExpandByParentContainer(View parent) {
        // True when this container's visible part is shorter than the parent by more than 10 px.
        // For a parent 800 px tall, a visible height of 789 gives true and 790 gives false; if the
        // parent has no height or this view is not on screen, it gives false.
        final Rect rect = new Rect();
        return parent != null && parent.getHeight() > 0
                && getLocalVisibleRect(rect) && rect.height() < parent.getHeight() - 10;
    }

    /**判断当前列表在滚动的情况下，是否需要展开titleBar*/
    public boolean needExpandByCustomSubRecyclerViewScrolled(CustomSubRecyclerView rv, int dy) {
        // A negative position, or a missing layout manager below, makes the answer true.
        final int firstVisibleItem = rv.getRawFirstVisiblePosition();
        if (firstVisibleItem < 0) {
            return true;
        }

        final RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (layoutManager == null) {
            return true;
        }

        // A positive dy, or a dy of 0, always gives false; only scrolls with a negative dy can ask
        // for expansion.
        if (dy > 0) {
            return false;
        } else if (dy < 0) {
            // Only checked while the first visible position is within the header range.
            if (firstVisibleItem <= rv.getHeaderCount()) {
                final View firstVisibleView = layoutManager.getChildAt(firstVisibleItem);
                int headerPixels = 0;
                // Adds up the heights of the header views before the first visible position; a
                // null header counts as 0.
                for (int i = 0 ; i < firstVisibleItem; i++) {
                    View headerView = rv.getHeaderView(i);
                    if (headerView != null) {
                        headerPixels += headerView.getHeight();
                    }
                }
                // Only when those headers add no height is the first visible child checked. It
                // asks for expansion when less than 20 px of it is hidden; for example, a 100 px
                // child with 85 px visible has 15 hidden and gives true.
                if (headerPixels == 0) {
                    Rect r = new Rect();
                    if (firstVisibleView.getLocalVisibleRect(r) && firstVisibleView.getHeight() - r.height() < 20) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * One tab cell: a first title shown as text or image, and a second title that is shown or
     * collapsed depending on onlyFirst. Selection changes restyle both titles.
     */
    static final class TabItemView extends LinearLayout implements PtTabUpdate {
        private ImageView firstImageView;
        private TextView firstTitleView;
        private CustomRoundTextView secondTitleView;
        private DefaultTabProvider.DefaultDataHolder dataHolder;
        private boolean selected;
        private CustomTabPropertiesProducer propertiesProducer;
        /**
         * onlyFirst comes from the provider's flag and is true for the collapsed strip; homeLayout
         * is true when the provider has 5 or fewer items.
         */
        private boolean onlyFirst = false, homeLayout = false;

        public TabItemView(Context context, boolean onlyFirst, boolean homeLayout) {
            super(context);
            this.onlyFirst = onlyFirst;
            this.homeLayout = homeLayout;
            initViews(context);
        }

        private void initViews(Context context) {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_HORIZONTAL);

            // homeLayout picks the alternate layout resource; both must contain the view ids
            // looked up below.
            if (!homeLayout) {
                LayoutInflater.from(context).inflate(R.layout.au_title_tab_view, this, true);
            } else {
                LayoutInflater.from(context).inflate(R.layout.au_title_tab_home_view, this, true);
            }
            firstImageView = (ImageView) findViewById(R.id.first_title_img);
            firstTitleView = (TextView) findViewById(R.id.first_title);
            secondTitleView = (CustomRoundTextView) findViewById(R.id.second_title);

            final LinearLayout tabHolder = (LinearLayout) findViewById(R.id.default_tab_holder);
            // Only two-title tabs get the extra bottom padding from resources.
            if (!onlyFirst) {
                tabHolder.setPadding(tabHolder.getPaddingLeft(),
                        tabHolder.getPaddingTop(),
                        tabHolder.getPaddingRight(),
                        getResources().getDimensionPixelSize(R.dimen.tab_holder_padding_bottom));
            }
        }

        public final void bindData(DefaultTabProvider.DefaultDataHolder dataHolder) {
            // A null holder leaves the view unbound. updateSelection reads dataHolder directly, so
            // setSelected must not run before a successful bindData.
            if (dataHolder == null) {
                return;
            }
            this.dataHolder = dataHolder;
            // A not-selected image takes priority over the text title for the initial, unselected
            // look.
            if (this.dataHolder.mFirstImageNotSelected != null) {
                firstTitleView.setVisibility(View.GONE);
                firstImageView.setVisibility(View.VISIBLE);
                firstImageView.setImageBitmap(this.dataHolder.mFirstImageNotSelected);
            } else {
                firstImageView.setVisibility(View.GONE);
                firstTitleView.setVisibility(View.VISIBLE);
                firstTitleView.setText(dataHolder.mFirstTitle);
                if (firstTitleView instanceof AUTextView) {
                    ((AUTextView)firstTitleView).setScaleRate(dataHolder.mTextScale);
                }
            }

            if (!onlyFirst) {
                secondTitleView.setText(dataHolder.mSecondTitle);
                secondTitleView.setVisibility(View.VISIBLE);
                // 字体Scale
                if (secondTitleView instanceof AUTextView) {
                    ((AUTextView)secondTitleView).setScaleRate(dataHolder.mTextScale);
                }
            } else {
                // only first title
                secondTitleView.setVisibility(View.INVISIBLE);
                // Besides INVISIBLE, the height and top margin are set to 0 so the hidden second
                // title takes no vertical space.
                LayoutParams layoutParam = (LayoutParams) secondTitleView.getLayoutParams();
                if (layoutParam == null) {
                    layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
                }
                layoutParam.height = 0;
                layoutParam.topMargin = 0;
                secondTitleView.setLayoutParams(layoutParam);
            }
        }

        @Override
        public final void setSelected(boolean selected) {
            // The flag is stored so that notifyTabUpdate can reapply the same state later.
            this.selected = selected;
            updateSelection(selected);
        }

        private void updateSelection(boolean selected) {
            if (selected) {
                // The selected image is used only if present; otherwise the title text is shown
                // bold. The text view is kept INVISIBLE rather than GONE, so it still takes layout
                // space next to the image.
                if (dataHolder.mFirstImageSelected != null) {
                    firstImageView.setVisibility(VISIBLE);
                    if (firstTitleView instanceof AUTextView) {
                        ((AUTextView)firstTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                    firstTitleView.setVisibility(INVISIBLE);
                    firstImageView.setImageBitmap(dataHolder.mFirstImageSelected);
                } else {
                    // A custom producer decides the selected text color; otherwise a fixed default
                    // color is used.
                    if (propertiesProducer != null) {
                        firstTitleView.setTextColor(propertiesProducer.getTabTextColor(selected));
                    } else {
                        //设置标题位置默认颜色
                        firstTitleView.setTextColor(0xff1677FF);
                    }
                    firstTitleView.setText(dataHolder.mFirstTitle);
                    firstTitleView.setVisibility(VISIBLE);
                    firstImageView.setVisibility(GONE);
                    firstTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                    if (firstTitleView instanceof AUTextView) {
                        ((AUTextView)firstTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                }

                if (onlyFirst) {
                    secondTitleView.setVisibility(View.INVISIBLE);
                    LayoutParams layoutParam = (LayoutParams) secondTitleView.getLayoutParams();
                    if (layoutParam == null) {
                        layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
                    }
                    layoutParam.height = 0;
                    layoutParam.topMargin = 0;
                    secondTitleView.setLayoutParams(layoutParam);
                } else {
                    // In two-title tabs the selected second title gets a fixed background and text
                    // color and a bold face.
                    secondTitleView.setWrapBackgroundColor(0xff1677FF);
                    secondTitleView.setTextColor(0xffffffff);
                    secondTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                    if (secondTitleView instanceof AUTextView) {
                        ((AUTextView)secondTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                }
            } else {
                // A holder with only a selected image shows plain text while unselected, because
                // this branch checks only the not-selected image.
                if (dataHolder.mFirstImageNotSelected != null) {
                    firstImageView.setVisibility(VISIBLE);
                    if (firstTitleView instanceof AUTextView) {
                        ((AUTextView)firstTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                    firstTitleView.setVisibility(INVISIBLE);
                    firstImageView.setImageBitmap(dataHolder.mFirstImageNotSelected);
                } else {
                    if (propertiesProducer != null) {
                        firstTitleView.setTextColor(propertiesProducer.getTabTextColor(selected));
                    } else {
                        //设置标题位置默认颜色
                        firstTitleView.setTextColor(0xff333333);
                    }
                    firstTitleView.setText(dataHolder.mFirstTitle);
                    firstTitleView.setVisibility(VISIBLE);
                    firstTitleView.setTypeface(Typeface.DEFAULT);
                    firstImageView.setVisibility(GONE);
                    if (firstTitleView instanceof AUTextView) {
                        ((AUTextView)firstTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                }

                if (!onlyFirst) {
                    // The unselected second title goes back to fixed light colors and the default
                    // face.
                    secondTitleView.setWrapBackgroundColor(0xfff5f5f5);
                    secondTitleView.setTextColor(0xff999999);
                    secondTitleView.setTypeface(Typeface.DEFAULT);
                    if (secondTitleView instanceof AUTextView) {
                        ((AUTextView)secondTitleView).setScaleRate(dataHolder.mTextScale);
                    }
                } else {
                    secondTitleView.setVisibility(View.INVISIBLE);
                    LayoutParams layoutParam = (LayoutParams) secondTitleView.getLayoutParams();
                    if (layoutParam == null) {
                        layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
                    }
                    layoutParam.height = 0;
                    layoutParam.topMargin = 0;
                    secondTitleView.setLayoutParams(layoutParam);
                }
            }
        }

        @Override
        public final void notifyTabUpdate() {
            updateSelection(selected);
        }

        /**
         * Sets the unselected text color at once, since bindData alone does not color the first
         * title.
         */
        public final void setPropertiesProducer(CustomTabPropertiesProducer propertiesProducer) {
            this.propertiesProducer = propertiesProducer;
            if (this.propertiesProducer != null) {
                final int tabTextColor = this.propertiesProducer.getTabTextColor(false);
                firstTitleView.setTextColor(tabTextColor);
            } else {
                //设置标题位置默认颜色
                firstTitleView.setTextColor(0xff333333);
            }
        }
    }

    /**
     * Creates tab views on demand from a list of data holders that is shared with the caller, not
     * copied.
     */
    public static class DefaultTabProvider implements PtSwitchTabLayout.TabProvider {

        List<DefaultDataHolder> mData;
        boolean mOnlyFirst;
        CustomTabPropertiesProducer customTabPropertiesProducer;

        public DefaultTabProvider(List<DefaultDataHolder> data, boolean onlyfirst) {
            mData = data;
            mOnlyFirst = onlyfirst;
        }

        /**
         * Used by containerConfigValid as the number of tabs available for pages; 0 when the list
         * is null.
         */
        public int getItemCount() {
            if (mData != null) {
                return mData.size();
            }
            return 0;
        }

        @Override
        public View createTabView(ViewGroup parent, int index, PagerAdapter adapter) {
            // Returns null for indexes past the end of the data, for example index 5 in a list of
            // 5.
            if (mData == null || index >= mData.size()) {
                return null;
            }
            // The producer is set before bindData, so text color is in place before the first
            // layout.
            TabItemView item = new TabItemView(parent.getContext(), mOnlyFirst, mData.size() <= 5);
            item.setPropertiesProducer(customTabPropertiesProducer);
            item.bindData(mData.get(index));
            return item;
        }

        public static class DefaultDataHolder {
            public String  mFirstTitle;
            public String  mSecondTitle;
            public Bitmap  mFirstImageSelected;
            public Bitmap  mFirstImageNotSelected;
            /**
             * Passed to setScaleRate whenever the first or second title is an AUTextView; the
             * default 1.0 leaves the text size unchanged.
             */
            public float   mTextScale = 1.0f;
        }
    }

    /**
     * Adds a per-state text color on top of the strip properties, used by TabItemView for the
     * first title.
     */
    public abstract static class CustomTabPropertiesProducer extends PtSwitchTabLayout.TabPropertiesProducer {
        public CustomTabPropertiesProducer(Context context) {
            super(context);
        }
        /**
         * Called with true for the selected tab and false otherwise.
         */
        public abstract int getTabTextColor(boolean selected);
    }

    /**
     * Applies to the collapsed strip only. It takes effect on that strip's properties at once, and
     * on tab views that the current provider creates afterwards.
     */
    public void setCustomTabPropertiesProducer(CustomTabPropertiesProducer producer) {
        customTabPropertiesProducer = producer;
        //折叠Tab
        PtSwitchTabLayout.TabProvider provider = mCollapseTabLayout.getCustomTabProvider();
        mCollapseTabLayout.setCustomTabStripPropertiesProducer(producer);
        if (provider instanceof DefaultTabProvider) {
            ((DefaultTabProvider)provider).customTabPropertiesProducer = customTabPropertiesProducer;
            mCollapseTabLayout.invalidate();
        }
    }
}
