/*
 * Runs a reusable list screen: an abstract fragment shows cards in a RecyclerView inside a
 * SmartRefreshLayout, with pull-to-refresh, load-more, an empty view and a toast bar. Subclasses
 * supply the loader through customLoadStragy and decide membership through isMyOrder. doRefresh
 * and onLoadMore call that loader, and its callbacks post adapter updates to the main-thread
 * handler and log tracking events. Single orders are re-fetched through featchOne, for example on
 * resume via checkLastItem, and group headers collapse, expand or load their sub-items on click.
 * Scroll and touch flags, shared by the scroll listener, the recover runnable and onTimerRefresh,
 * hold back timer redraws while the user interacts with the list.
 */
package com.milavan.component.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.base.Action;
import com.milavan.component.base.Diff;
import com.milavan.component.base.ICallback;
import com.milavan.component.base.ICanSee;
import com.milavan.component.base.IDataDiffListener;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.base.IResultAllCallback;
import com.milavan.component.base.IResultCallback;
import com.milavan.component.base.IVHFactory;
import com.milavan.component.base.IViewHolder;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.itemview.viewholder.HeaderVHolder;
import com.milavan.component.itemview.viewholder.OrderVHolder;
import com.milavan.component.offline.CardManager;
import com.milavan.component.offline.GroupManager;
import com.milavan.component.offline.OfflineManager;
import com.milavan.component.ui.tags.TagContainerLayout;
import com.milavan.component.util.ListUtil;
import com.milavan.component.util.OrderUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;
import com.milavan.foundation.base.ITimerRefresh;
import com.milavan.foundation.bean.CNTag;
import com.milavan.foundation.bean.TagView;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements item-click, refresh, load-more, visibility, diff and timer callbacks, so one instance
 * is registered as the listener on the adapter, the refresh layout and, through
 * registerDiffListener, OfflineManager.
 */
