/*
 * Shows a pull-to-refresh list of delivery lockers for one group named in the launching intent's
 * URI. onCreate reads group_id and group_name, builds the views, and then starts loadData.
 * loadData runs a GetLockerListParams request through a workflow chain that unwraps the response
 * and hands the LockerGroup to parseData on the UI thread. parseData rebuilds mList, which the
 * adapter renders as a header row with counts followed by locker rows. Tapping a locker row stores
 * it in the static extraLocker field and then opens the detail page.
 */
package com.milavan.sdk.deliverycabinet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.api.GetLockerListParams;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryLocker;
import com.milavan.sdk.module.DeliveryLockerHeader;
import com.milavan.sdk.module.LockerGroup;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import java.util.ArrayList;
import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.Action;
import workflow.action.EndAction;

public class DeliveryLockerActivity extends ToolbarActivity implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "DeliveryLockerActivity";

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerAdapter adapter;

    /**
     * Holds the header and locker rows in display order, and a clicked position is looked up
     * directly as mList.get(position).
     */
    private List<IItemBean> mList;

    private String groupId;
    private String groupName;
    private LockerGroup lockerGroup;

    /**
     * Hand-off slot for the detail page: it is set just before navigating, so it holds the last
     * locker tapped in any instance of this activity.
     */
    public static DeliveryLocker extraLocker;

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_cabinetlist";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        mList = new ArrayList<>();
        // getData() must return a URI or this line throws. A missing query parameter yields null
        // for that field.
        groupId = getIntent().getData().getQueryParameter("group_id");
        groupName = getIntent().getData().getQueryParameter("group_name");
        // initView must run before loadData, because parseData uses the adapter without a null
        // check.
        initView();
        loadData();
    }

    private void loadData() {
        // Turns the spinner on only if it isn't already showing, as when the toolbar reload button
        // starts the load instead of a swipe.
        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // The request action runs first, the next action strips the TopDataWrap envelope, and the
        // end step runs on the UI thread. cancelWhen takes ApiHandler.defaultCancelable(activity)
        // as its cancel condition.
        Work.make().sub(new GetLockerListParams(groupId).startAction())
                .next(new Action<TopDataWrap<LockerGroup>, LockerGroup>() {
                    @Override
                    public LockerGroup call(TopDataWrap<LockerGroup> responseTopData) {
                        return responseTopData.data;
                    }
                })
                .ui(new EndAction<LockerGroup>() {
                    @Override
                    public void end(LockerGroup data) {
                        // A null payload skips parseData, so the list keeps its previous rows.
                        if (data != null) {
                            lockerGroup = data;
                            parseData();
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Stops the spinner before handing the error to the shared exception
                        // handler, so the page does not stay in a loading state.
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        ApiHandler.createExceptionHandler(true).handleException(throwable);
                    }
                }).cancelWhen(ApiHandler.defaultCancelable(activity))
                .flow();
    }

    private void parseData() {
        // Rows are rebuilt from scratch on each load. If the group has no wrap or its locker list
        // is empty, mList stays empty; the adapter was given an empty-state text for that case.
        mList.clear();
        if (lockerGroup.getWrap() != null && !CommonUtils.isEmpty(lockerGroup.getWrap().getLockList())) {
            // header
            DeliveryLockerHeader header = new DeliveryLockerHeader();
            // Header text is the group name plus a fixed suffix. A missing group_name parameter
            // would appear here as the string "null".
            header.address = groupName + "附近自提柜";
            header.totalCount = lockerGroup.totalCount;
            header.freeCount = lockerGroup.freeCount;
            mList.add(header);

            // item
            mList.addAll(lockerGroup.getWrap().getLockList());
        }

        // Notifies only after mList is fully rebuilt, then clears the spinner that loadData turned
        // on.
        adapter.notifyDataSetChanged();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initToolbar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);

        // The reload icon sits inside the toolbar layout. A tap logs a hit under the same page
        // name getPageName returns, then reloads.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.img_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_cabinetlist", "reload");
                loadData();
            }
        });
    }

    /**
     * Builds one header and ten identical sample lockers in a new list that is assigned to mList.
     */
    private void mock() {
        mList = new ArrayList<>();
        DeliveryLockerHeader header = new DeliveryLockerHeader();
        header.address = "黄龙时代附近自提柜";
        header.totalCount = 10;
        header.freeCount = 20;
        mList.add(header);

        for (int i = 0; i < 10; i++) {
            DeliveryLocker bean = new DeliveryLocker();
            bean.setAddress("天府新谷18楼层测试11天府新谷10");
            bean.setBigCount(1);
            bean.setLockerName("速易递-002");
            bean.setDistance(10.0d);
            bean.setMiddleCount(2);
            bean.setSmallCount(22);
            mList.add(bean);
        }
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Each provider handles one row type, DeliveryLocker or DeliveryLockerHeader. These match
        // the two kinds of object that parseData puts in mList.
        adapter = new RecyclerAdapter<>(this, mList);
        adapter.setEmptyText("附近没有可用自提柜");
        adapter.addProvider(DeliveryLockerProvider.class);
        adapter.addProvider(DeliveryLockerHeaderProvider.class);
        adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Header taps are ignored, because only DeliveryLocker rows open the detail page.
                IItemBean object = mList.get(position);
                if (object instanceof DeliveryLocker) {
                    DeliveryLocker locker = (DeliveryLocker)object;
                    startLockerDetailActivity(locker);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    private void startLockerDetailActivity(DeliveryLocker locker) {
        // The locker travels through the static field, because the navigation call carries only
        // the page name.
        extraLocker = locker;
        Phoenix.navigation(this, "delivery_locker_detail")
            .start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_delivery_locker;
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner. It is switched off here so that
        // loadData, which only sets it when it is not refreshing, turns it on again.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        loadData();

    }
}
