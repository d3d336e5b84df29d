/*
 * Shows the details of one send record. The record arrives as a Parcelable intent extra and is
 * handed to a SmsNotificationDetailAdapter, which fills a vertical RecyclerView, and a
 * pull-to-refresh resets that adapter. onCreate reads the extra before loadData so the adapter
 * receives the record. It also builds the UI before loadData, because loadData uses the
 * RecyclerView and the swipe layout found there.
 */
package com.milavan.sdk.smsrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.SendRecord;

public class SmsNotificationDetailActivity extends ToolbarActivity implements SwipeRefreshLayout
        .OnRefreshListener {

    private static final String PARAM_NOTIFICATION_RECORD = "param_notification_record";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private SmsNotificationDetailAdapter mAdapter;
    private SendRecord mSendRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        setupUI();
        loadData();
    }

    private void initParam() {
        Intent intent = getIntent();
        // When the extra is missing, mSendRecord stays null and the adapter's requests leave out
        // send_id.
        if (intent != null && intent.hasExtra(PARAM_NOTIFICATION_RECORD)) {
            mSendRecord = intent.getParcelableExtra
                    (PARAM_NOTIFICATION_RECORD);
        }
    }

    private void setupUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));

        // The toolbar comes from ToolbarActivity, which uses getLayoutResource below to pick the
        // screen layout.
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
    }

    private void loadData() {
        mAdapter = new SmsNotificationDetailAdapter(mSendRecord);
        mAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_sms_notification_detail;
    }

    @Override
    public void onRefresh() {
        // The null check covers a refresh that fires before loadData has created the adapter.
        if (mAdapter != null) {
            mAdapter.reset(false);
        }
    }

    /**
     * This is the entry point for callers. It does nothing when the context or the record is null,
     * and the record travels as a Parcelable extra.
     */
    public static void startActivity(Context context, SendRecord sendRecord) {
        if (context != null && sendRecord != null) {
            Intent intent = new Intent(context, SmsNotificationDetailActivity.class);
            intent.putExtra(PARAM_NOTIFICATION_RECORD, sendRecord);
            context.startActivity(intent);
        }
    }
}