public abstract class CNListFragment extends Fragment implements BaseRecyclerAdapter.OnItemClickListener<ICard>,
        OnRefreshListener, OnLoadMoreListener, ICanSee, IDataDiffListener
        , ITimerRefresh {

    public static final String TAG = "CNListFragment";

    protected RecyclerView mRecyclerView;

    EmptyView emptyView;

    protected BaseRecyclerAdapter mAdapter;

    private boolean panelOpen = true;

    /**
     * Set in onViewCreated only after the adapter is attached; onCanSeeChanged refreshes only once
     * this is true, because the refresh callbacks write to mAdapter.
     */
    protected boolean isInited = false;

    /**
     * Filled lazily by getSubTabs from customSubTabs and stays null until then, or for good if the
     * hook returns null.
     */
    private List<CNTag> subTabs = null;

    private boolean canLongClick = false;

    /**
     * Copied first into every tracking map built by getContextMap.
     */
    protected Map<String, String> extraParams = null;

    /**
     * Receives the current sub-tab list whenever refreshSubTabs runs.
     */
    private Action<List<CNTag>> onRefreshSubTabs = null;

    public void setOnRefreshSubTabs(Action<List<CNTag>> onRefreshSubTabs) {
        this.onRefreshSubTabs = onRefreshSubTabs;
    }

    /**
     * hasInitSubTabs makes customSubTabs run at most once, so a null result is cached as well and
     * the hook is not called again.
     */
    public List<CNTag> getSubTabs() {
        if (!hasInitSubTabs) {
            subTabs = customSubTabs();
            hasInitSubTabs = true;
        }
        return subTabs;
    }

    boolean hasInitSubTabs = false;

    /**
     * Hands over the subTabs field as it stands, which is still null if getSubTabs has never run.
     */
    protected void refreshSubTabs() {
        if (onRefreshSubTabs != null) {
            onRefreshSubTabs.onAction(subTabs);
        }
    }

    /**
     * autoSetSeeOnResume is one-shot: it marks the fragment visible once and then clears itself.
     * When visible, a pending setNeedRefresh wins over re-fetching the last opened order, and the
     * flag is consumed so the next resume does not reload the whole list again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (autoSetSeeOnResume) {
            setCanSee(true);
            setAutoSetSeeOnResume(false);
        }
        if (canSee()) {
            if (_needRefresh) {
                doRefresh(false);
                _needRefresh = false;
            } else {
                checkLastItem();
            }
            InsightUtil.clearChain();
        }
    }

    /**
     * Set by setNeedRefresh and cleared by the next onResume that finds the fragment visible.
     */
    private boolean _needRefresh = false;

    public void setNeedRefresh() {
        _needRefresh = true;
    }

    /**
     * While either flag is true, onTimerRefresh skips all per-card ticks and returns false.
     */
    boolean isRVScrolling = false;
    boolean isTouching = false;


    /**
     * Posted 1000 ms after scrolling goes idle and cancelled whenever a new scroll starts, so the
     * high-performance flag drops only after the list has rested a full second; the preload range
     * is then recomputed for the new position.
     */
    Runnable recover = new Runnable() {
        @Override
        public void run() {
            isRVScrolling = false;
            OfflineManager.getInstance().setNeedHighPerf(false);
            setPreloadH();
        }
    };

    /**
     * Copies the new flag into the model and into both managers, keyed by scene and order id; it
     * does not redraw the list.
     */
    public void setOrderNew(IOrder model, boolean is) {
        if (model != null) {
            model.setNew(is);
            OfflineManager.getInstance().setOrderNew(getScence(), model.getId(), is);
            CardManager.getInstance().setOrderNew(getScence(), model.getId(), is);

        }
    }

    /**
     * Changes only the in-memory model and then redraws the whole list.
     */
    public void setOrderOutline(IOrder model, boolean is) {
        if (model != null) {
            model.setOutline(is);
            _notifyAllUpdate();
        }
    }

    /**
     * timeUse is how long ago OrderUtil recorded the last order; if that was 4500 ms earlier, 4500
     * goes into the tracking map. The last order is cleared afterwards so a later resume does not
     * fetch it again.
     */
    public void checkLastItem() {

        IOrder card = OrderUtil.getLastOrder();

        long timeUse = System.currentTimeMillis() - OrderUtil.getLastTime();

        if (card != null) {
            featchOne(card, timeUse);
        } else {
            Log.v(TAG, "resume and no last order");
            InsightUtil.clearChain();
        }

        OrderUtil.setLastOrder(null, null);
    }


    /**
     * Public entry with timeUse -1, which is logged as-is in the tracking map when no elapsed time
     * is known.
     */
    public void featchOne(IOrder order) {
        featchOne(order, -1);
    }

    private void featchOne(IOrder card, long timeUse) {

        Log.v(TAG, "featchOne ");

        if (card == null) {
            return;
        }

        // Attaches a loader lazily when featchOne runs before any refresh; attachLoader can still
        // leave it null if the subclass returns no strategy.
        if (loadStrategy == null) {
            attachLoader();
        }

        if (loadStrategy == null) {
            return;
        }

        loadStrategy.onRefreshOne(card, getLocalParams(), getAppSwitchStr(), new ICallback() {
            @Override
            public void onSuccess(IOrder model) {

                // A returned model with an empty id is dropped entirely: no list change, no
                // tracking, and this return also skips the clearChain call at the end. A null
                // model carries on and is judged by isMyOrder.
                if (model != null && TextUtils.isEmpty(model.getId())) {
                    return;
                }

                // Counts only non-group cards up to and including the match, so it is the position
                // among orders, not the adapter position; for [group, A, B, group, C] and a match
                // on C it ends at 2. With no match it ends at the number of non-group cards minus
                // one.
                int oldIndex = -1;

                try {

                    List<ICard> allData = mAdapter.getAll();

                    // Collects "|id_type" for every card scanned up to the match, plus the order
                    // name for orders, for tracking; group and sortType end up as those of the
                    // last group header seen before the match.
                    StringBuilder sbIds = new StringBuilder();

                    int action = 0;

                    String sortType = null;
                    String group = null;

                    for (ICard card1 : allData) {

                        sbIds.append("|").append(card1.getId()).append("_").append(card1.getDataType());
                        if (card1 instanceof IGroup) {
                            group = ((IGroup) card1).groupId();
                            sortType = ((IGroup) card1).getSortType();
                            continue;
                        }
                        if (card1 instanceof IOrder) {
                            sbIds.append(((IOrder) card1).name());
                        }
                        oldIndex++;

                        if (card1 == card || (card1.getId() != null && card1.getId().equals(card.getId()))) {
                            break;
                        }

                    }


                    // isMyOrder decides whether the refreshed order still belongs in this list: if
                    // so it replaces the old card in place, otherwise the old card is removed and
                    // the event is tracked as "remove".
                    if (isMyOrder(model)) {
                        ListUtil.repleace(allData, card, model);
                    } else {
                        action = 1;
                        ListUtil.remove(allData, card);
                    }

                    // Redraws, then tells count listeners, then tells OfflineManager a diff
                    // happened.
                    _notifyAllUpdate();

                    _notifyMayChanged();

                    OfflineManager.getInstance().notifyDiff(2, null);


                    Map<String, Object> map = new HashMap<>();

                    Map<String, Object> contextMap = getContextMap();
                    if (contextMap != null) {
                        map.putAll(contextMap);
                    }

                    map.put("name", CNListFragment.this.getName());
                    map.put("index", oldIndex);
                    map.put("timeUse", timeUse);
                    map.put("groupSort", sortType);
                    map.put("action", action == 0 ? "update" : "remove");
                    map.put("ids", sbIds.toString());
                    map.put("oldStatus", card != null ? card.statusDesc() : null);
                    map.put("oldcode", card != null ? card.status() : -2);

                    // Falls back to the old card when the fetch returned null, so the id, type and
                    // status fields are still filled from it.
                    IOrder order = model != null ? model : card;

                    map.put("id", order.getId());
                    map.put("type", order.getDataType());
                    map.put("newStatus", order.statusDesc());
                    map.put("newcode", order.status());

                    if (group != null) {
                        map.put("group", group);
                    }

                    // The item counts as unchanged only when both modify time and count match;
                    // otherwise path-plan indices 0 and 1 are added if the card has them, and the
                    // changed event is sent.
                    if (model != null && card.modifyTime() == model.modifyTime() && card.getCount() == model.getCount()) {
                        HunterTrack.getInstance().hit("list-item-no-changed", null, map, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
                    } else {
                        int[] pathPlanIndex = card.getPathPlanIndex();
                        if (pathPlanIndex != null) {
                            map.put("pathPlanIndex", pathPlanIndex[0]);
                            map.put("pathPlanCurIndex", pathPlanIndex[1]);
                        }
                        HunterTrack.getInstance().hit("list-item-changed", null, map, new FlexPlan[]{FlexPlan.UT, FlexPlan.SLS});
                    }
                } catch (Exception e) {
                    HunterTrack.getInstance().hitS("refresh-one-exception", Log.getStackTraceString(e), null);
                }

                InsightUtil.clearChain();

            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the list data is left as it was but still redrawn.
                _notifyAllUpdate();
                InsightUtil.clearChain();
            }
        });


    }

    /**
     * Layout hook; an override must provide the recyclerView id, since onViewCreated sets the
     * adapter on it, while toast, refreshLayout and emptyEview are null-checked before use.
     */
    protected View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taking_recycle_fragment, null);
    }

    protected void customRefreshLayout(SmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        // With drag rate 1 the header follows the finger; a pull past its 100 dp height refreshes.
        refreshLayout.setHeaderHeight(100);
        refreshLayout.setDragRate(1f);
        // Runs before onViewCreated, so the RecyclerView becomes the refresh content before it has
        // an adapter.
        refreshLayout.setRefreshContent(mRecyclerView);
        refreshLayout.setPrimaryColorsId(R.color.app_bg_color, R.color.dwd_main_color);

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * A null return keeps the layout's existing header, because onCreateView sets the header only
     * when it is non-null.
     */
    protected RefreshHeader customRefreshHeader(LayoutInflater inflater) {
        //下拉刷新
        RefreshHeader refreshHeader = new ClassicsHeader(this.getContext());

        return refreshHeader;
    }

    /**
     * prepareData attaches this result to each group header; the default null leaves groups
     * without a custom loader.
     */
    protected IGroupLoadStrategy customGroupLoadStragy(IGroup group) {
        Log.w(TAG, "customGroupLoadStragy:" + (group != null ? group.groupName() : null));
        return null;
    }

    protected void customRecycleView(RecyclerView rv) {
        if (rv == null) {
            return;
        }

        //设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any non-idle state, dragging or settling, counts as scrolling.
                boolean ing = newState != RecyclerView.SCROLL_STATE_IDLE;
                if (ing) {
                    // Cancels a pending recover, so a new scroll starting within a second of the
                    // last one keeps the high-performance flag on.
                    handler.removeCallbacks(recover);

                    isRVScrolling = true;

                    OfflineManager.getInstance().setNeedHighPerf(true);
                } else {
                    handler.postDelayed(recover, 1000);
                }
            }
        });

        // Only observes touches and never intercepts: DOWN and MOVE mark touching, and any other
        // action such as UP or CANCEL clears it.
        rv.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    isTouching = true;
                } else {
                    isTouching = false;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Runs 100 ms later on the main thread. The range is the first visible item to one past the
     * last visible, clamped to the list; with items 3 to 7 visible among 20 it is 3..8, with 3 to
     * 19 visible it stays 3..19, and a -1 first position becomes 0.
     */
    private void setPreloadH() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (linearLayoutManager != null && mAdapter != null && mAdapter.getCount() > 0) {
                    int firstItemPos = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPos = linearLayoutManager.findLastVisibleItemPosition();
                    OfflineManager.getInstance().setPreloadH(getScence(), mAdapter.getAll(), Math.max(0, firstItemPos), Math.min(mAdapter.getCount() - 1, lastItemPos + 1));
                }
            }
        }, 100);
    }

    /**
     * View type 0 builds order holders and 1 builds header holders; customViewHoldeMap runs
     * afterwards, so it can add types or replace these two.
     */
    protected Map<Integer, IVHFactory> getViewHolderMap() {

        Map<Integer, IVHFactory> map = new HashMap<>();
        map.put(0, new IVHFactory() {
            @Override
            public IViewHolder onCreate() {
                return new OrderVHolder();
            }
        });
        map.put(1, new IVHFactory() {
            @Override
            public IViewHolder onCreate() {
                return new HeaderVHolder();
            }
        });

        customViewHoldeMap(map);

        return map;
    }

    protected void customViewHoldeMap(Map<Integer, IVHFactory> map) {

    }

    /**
     * Starts from getDatasSync or an empty list and binds the adapter to this activity and
     * fragment, with clicks routed to onItemClick.
     */
    protected BaseRecyclerAdapter customAdapter() {

        Collection<ICard> datasSync = getDatasSync();

        BaseRecyclerAdapter<ICard> adapter = new BaseRecyclerAdapter<ICard>(datasSync != null ? datasSync : new ArrayList<ICard>(), getViewHolderMap());

        adapter.attachActivity(getActivity());
        adapter.attachFragment(CNListFragment.this);
        adapter.setOnItemClickListener(CNListFragment.this);

        return adapter;
    }

    /**
     * Hook for data available at creation; null starts the list empty.
     */
    protected Collection<ICard> getDatasSync() {
        return null;
    }

    /**
     * A retry from the empty view runs a refresh with reset true.
     */
    protected void customEmptyView(EmptyView emptyView) {
        if (emptyView == null) {
            return;
        }
        emptyView.setRefresh(new EmptyView.IRefresh() {
            @Override
            public void onRefresh() {
                CNListFragment.this.doRefresh(true);
            }
        });
    }

    protected void onToastClick() {
        doRefresh(true);
    }

    /**
     * Order matters: the views are looked up first, customRefreshLayout configures the layout
     * before the header and footer are set, and a ClassicsFooter is always installed. The 10 ms
     * rebound duration makes the layout snap back almost at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = onCreateMyView(inflater, container, savedInstanceState);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        toast = (CNToastLayout) rootView.findViewById(R.id.toast);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        if (toast != null) {
            toast.setListener(new CNToastLayout.IToastListener() {
                @Override
                public void onClick() {
                    onToastClick();
                }
            });
        }

        customRefreshLayout(refreshLayout);

        RefreshHeader refreshHeader = customRefreshHeader(inflater);

        ClassicsFooter refreshFooter = new ClassicsFooter(getContext());

        if (refreshLayout != null) {
            if (refreshHeader != null) {
                refreshLayout.setRefreshHeader(refreshHeader);
            }

            refreshLayout.setRefreshFooter(refreshFooter);
            refreshLayout.setReboundDuration(10);

            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);

        }
        emptyView = (EmptyView) rootView.findViewById(R.id.emptyEview);

        customEmptyView(emptyView);

        return rootView;
    }

    /**
     * The adapter exists only from here on. The first load runs now only when the fragment and all
     * its parents are visible; otherwise onCanSeeChanged or onResume starts it later.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.v(TAG, "onViewCreated");
        customRecycleView(mRecyclerView);
        mAdapter = customAdapter();

        mRecyclerView.setAdapter(mAdapter);

        isInited = true;

        if (canSee()) {

            doRefresh(false);
        }
    }

    ILoadStrategy loadStrategy = null;
    SmartRefreshLayout refreshLayout;

    CNToastLayout toast;

    /**
     * onRefresh supplies a fresh first page, onLoadMore the next page, and onRefreshOne a single
     * order; attach and detach are paired by attachLoader and detachLoader. The callbacks in this
     * class post their view work to the main handler before touching views.
     */
    public interface ILoadStrategy {
        boolean hasMore();

        void onRefresh(IResultCallback resultCallback);

        void onLoadMore(IResultCallback resultCallback);

        void onRefreshOne(IOrder model, Map<String, String> localPatrams, String appSwitch, ICallback iCallback);

        void attach();

        void detach();

    }

    /**
     * Called anew by every attachLoader, which initDatas runs at the start of each refresh;
     * returning null disables loading, and initDatas then only logs an error.
     */
    protected abstract ILoadStrategy customLoadStragy();


    /**
     * Returns whether any card reported a change. Every ITimerRefresh card is ticked even after
     * one has reported an update, because its onTimerRefresh call comes before the flag check;
     * while scrolling or touching nothing is ticked and false is returned.
     */
    @Override
    public boolean onTimerRefresh(long mill) {
        boolean hasUpdate = false;
        if (isRVScrolling || isTouching) {
        } else {

            if (mAdapter != null) {

                List<ICard> all = mAdapter.getAll();

                if (all != null) {
                    for (ICard card : all) {
                        if (card instanceof ITimerRefresh) {
                            boolean update = ((ITimerRefresh) card).onTimerRefresh(mill);
                            if (update || hasUpdate) {
                                hasUpdate = true;
                            }
                        }
                    }
                }
                if (hasUpdate) {
                    _notifyAllUpdate();
                    Log.v(TAG, "onTimerRefresh notifyListDataSetChanged");

                } else {
                    Log.v(TAG, "onTimerRefresh no update");
                }
            }
        }

        return hasUpdate;
    }

    /**
     * Detaches the current strategy before asking for a new one, so strategies never stay attached
     * side by side; a null result replaces the old field with null.
     */
    void attachLoader() {

        detachLoader();

        ILoadStrategy ls = customLoadStragy();

        loadStrategy = ls;

        if (loadStrategy != null) {
            loadStrategy.attach();
        }
    }

    void detachLoader() {
        if (loadStrategy != null) {
            loadStrategy.detach();
        }
    }

    /**
     * Posted to the main thread. A null or empty message hides the bar but keeps its old text; a
     * non-empty one sets the text and shows it.
     */
    public void setToast(String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    return;
                }

                if (!TextUtils.isEmpty(msg)) {
                    toast.setText(msg);
                }

                toast.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Re-attaches the loader on every refresh. An exception thrown synchronously by the strategy
     * is turned into onFail; with no loader, only an error is logged and the callback is not
     * called.
     */
    protected void initDatas(IResultCallback callback) {

        Log.v(TAG, "start initDatas");

        attachLoader();

        if (loadStrategy != null) {
            try {
                loadStrategy.onRefresh(callback);
            } catch (Exception e) {
                callback.onFail("loadStrategy.onRefresh", e.getMessage());
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            Log.e(TAG, "start initDatas  but loader is null");
        }
    }

    /**
     * Unlike initDatas, does not re-attach; it uses whichever strategy the last refresh or
     * featchOne attached.
     */
    protected void loadMoreDatas(IResultCallback callback) {

        Log.v(TAG, "start loadMoreDatas");
        if (loadStrategy != null) {
            try {
                loadStrategy.onLoadMore(callback);
            } catch (Exception e) {
                callback.onFail("loadStrategy.loadMoreDatas", e.getMessage());
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            Log.e(TAG, "loadMoreDatass  but loader is null");
        }
    }

    /**
     * Read by checkLoading, by resetEmptyView through isRefreshing, and by onCanViewSizeChanged.
     */
    boolean isRefreshing = false;
    boolean isLoadMore = false;

    protected void resetEmptyView() {

        resetEmptyView(null);
    }

    /**
     * Text passed to the empty view while a refresh is running.
     */
    protected String getLoadingStr() {
        return "数据加载中...";
    }

    /**
     * Text the empty view shows when the list has no items and no error message was given.
     */
    protected String getEmptyStr() {
        return "暂无揽收订单";
    }


    /**
     * The list counts as empty with no adapter or zero items, and an empty list with no message
     * gets getEmptyStr. A non-empty list still passes its message through. The bottom margin sums
     * the three offsets: scrollRange 300, verticalOffset -120 and verticalEmptyOffset 40 give 220.
     */
    private void resetEmptyView(String errorMsg) {
        if (emptyView == null) {
            return;
        }

        boolean empty = false;
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            empty = true;
        }

        if (empty && TextUtils.isEmpty(errorMsg)) {
            errorMsg = getEmptyStr();
        }
        emptyView.setStatus(isRefreshing, empty, errorMsg);
        emptyView.setBottomMargin(scrollRange + verticalOffset + verticalEmptyOffset);
    }

    /**
     * Goes through onRefresh, so it resets; it does nothing before the views are created.
     */
    public void refresh() {
        if (refreshLayout != null) {
            onRefresh(refreshLayout);
        }
    }

    /**
     * Each group header in a new batch gets its load strategy before the batch reaches the
     * adapter.
     */
    protected void prepareData(Collection<ICard> models) {
        if (models == null) {
            return;
        }

        for (ICard model : models) {
            if (model instanceof IGroup) {
                IGroup group = (IGroup) model;
                group.attachLoader(customGroupLoadStragy(group));
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        doRefresh(true);
    }

    /**
     * Loading stays true while a refresh or a load-more is still pending.
     */
    private void checkLoading() {
        OfflineManager.getInstance().setLoading(isRefreshing || isLoadMore);
        setPreloadH();
    }

    /**
     * Runs synchronously before the load starts.
     */
    protected void onBeforeRefresh() {

    }

    /**
     * The load starts only when this callback is invoked; the default calls it at once, and an
     * override that never calls it leaves the list in the loading state.
     */
    protected void onBeforeRefreshSync(Action<Boolean> callback) {
        if (callback != null) {
            callback.onAction(true);
        }
    }

    /**
     * Sequence: mark refreshing, flag loading, show the loading text, hide the toast, run both
     * before-refresh hooks, then ask the loader for data.
     */
    public void doRefresh(boolean reset) {

        if (refreshLayout == null) {
            return;
        }
        isRefreshing = true;

        OfflineManager.getInstance().setLoading(true);

        resetEmptyView(getLoadingStr());

        setToast(null);
        onBeforeRefresh();

        onBeforeRefreshSync(new Action<Boolean>() {
            @Override
            public void onAction(Boolean reset) {
                initDatas(new IResultCallback() {
                    @Override
                    public void onSuccess(Collection<ICard> models, boolean hasMore) {

                        // Cleared on the callback's thread before the post, so the posted
                        // resetEmptyView already sees the refresh as finished.
                        CNListFragment.this.isRefreshing = false;

                        handler.post(new Runnable() {

                            @Override
                            public void run() {

                                // A null result leaves the current items in place, but the refresh
                                // is still finished and tracked with count 0.
                                if (models != null) {
                                    prepareData(models);
                                    mAdapter.refresh(models);
                                }

                                refreshLayout.finishRefresh();

                                // resetNoMoreData re-enables the footer after an earlier
                                // finishLoadMoreWithNoMoreData.
                                if (hasMore) {
                                    refreshLayout.resetNoMoreData();
                                    refreshLayout.setNoMoreData(false);
                                } else {
                                    refreshLayout.setNoMoreData(true);
                                }
                                onRefreshCompleted();
                                Log.v(TAG, "refresh success  and resetNoMoreData");
                                resetEmptyView();
                                checkLoading();

                                Map<String, Object> map = new HashMap<>();

                                Map<String, Object> contextMap = getContextMap();
                                if (contextMap != null) {
                                    map.putAll(contextMap);
                                }

                                map.put("name", CNListFragment.this.getName());
                                map.put("count", models != null ? models.size() : 0);
                                map.put("offline", OfflineManager.getInstance().canUse(getScence()));
                                HunterTrack.getInstance().hit("list-refresh_success", null, map);
                            }
                        });

                    }

                    @Override
                    public void onFail(String errorCode, final String msg) {

                        isRefreshing = false;

                        // The view updates run on the main thread, while the failure tracking
                        // below runs on the callback's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh();
                                resetEmptyView(TextUtils.isEmpty(msg) ? "列表服务异常，请稍后重试" : msg);
                                checkLoading();
                            }
                        });

                        Map<String, Object> map = new HashMap<>();

                        Map<String, Object> contextMap = getContextMap();
                        if (contextMap != null) {
                            map.putAll(contextMap);
                        }

                        map.put("name", CNListFragment.this.getName());
                        map.put("code", errorCode);
                        map.put("msg", msg);

                        HunterTrack.getInstance().hit("list-refresh_fail", null, map);

                    }
                });
            }
        });

    }

    /**
     * Reached only after a successful full refresh.
     */
    protected void onRefreshCompleted() {
        if (CNListFragment.this.lisfCycle != null) {
            lisfCycle.onRefreshCompleted(this);
        }
    }

    /**
     * Uses the layout passed in, which shadows the refreshLayout field.
     */
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }

        isLoadMore = true;
        OfflineManager.getInstance().setLoading(true);
        loadMoreDatas(new IResultCallback() {


            @Override
            public void onSuccess(Collection<ICard> models, boolean hasMore) {

                CNListFragment.this.isLoadMore = false;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (models != null) {
                            prepareData(models);
                            // Appends the page, unlike mAdapter.refresh in doRefresh.
                            mAdapter.loadMore(models);
                        }

                        if (!hasMore) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            Log.v(TAG, "loadmore success and no more data");
                        } else {
                            refreshLayout.finishLoadMore();
                            Log.v(TAG, "finishLoadMore");
                        }
                        resetEmptyView();
                        checkLoading();
                    }
                });
            }

            @Override
            public void onFail(String errorCode, final String msg) {

                CNListFragment.this.isLoadMore = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Finishing without the no-more state leaves load-more enabled, so another
                        // pull can retry.
                        refreshLayout.finishLoadMore();
                        Log.v(TAG, "load more fail " + " and resetNoMoreData");
                        resetEmptyView(TextUtils.isEmpty(msg) ? "列表服务异常，请稍后重试" : msg);
                        checkLoading();
                    }
                });

            }
        });
    }

    /**
     * Only group headers react: a click on the tag container goes to onHeaderTagClick, any other
     * view toggles the group, and order cards are ignored here.
     */
    @Override
    public void onItemClick(BaseRecyclerAdapter<ICard> adapter, View view, final ICard model, int position) {

        Log.v(TAG, "list item click ");

        if (model instanceof IGroup) {
            int viewId = view.getId();
            if (viewId == R.id.tagContainer) {
                onHeaderTagClick((IGroup) model, position);
            } else {
                toogleGroup((IGroup) model, position);
            }
        }
    }

    protected void onHeaderTagClick(IGroup group, int adapterPos) {
        toogleGroup(group, adapterPos);
    }

    /**
     * A long click behaves exactly like a click.
     */
    @Override
    public void onItemLongClick(BaseRecyclerAdapter<ICard> adapter, View view, ICard model, int position) {
        Log.v(TAG, "list item long click ");

        onItemClick(adapter, view, model, position);
    }

    /**
     * Passed to onRefreshOne on every single-order fetch; null by default.
     */
    public Map<String, String> getLocalParams() {
        return null;
    }

    public String getAppSwitchStr() {
        return null;
    }

    /**
     * Builds a new map on each call; extraParams go in first, so the keys group_cus,
     * group_cus_count, from and scence replace any extras with the same names.
     */
    public Map<String, Object> getContextMap() {
        Map<String, Object> map = new HashMap<>();
        if (extraParams != null) {
            map.putAll(extraParams);
        }

        map.put("group_cus", GroupManager.getInstance().isEnable() ? 1 : 0);
        map.put("group_cus_count", GroupManager.getInstance().getCount());

        map.put("from", getName());
        map.put("scence", "" + getScence());

        return map;
    }

    /**
     * An expanded group is collapsed. An unexpanded one is marked expanded first; if it has no
     * sub-items they are loaded asynchronously and this returns early, leaving the redraw to
     * onLoadSubs. The expend-group event is tracked only when cached sub-items are shown.
     */
    private void toogleGroup(IGroup group, int adapterPos) {

        if (group.isExpend()) {
            ListUtil.collapse(mAdapter.getAll(), group);
        } else {
            group.setExpend(true);
            List<ICard> subItems = group.subItems();

            if (subItems == null || subItems.size() <= 0) {
                onLoadSubs(group, adapterPos);
                return;
            }
            ListUtil.expand(mAdapter.getAll(), group);


            Map<String, Object> map = new HashMap<>();
            map.putAll(getContextMap());
            map.put("sortType", group.getSortType());
            HunterTrack.getInstance().hit("expend-group", null, map);
        }

        _notifyAllUpdate();

        setPreloadH();
    }

    /**
     * With no loader nothing happens, although toogleGroup has already marked the group expanded.
     */
    protected void onLoadSubs(final IGroup group, final int pos) {

        IGroupLoadStrategy loader = group.getLoadStrategy();

        if (loader != null) {
            loader.loadAll(new IResultAllCallback() {
                @Override
                public void onProcess(int per) {
                    int count = group.getCount();

                    // Percentage is per times 100 over the group count, set to 100 once per
                    // reaches the count; count 40 and per 10 give 25, and a count of 0 gives 100
                    // without dividing.
                    group.setProcess(count > per ? per * 100 / count : 100);
                    Log.v(TAG, "per:" + group.getProcess());

                    mAdapter.notifyItemChanged(pos);
                }

                @Override
                public void onSuccess(Collection<ICard> models, boolean hasMore) {

                    group.setSubItems(new ArrayList(models));
                    group.setProcess(100);

                    ListUtil.expand(mAdapter.getAll(), group);

                    _notifyAllUpdate();
                    setPreloadH();

                    Log.v(TAG, "per:" + group.getProcess());
                }

                @Override
                public void onFail(String errorCode, final String errorMsg) {

                    // On failure the group is still expanded with whatever sub-items it has,
                    // progress -1 marks the failure, and the error toast is posted to the main
                    // thread.
                    group.subItems();
                    ListUtil.expand(mAdapter.getAll(), group);
                    group.setProcess(-1);
                    _notifyAllUpdate();
                    Log.v(TAG, "per:" + group.getProcess());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "加载失败：" + errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

    }


    protected abstract boolean isMyOrder(IOrder order);

    /**
     * Bound to the main looper, so every runnable posted through it runs on the main thread
     * whatever thread posted it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Set through setLisfCycle; onCountMayChanged follows single-order refreshes and diffs, and
     * onRefreshCompleted follows successful full refreshes.
     */
    public interface ILife {

        void onCountMayChanged(CNListFragment listFragment);

        void onRefreshCompleted(CNListFragment listFragment);
    }


    /**
     * Manual visibility flag; canSee() also requires this fragment and every parent to be visible.
     */
    boolean canSee = false;
    boolean autoSetSeeOnResume = false;

    /**
     * Fed by onCanViewSizeChanged and setVerticalEmptyOffset and summed into the empty view's
     * bottom margin.
     */
    int verticalOffset = 0, verticalEmptyOffset = 0, scrollRange = 0;

    @Override
    public void setCanSee(boolean can) {
        canSee = can;
    }

    public void setAutoSetSeeOnResume(boolean autoSetSeeOnResume) {
        this.autoSetSeeOnResume = autoSetSeeOnResume;
    }

    @Override
    public boolean canSee() {
        // Walks the whole parent chain, and any hidden fragment makes the result false; with the
        // flag true, this fragment visible and its parent hidden, it returns false.
        boolean resultCanSee = canSee;

        if (!canSee) {
            return false;
        }

        Fragment fragment = this;

        while (fragment != null) {
            boolean see = fragment.isVisible();
            if (!see) {
                resultCanSee = false;
            }

            fragment = fragment.getParentFragment();
        }
        return resultCanSee;
    }

    protected void setVerticalEmptyOffset(int verticalEmptyOffset) {
        this.verticalEmptyOffset = verticalEmptyOffset;
    }

    /**
     * The margin changes at once only during a refresh; otherwise the stored values are applied at
     * the next resetEmptyView.
     */
    @Override
    public void onCanViewSizeChanged(int verticalOffset, int scrollRange) {

        this.verticalOffset = verticalOffset;
        this.scrollRange = scrollRange;

        if (isRefreshing && emptyView != null) {
            emptyView.setBottomMargin(scrollRange + verticalOffset + verticalEmptyOffset);

        }
    }

    /**
     * Becoming visible after setup starts a refresh without reset; becoming hidden does nothing.
     */
    @Override
    public void onCanSeeChanged(boolean canSee) {

        if (canSee && isInited) {
            doRefresh(false);
        }
    }

    /**
     * Does nothing when no menu layout has been set.
     */
    protected void hidTopPanel() {

        CNSlideLayout slideLayout = getMenuLayout();

        if (slideLayout != null) {
            slideLayout.doHide();
        }
    }

    /**
     * Needs setMenuLayout and the created views. The panel offset is the refresh layout's screen y
     * minus the slide layout's, so 480 and 200 give 280 px.
     */
    protected CNSlideLayout showTopPanel(View view) {

        CNSlideLayout slideLayout = getMenuLayout();

        int[] fatherLocation = new int[2];
        int[] layoutLocation = new int[2];

        slideLayout.getLocationOnScreen(fatherLocation);
        refreshLayout.getLocationOnScreen(layoutLocation);

        slideLayout.showPickerPanel(view, layoutLocation[1] - fatherLocation[1]);

        return slideLayout;
    }

    /**
     * Needs a menu layout set through setMenuLayout before it is called.
     */
    protected CNSlideLayout showMenus(List<CNTag> tags, CNSlideLayout.IPicker ipicker) {

        CNSlideLayout slideLayout = getMenuLayout();

        slideLayout.showMenu(tags, ipicker);
        return slideLayout;
    }

    protected void onSubTabClick(TagContainerLayout oldContainer, List<CNTag> subTabs, TagView tagView, int position) {

    }

    public boolean handleTagClick(TagContainerLayout oldContainer, List<CNTag> subTabs, int position) {
        return false;
    }

    /**
     * Stores the top flag through CardManager, reorders the cards through ListUtil, then redraws.
     */
    protected void setUp(IOrder model, boolean up) {
        CardManager.getInstance().setTop(model, up);
        ListUtil.handleOrderSetUp(mAdapter.getAll(), model);
        _notifyAllUpdate();
    }

    /**
     * Left to subclasses to call; onDestroy unregisters under getScence, so both calls must see
     * the same scene.
     */
    protected void registerDiffListener() {
        OfflineManager.getInstance().registerDataListener(getScence(), this);
    }

    public void onParentTabSingleClick() {
        doRefresh(true);
    }

    /**
     * Scrolls to the top, refreshes with reset, and tracks an event named after getName.
     */
    public void onParentTabDoubleClick() {
        mRecyclerView.smoothScrollToPosition(0);

        doRefresh(true);

        HunterTrack.getInstance().hit(getName(), "double-click", null);
    }

    /**
     * Scene key used for every OfflineManager and CardManager call here; 1 by default.
     */
    protected int getScence() {
        return 1;
    };

    @Override
    public void onDiff(Diff diff) {
        // Diffs without removals are ignored entirely.
        if (mAdapter == null || diff == null || diff.getRemoves() == null || diff.getRemoves().size() <= 0) {
            return;
        }

        // The empty view is reset only when handleDiff returns true and the list is now empty; the
        // redraw and count notice happen whenever removals were present.
        if (ListUtil.handleDiff(mAdapter.getAll(), diff) && mAdapter.getCount() == 0) {
            resetEmptyView();
        }

        _notifyAllUpdate();

        _notifyMayChanged();
    }


    /**
     * Runs on the caller's thread, not through the handler.
     */
    private void _notifyMayChanged() {
        onMayChanged();
        if (lisfCycle != null) {
            lisfCycle.onCountMayChanged(this);
        }
    }

    /**
     * Posted to the main handler so it can be called from loader callbacks; mAdapter is checked
     * when the runnable runs, not when it is posted.
     */
    protected void _notifyAllUpdate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Same as _notifyAllUpdate for one position, using the position given at post time.
     */
    protected void _notifyUpdate(final int pos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(pos);
                }
            }
        });
    }


    protected void onMayChanged() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OfflineManager.getInstance().unRegisterDataListener(getScence(), CNListFragment.this);
    }

    ILife lisfCycle = null;

    public ILife getLisfCycle() {
        return lisfCycle;
    }

    public void setLisfCycle(ILife lisfCycle) {
        this.lisfCycle = lisfCycle;
    }


    /**
     * Default name, used as "name" and "from" in tracking maps and as the double-click event name.
     */
    public String getName() {
        return TAG;
    }

    CNSlideLayout menuLayout = null;

    public CNSlideLayout getMenuLayout() {
        return menuLayout;
    }

    public void setMenuLayout(CNSlideLayout menuLayout) {
        this.menuLayout = menuLayout;
    }

    /**
     * Returns null before onViewCreated has built the adapter.
     */
    public List<ICard> getAllCards() {

        if (mAdapter != null) {
            return mAdapter.getAll();
        }
        return null;
    }

    /**
     * Linear scan returning the first card whose id equals the given one; a null or empty id, or
     * no adapter yet, gives null.
     */
    public ICard findOrderById(String id) {

        if (!TextUtils.isEmpty(id)) {
            Collection<ICard> models = getAllCards();
            if (models == null) {
                return null;
            }
            for (ICard model : models) {
                if (id.equals(model.getId())) {
                    return model;
                }
            }
        }

        return null;
    }

    protected boolean canPullTwoLevel() {
        return false;
    }

    /**
     * Called at most once, by getSubTabs; null means no sub-tabs.
     */
    protected List<CNTag> customSubTabs() {

        return null;
    }

}
