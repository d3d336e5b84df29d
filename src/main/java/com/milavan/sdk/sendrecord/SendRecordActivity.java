package com.milavan.sdk.sendrecord;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;

/**
 * Send record screen (cp://sendrecord, route delivery_sms_send_record): the paged list of
 * SendRecordAdapter; a pull reloads it from the first page.
 */
public class SendRecordActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SendRecordAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SendRecordAdapter();
        adapter.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        adapter.reset(false);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_send_record_layout;
    }
}
