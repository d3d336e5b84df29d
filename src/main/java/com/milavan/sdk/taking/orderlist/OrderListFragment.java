/*
 * Hosts the order list in a swipe-to-refresh RecyclerView. Both a swipe refresh and every onResume
 * reset the adapter, which reloads from the first page. While resumed, a one-second timer asks the
 * adapter whether any uncompleted task exists. If one does, it redraws every row so the holders
 * recompute their countdowns. onPause cancels the timer.
 */
package com.milavan.sdk.taking.orderlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.TaskWrapper;

import java.lang.ref.WeakReference;

public class OrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OrderListAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private CountDownTimer countDownTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cn_pickorder_layout, container, false);
        // The shared layout's work-on, work-off and frozen controls do not apply here, so they are
        // hidden.
        view.findViewById(R.id.btn_work_on).setVisibility(View.GONE);
        view.findViewById(R.id.btn_work_off).setVisibility(View.GONE);
        view.findViewById(R.id.layout_freezen).setVisibility(View.GONE);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new OrderListAdapter();
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        mAdapter.setEmptyMsg("您还没有抢到订单");
        recyclerView.setBackgroundColor(0xffffffff);
        recyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            // A reset with false reloads from the first page. Both onRefresh and onResume go
            // through it.
            mAdapter.reset(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        Log.d("OrderListFragment", "onResume");
        super.onResume();
        // mAdapter is created in onCreateView, so this guard skips the reload and timer until the
        // view exists. A new timer starts on each resume, and onPause cancels the previous one.
        if (mAdapter != null) {
            mAdapter.reset(false);
            countDownTimer = new OrderCountDownTimer(mAdapter, 1000);
            countDownTimer.start();
        }
    }

    public void scrollToPositionByOrderId(String orderId) {
        int targetIndex = -1;
        // A linear search that finds the first row whose order id matches. It needs onCreateView
        // to have run and every row's orderId to be non-null. When nothing matches, it does
        // nothing.
        int listCount = mAdapter.getList().size();
        for (int i = 0; i < listCount; i++) {
            TaskWrapper task = mAdapter.getList().get(i);
            if (task.task.orderId.equals(orderId)) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex > -1) {
            mLinearLayoutManager.scrollToPosition(targetIndex);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Holds the adapter through a WeakReference, so a running timer does not keep the adapter
     * alive after the fragment releases it.
     */
    private static final class OrderCountDownTimer extends CountDownTimer {

        private final WeakReference<OrderListAdapter> reference;

        OrderCountDownTimer(OrderListAdapter adapter, long countDownInterval) {
            // Integer.MAX_VALUE ms is about 24.8 days, so in practice the timer ticks once per
            // interval until onPause cancels it.
            super(Integer.MAX_VALUE, countDownInterval);
            reference = new WeakReference<>(adapter);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Once the adapter has been collected, each tick returns without doing anything.
            if (reference.get() == null) {
                return;
            }
            if (reference.get().hasUncompletedTask()) {
                reference.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish() {

        }
    }
}
