/*
 * Base for a swipe-to-refresh RecyclerView that loads more pages at the end. It wires a
 * SwipeRefreshDelegate and a LoadMoreDelegate back to itself and owns the items list and
 * MultiTypeAdapter that subclasses fill. Every load goes through the abstract onLoadData: with
 * true on first view and on refresh, and with false on load-more. Subclasses drive the loading
 * flag and the spinner through setLoading and setRefresh. onLoadMore skips a request while one is
 * running or when onInterceptLoadMore returns true.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.taking.neworders.type.EmptyViewProvider;
import com.milavan.sdk.taking.neworders.widget.MultiSwipeRefreshLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class EndlessListBaseFragment extends BaseFragment implements
        SwipeRefreshDelegate.OnSwipeRefreshListener, LoadMoreDelegate.OnLoadMoreListener,
        MultiSwipeRefreshLayout.CanChildScrollUpCallback {

    private static final String TAG = EndlessListBaseFragment.class.getSimpleName();

    protected SwipeRefreshDelegate refreshDelegate;
    protected LoadMoreDelegate loadMoreDelegate;
    /**
     * Subclasses may replace this reference; the adapter sees a new list only after setItems.
     */
    protected Items items;
    protected MultiTypeAdapter adapter;

    RecyclerView recyclerView;

    private boolean loading;
    /**
     * While false, the touch listener consumes every touch on the list, so it cannot be scrolled.
     */
    private boolean scrollable = true;

    public EndlessListBaseFragment() {

    }

    /**
     * Subclasses must call this before using adapter or items, since both are created here.
     */
    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshDelegate = new SwipeRefreshDelegate(this);
        loadMoreDelegate = new LoadMoreDelegate(this);

        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // The Empty row type is registered for every subclass, so each can show a placeholder row.
        adapter.register(Empty.class, new EmptyViewProvider());
    }

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_endless_list, container, false);
        // The layout must hold a RecyclerView with android.R.id.list, and its refresh layout must
        // be a MultiSwipeRefreshLayout for the cast below.
        recyclerView = (RecyclerView) root.findViewById(android.R.id.list);

        recyclerView.setAdapter(adapter);
        loadMoreDelegate.attach(recyclerView);
        refreshDelegate.attach(root);

        MultiSwipeRefreshLayout multiSwipeRefreshLayout =
                (MultiSwipeRefreshLayout) refreshDelegate.swipeRefreshLayout;
        // The refresh layout asks this fragment whether the list can still scroll up, so a pull
        // refreshes only from the top.
        multiSwipeRefreshLayout.setCanChildScrollUpCallback(this);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !scrollable;
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view triggers a full load, including when the view is recreated.
        onLoadData(true);
    }

    protected void onBeforeSwipeRefresh() {

    }

    @Override
    public final void onSwipeRefresh() {
        requestRefresh();
    }

    /**
     * Also used for refreshes not started by a pull. The hook runs first so a subclass can reset
     * its paging state before the clearing load.
     */
    protected void requestRefresh() {
        onBeforeSwipeRefresh();
        onLoadData(true);
    }

    /**
     * 锁定，不再接受touchevent
     */
    public void interceptTouchEvent() {
        scrollable = false;
    }

    /**
     * 解锁，重新接受touchevent
     */
    public void releaseTouchEvent() {
        scrollable = true;
    }

    protected boolean onInterceptLoadMore() {
        return false;
    }

    @Override
    public final void onLoadMore() {
        // The loading flag is the only guard against overlapping requests. Subclasses must set it
        // true when a load starts and false when it ends or fails.
        if (!loading && !onInterceptLoadMore()) {
            Log.d(TAG, "onLoadMore");
            onLoadData(false);
        }
    }

    /**
     * Loads the list data.
     *
     * @param clear clear exist data if true.
     */
    protected abstract void onLoadData(boolean clear);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setRefresh(boolean refresh) {
        refreshDelegate.setRefresh(refresh);
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Direction -1 checks scrolling toward the top.
        return ViewCompat.canScrollVertically(recyclerView, -1);
    }
}
