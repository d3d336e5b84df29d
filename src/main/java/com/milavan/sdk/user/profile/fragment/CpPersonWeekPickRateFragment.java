/*
 * Shows a week pick-rate list in a vertical RecyclerView wrapped in a pull-to-refresh layout.
 * onCreateView builds the views and a CpPersonWeekPickRateAdapter, and gives that adapter the same
 * SwipeRefreshLayout. A pull then calls onRefresh, which resets the adapter and clears the
 * spinner.
 */
package com.milavan.sdk.user.profile.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.base.widget.BaseFragment;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.user.profile.adapter.CpPersonWeekPickRateAdapter;

public class CpPersonWeekPickRateFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView            recyclerView;
    private SwipeRefreshLayout      swipeRefreshLayout;
    private CpPersonWeekPickRateAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cn_person_week_pick_rate_fragment_layout, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.cn_person_week_pick_rate_swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.cn_person_week_pick_rate_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new CpPersonWeekPickRateAdapter();
        // The adapter receives the refresh layout here, so the adapter and this fragment share
        // that one widget.
        mAdapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // setRefreshing(false) runs as soon as reset(true) returns, not when any new data arrives.
        mAdapter.reset(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates to BaseFragment; all view setup happens in onCreateView.
        super.onCreate(savedInstanceState);
    }
}
