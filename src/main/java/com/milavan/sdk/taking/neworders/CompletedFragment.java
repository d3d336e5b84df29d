/*
 * Shows the paged list of completed orders on top of EndlessListBaseFragment. Each load sends the
 * current nextTaskId cursor to CompletedOrdersRequest. A middle step stores the cursor the server
 * returns and marks the list finished when it is -1, and the UI step then rebuilds or extends the
 * adapter's items. A swipe refresh or a HomeActivity.RefreshMail resets the cursor and reloads
 * from scratch, and load-more is blocked once the end is reached. Mail is received only between
 * onResume and onPause.
 */
package com.milavan.sdk.taking.neworders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.home.HomeActivity;
import com.milavan.sdk.taking.neworders.request.CompletedOrdersRequest;
import com.milavan.sdk.taking.neworders.type.CompletedOrder;
import com.milavan.sdk.taking.neworders.type.CompletedOrderViewProvider;
import com.milavan.sdk.taking.neworders.type.Empty;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.List;

import me.drakeet.mailotto.Mail;
import me.drakeet.mailotto.Mailbox;
import me.drakeet.mailotto.OnMailReceived;
import me.drakeet.multitype.Items;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class CompletedFragment extends EndlessListBaseFragment {
    private static final String TAG = CompletedFragment.class.getSimpleName();

    /**
     * Cursor sent with the next request. -1 serves both as the starting value and as the server's
     * end marker.
     */
    private long nextTaskId;
    /**
     * Set once the server answers with nextTaskId -1, and returned by onInterceptLoadMore to stop
     * further pages.
     */
    private boolean isEnd;

    public CompletedFragment() {

    }

    public static CompletedFragment newInstance() {
        CompletedFragment fragment = new CompletedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void parseArguments() {
        Bundle args = getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.register(CompletedOrder.class, new CompletedOrderViewProvider());
        // The first request starts from the -1 cursor.
        resetNextOrderIndex();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is added after the base class has already started the first load. That load runs
        // with clear true, so this placeholder is dropped when its result arrives.
        items.add(new Empty(getString(R.string.cn_loading)));
    }

    @Override
    protected void onLoadData(final boolean clear) {
        setLoading(true);
        Work.make().sub(new CompletedOrdersRequest(nextTaskId).startAction())
                .next(new Action<TopDataWrap<CompletedOrdersRequest.ResponseData>, CompletedOrdersRequest.ResponseData>() {
                    @Override
                    public CompletedOrdersRequest.ResponseData call(TopDataWrap<CompletedOrdersRequest.ResponseData> dataWrap) {
                        // Runs in the step before the UI update, so the cursor and end flag are
                        // already set when the rows appear.
                        nextTaskId = dataWrap.data.nextTaskId;
                        isEnd = dataWrap.data.nextTaskId == -1;
                        return dataWrap.data;
                    }
                })
                .ui(new EndAction<CompletedOrdersRequest.ResponseData>() {

                    @Override
                    public void end(CompletedOrdersRequest.ResponseData data) {
                        // A new Items list is built in both branches and then handed to the
                        // adapter. On load-more the old rows are copied in first, so earlier pages
                        // stay in place.
                        if (clear) {
                            items = new Items();
                        } else {
                            items = new Items(items);
                        }

                        List<CompletedOrder> result = data.getCompletedOrders();

                        // The empty-state row appears only when nothing is shown yet and the page
                        // is empty. A later empty page adds nothing.
                        if (items.size() == 0 && result.size() == 0) {
                            items.add(new Empty(getString(R.string.cn_orders_completed_empty)));
                        } else {
                            items.addAll(result);
                        }

                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        // Both flags are cleared on success and on error, so the next load-more or
                        // refresh is not blocked.
                        setLoading(false);
                        setRefresh(false);
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        setRefresh(false);
                        ApiHandler.defaultErrorListener().onError(e);
                    }
                })
                .cancelWhen(ApiHandler.defaultCancelable(this))
                .flow();
    }

    @Override
    protected void onBeforeSwipeRefresh() {
        // Together with clearing isEnd, this makes the next request start again from the first
        // page.
        resetNextOrderIndex();
        isEnd = false;
    }

    @OnMailReceived
    public void onMailReceived(Mail mail) {
        // Any other mail type is ignored.
        if (mail instanceof HomeActivity.RefreshMail) {
            requestRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        Mailbox.getInstance().atHome(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        Mailbox.getInstance().leave(this);
    }

    @Override
    protected boolean onInterceptLoadMore() {
        return isEnd;
    }

    private void resetNextOrderIndex() {
        nextTaskId = -1;
    }
}
