/*
 * Shows the courier's delivery orders as a grouped, tabbed RecyclerView list whose rows, tab index
 * and check state live in DeliveryGroupOrderTabListAdapter and its dataSource. onCreate builds the
 * views first, then loadData wires the adapter, selection callbacks and the tip request, then a
 * broadcast receiver is registered; loadData must run after setupUI because it reads
 * mRecyclerView, mSwipeRefreshLayout and deliveryTabPresenter. In-app broadcasts and activity
 * results (scan mode, order detail) are fed back into the adapter, and the select bar is
 * recomputed from the adapter's check state. A sticky copy of the tab bar (proxy) is shown or
 * hidden as the list scrolls, and a popup menu opens records, templates, statistics and feedback.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.template.SmsTemplateListActivity;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListContract;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.GroupItemModel;
import com.milavan.sdk.router.Routers;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, finder controller, select bar controller and contract
 * view, so the bar and refresh gesture call straight back into the methods below.
 */
public class DeliveryOrderListActivity extends ToolbarActivity implements
        SwipeRefreshLayout.OnRefreshListener, DeliveryOrderFinder.Controller,
        DeliveryOrderSelectBar.Controller, DeliveryOrderListContract.View {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Request code for the order detail screen; its result is read in onActivityResult through
     * ORDER_POSITION and LAST_SMS_STATUS.
     */
    public static final int ORDER_DETAIL_REQUEST = 1002;
    /**
     * Request code used when sendMessage launches SmsTemplateListActivity.
     */
    public static final int BULK_SEND_MESSAGE = 1003;
    public static final String ORDER_POSITION = "orderPosition";
    public static final String LAST_SMS_STATUS = "lastSmsStatus";
    public static final int LAST_SMS_STATUS_DEFAULT = 0;
    public static final String PARAM_ORDER_IDS = "order_ids";

    /**
     * Broadcast action values handled in initBroadcastReceiver; senders must use these exact
     * strings, whatever the constant name suggests.
     */
    public static final String ORDER_CHECK_STATE_CHANGED = "order_check_state_changed";
    public static final String ORDER_FINISHED = "order_finished";
    public static final String SMS_SEND_COMPLETE= "order_notification_state_changed";
    public static final String ORDER_REFRESH = "order_refresh";
    public LinearLayoutManager linearLayoutManager;
    /**
     * Sticky copy of the tab bar, visible only while isSuspension is true.
     */
    public LinearLayout proxy;
    private DeliveryTabPresenter deliveryTabPresenter;
    private DeliveryGroupOrderTabListAdapter mAdapter;
    /**
     * Static and shared by every instance: filled by gotoScan before scan mode starts, then
     * emptied and nulled in onDestroy.
     */
    public static ArrayList<DeliveryOrder> sOrders;
    private BroadcastReceiver mBroadcastReceiver;
    private static final String TAG = DeliveryOrderListActivity.class.getSimpleName();
    /**
     * Value of "code" in a failed locker response that makes the data source hide chest data
     * instead of showing the default.
     */
    private static final int LOCKER_GROUP_ERROR = 500;
    private DeliveryOrderSelectBar mSelectBar;
    private SelectBarPresenter mSelectBarPresenter;

    private View mMoreBtn;
    private PopupWindow mMenu;
    /**
     * Mirrors proxy visibility so enableSuspension and disableSuspension change the view only when
     * the state actually flips, not on every scroll event.
     */
    private boolean isSuspension = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupUI();
        loadData();
        initBroadcastReceiver();
    }

    @Override
    public void setPresenter(DeliveryOrderListContract.Presenter presenter) {

    }

    private void setupUI(){
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        proxy = (LinearLayout) findViewById(R.id.proxy);
        deliveryTabPresenter = new DeliveryTabPresenter(proxy);
        // Starts on tab 0; elsewhere a dataSource.currentIndex of 0 selects the to-dispatch counts
        // and status 0.
        deliveryTabPresenter.setTabSelected(0);
        // 滚动时显示或隐藏顶部吸附的标签栏
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Threshold is 2, or 3 when a tip row exists. Scrolling down shows the proxy when
                // that row becomes the first fully visible item, or when a later item is first and
                // the proxy is still hidden (a fling can skip the exact row). Scrolling up hides
                // it at the row just above, or at any earlier row while shown. Example with no
                // tip: down to position 2 shows it, up to position 1 hides it.
                int firstPosition=getFirstPosition();
                if (dy>0){

                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition()==firstPosition){

                        enableSuspension();
                    }
                    else if (linearLayoutManager.findFirstCompletelyVisibleItemPosition()>firstPosition&&!isSuspension){

                        enableSuspension();
                    }
                }

                else if (dy<0){

                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition()==firstPosition-1){

                        disableSuspension();
                    }
                    else if (linearLayoutManager.findFirstCompletelyVisibleItemPosition()<firstPosition&&isSuspension){

                        disableSuspension();
                    }
                }

            }
        });
        // Registers this activity so select bar taps reach selectAll, cancelSelectAll, sendMessage
        // and toCompleteDelivery.
        mSelectBar = (DeliveryOrderSelectBar) findViewById(R.id.select_bar);
        if (mSelectBar != null) {
            mSelectBar.setController(this);
        }

        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);

        setupMenu();
    }
    /**
     * Reads mAdapter.mTip, so it needs loadData to have created the adapter; getTip sets mTip
     * later, moving the threshold from 2 to 3.
     */
    private int getFirstPosition(){
        int firstPosition=2;
        if (mAdapter.mTip!=null){
            firstPosition=3;
        }
        return firstPosition;
    }
    public void disableSuspension(){
        if (isSuspension){

            proxy.setVisibility(View.GONE);
            isSuspension=false;
        }
    }
    private void enableSuspension() {
        if (!isSuspension) {

            proxy.setVisibility(View.VISIBLE);
            isSuspension = true;
        }
    }

    private void setupMenu() {

        // Inflated with no parent, so measure(0, 0) below uses unspecified specs and yields the
        // menu's natural width, which is needed to right-align the popup.
        View menuContent = LayoutInflater.from(this)
                .inflate(R.layout.cn_menu_delivery_order_list, null);
        mMenu = new PopupWindow(menuContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Focusable plus outside-touchable lets a tap outside dismiss the menu; the background
        // drawable is set because older platform versions only deliver outside touches to a popup
        // that has one.
        mMenu.setFocusable(true);
        mMenu.setTouchable(true);
        mMenu.setOutsideTouchable(true);
        mMenu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        menuContent.measure(0, 0);

        mMoreBtn = findViewById(R.id.more_btn);
        final int width = menuContent.getMeasuredWidth();
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button toggles: a second tap while the menu shows dismisses it.
                if (!mMenu.isShowing()) {
                    final int btnWidth = mMoreBtn.getWidth();
                    // X offset puts the popup's right edge 8dp left of the button's right edge;
                    // for example a 48px button, 300px menu and 8dp = 24px gives 48 - 300 - 24 =
                    // -276. The -10dp Y offset pulls it up over the button.
                    mMenu.showAsDropDown(mMoreBtn, btnWidth - width -
                            CPUtil.dip2px(getBaseContext(), 8), -CPUtil.dip2px(getBaseContext(), 10));
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "more");
                } else {
                    mMenu.dismiss();
                }
            }
        });
        menuContent.findViewById(R.id.menu_item_notification_record)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "noticeList");
                        gotoNotificationRecord();
                        mMenu.dismiss();
                    }
                });

        menuContent.findViewById(R.id.menu_item_template_management)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "SMSTemplate");
                        gotoTemplateManagement();
                        mMenu.dismiss();
                    }
                });

        menuContent.findViewById(R.id.menu_item_bill_list).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {

                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "STATS");
                gotoBillList();
                mMenu.dismiss();
            }
        });
        menuContent.findViewById(R.id.menu_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_request");
                // The feedback screen receives the current account's user info.
                Routers.startDeliveryFeedback(v.getContext(), CourierSDK.instance().accountService().userInfo());
                mMenu.dismiss();
            }
        });
    }

    private void initBroadcastReceiver() {
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Actions are compared against the constants; an intent without an action is
                    // ignored.
                    if (intent == null || intent.getAction() == null) return;
                    if (ORDER_CHECK_STATE_CHANGED.equals(intent.getAction())) {
                        String groupId = intent.getStringExtra("keyGroupId");

                        refreshOrderCheckState(groupId);

                    } else if (ORDER_FINISHED.equals(intent.getAction())) {
                        String orderId = intent.getStringExtra("order_id");
                        // The order is removed first so refreshCheckState then counts the shorter
                        // list.
                        finishOrder(orderId);
                        refreshCheckState();
                    } else if (SMS_SEND_COMPLETE.equals(intent.getAction())) {
                        String[] orderIds = intent.getStringArrayExtra(PARAM_ORDER_IDS);
                        updateOrders(orderIds);
                    } else if (ORDER_REFRESH.equals(intent.getAction())) {
                        // Same reload as a pull-to-refresh in onRefresh.
                        mAdapter.reset(false);
                        mSelectBar.setSelectNone();
                    }

                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ORDER_CHECK_STATE_CHANGED);
        filter.addAction(ORDER_FINISHED);
        filter.addAction(SMS_SEND_COMPLETE);
        filter.addAction(ORDER_REFRESH);
        // Registered on every call, but only onCreate calls it. The single unregister in onDestroy
        // relies on that. Not exported (from API 33), so only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this depends on onCreate having registered it exactly once.
     */
    private void removeBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void finishOrder(String orderId) {
        if (mAdapter != null) {
            mAdapter.finishOrder(orderId, true);
        }
        // After an order is removed the list can shrink under the tab row; if the first visible
        // position plus the header count is at most threshold + 1, the real tab row is back on
        // screen and the proxy is hidden. Example, no tip and one header: first visible 1 gives 2
        // <= 3, so it hides.
        if (linearLayoutManager.findFirstVisibleItemPosition()
                + mAdapter.getHeaderViewCount() <= getFirstPosition() + 1) {
            disableSuspension();
        }
    }

    private void updateOrders(String[] orderIds){
        if (mAdapter != null) {
            mAdapter.updateOrders(orderIds);
        }
    }

    private void loadData() {
        mAdapter = new DeliveryGroupOrderTabListAdapter(this);
        // Empty views show until data arrives.
        mAdapter.showEmptyViews();
        // The adapter asks for locker data with a string of delivery ids, which is sent by
        // requestQueryLocker.
        mAdapter.setQueryLockerListener(new DeliveryGroupOrderListAdapter.QueryLockerListener() {
            @Override
            public void queryLocker(String deliveryIds) {

                requestQueryLocker(deliveryIds);
            }
        });
        mAdapter.setSelectedListener(new DeliveryGroupOrderListAdapter.GroupSelectedListener() {
            @Override
            public void onGroupSelected(int selectCount) {
                // selectCount is a change added to the bar's current count and compared with the
                // selectable total for the current tab. Example: bar at 3, group adds 2, 8 to
                // dispatch gives partly(5); with only 5 it gives all(5); a change of -3 from 3
                // gives none.
                int realSelectCount = mSelectBar.getCurrentCount() + selectCount;
                int countEnable = 0;
                if (mAdapter.dataSource.currentIndex == 0) {
                    countEnable = mAdapter.dataSource.mOrdersToDispatchSize;
                } else {
                    countEnable = mAdapter.dataSource.mCompletedOrdersSize;
                }
                if (realSelectCount < 1) {
                    mSelectBar.setSelectNone();
                } else if (realSelectCount < countEnable) {
                    mSelectBar.setSelectPartly(realSelectCount);
                } else {
                    mSelectBar.setSelectAll(realSelectCount);
                }
            }
        });
        mAdapter.setSwipeRefreshLayout(mSwipeRefreshLayout);
        mRecyclerView.setAdapter(mAdapter);
        // Asynchronous; a tip that arrives later adds a row and redraws the list.
        getTip();
        // Lets the sticky tab presenter follow tab changes made through the adapter.
        mAdapter.tabChangeManager.addPresenter(deliveryTabPresenter);

        // Handles completing delivery for the selected orders in toCompleteDelivery.
        mSelectBarPresenter = new SelectBarPresenter(this, mAdapter);
    }

    private void requestQueryLocker(String deliveryIds) {
        String method = "milavan.yima.locker.lockergroup.queryitem";
        // Response key is the method with dots turned into underscores plus "_response", so a.b.c
        // becomes a_b_c_response.
        String responseUrl = method.replace('.', '_') + "_response";

        // TreeMap keeps the request parameters in sorted key order.
        TreeMap<String, String> par = new TreeMap<String, String>();
        par.put("group_ids", deliveryIds);
        par.put("method", method);
        JsonObjectRequest lockerGroupRequest = CPJsonObjectRequest
                .generatorLKJsonObjectRequest(responseUrl, par,
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject response) {
                                try {
                                    // Reads list.ym_locker_group_item and parses it with fastjson
                                    // into DeliveryLockerGroup objects; a missing key throws
                                    // JSONException, which is only printed, leaving locker data
                                    // unchanged.
                                    JSONObject list = response.getJSONObject("list");
                                    JSONArray array = list.getJSONArray("ym_locker_group_item");
                                    List<DeliveryLockerGroup> lockerGroups = JSON.parseArray(array.toString(), DeliveryLockerGroup.class);
                                    mAdapter.dataSource.mergeLocker(lockerGroups);
                                    mAdapter.notifyCheckStateChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg error) {
                                // With no original response nothing changes; otherwise code 500
                                // hides the chest data, any other code shows the default, then the
                                // whole list redraws.
                                JSONObject json = error.getOriginResponse();
                                if (json != null) {
                                    if (json.optInt("code") == LOCKER_GROUP_ERROR) {
                                        mAdapter.dataSource.hideChest();
                                    } else {
                                        mAdapter.dataSource.showDefaultChest();
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
        // Caching is off so each locker query goes to the network.
        lockerGroupRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(lockerGroupRequest);
    }

    /**
     * 根据当前列表的选中情况刷新选择栏和分组的选中状态
     */
    public void refreshCheckState() {
        // Hides the bar when there is no adapter or no rows; disables it when nothing can be
        // selected; otherwise none, partly or all follows selected against selectable, e.g. 2 of 5
        // gives partly(2). The same result then sets group check marks.
        if (mAdapter == null || mAdapter.isListEmpty()) {
            mSelectBar.setVisibility(View.GONE);
        } else {
            mSelectBar.setVisibility(View.VISIBLE);
            CheckState result = mAdapter.getCurrentCheckState(false);
            if (result.canBeSelectedCount == 0) {
                mSelectBar.disable();
            } else {
                if (result.selectedCount == 0) {
                    mSelectBar.setSelectNone();
                } else if (result.selectedCount < result.canBeSelectedCount) {
                    mSelectBar.setSelectPartly(result.selectedCount);
                } else if (result.selectedCount == result.canBeSelectedCount) {
                    mSelectBar.setSelectAll(result.selectedCount);
                }
            }
            mAdapter.refreshGroupCheckState(result);
        }
    }

    public void refreshOrderCheckState(String groupId) {
        // The bar is recomputed before the single group's check mark.
        refreshCheckState();
        refreshGroupState(groupId);
    }

    private void refreshGroupState(String groupId) {
        // Skipped on tab index 2. Index 0 counts orders with status 0, other tabs status 1. The
        // scan keeps the last group row whose groupId matches case-insensitively and counts
        // checked orders whose poi id matches. The group is checked once the count reaches its
        // toDispatchCount or completeCount: with 4 enabled, 4 checked marks it, 3 clears it.
        if (mAdapter.dataSource.currentIndex != 2) {
            GroupItemModel model = null;
            int status;
            if (mAdapter.dataSource.currentIndex == 0) {
                status = 0;
            } else {
                status = 1;
            }
            int selectCount = 0;
            for (IOrderItem orderItem : mAdapter.getList()) {
                if (orderItem instanceof GroupItemModel &&
                        ((GroupItemModel) orderItem).groupId.equalsIgnoreCase(groupId)) {
                    model = (GroupItemModel) orderItem;
                }
                if (orderItem instanceof DeliveryOrder &&
                        ((DeliveryOrder) orderItem).getPoiId().equalsIgnoreCase(groupId) &&
                        ((DeliveryOrder) orderItem).getStatus() == status &&
                        ((DeliveryOrder) orderItem).isChecked()) {
                    selectCount++;
                }
            }
            if (model != null) {
                int countEnable = 0;
                if (mAdapter.dataSource.currentIndex == 0) {
                    countEnable = model.toDispatchCount;
                } else {
                    countEnable = model.completeCount;
                }
                if (selectCount < countEnable) {
                    model.setChecked(false);
                    notifyGroupStatusChanged(groupId, false);
                } else {
                    model.setChecked(true);
                    notifyGroupStatusChanged(groupId, true);
                }
            }

            // Redraws even when no group matched, so off-screen rows also pick up the model
            // change.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the first matching group row (position stays 0 if none) and adds the header count to
     * get its adapter position.
     */
    private void notifyGroupStatusChanged(String groupId, boolean isChecked) {
        int position = 0;
        int size = mAdapter.getList().size();
        for (int i = 0; i < size; i++) {
            IOrderItem item = mAdapter.getList().get(i);
            if (item != null && item instanceof GroupItemModel) {
                if (((GroupItemModel) item).groupId.equalsIgnoreCase(groupId)) {
                    position = i;
                    break;
                }
            }
        }
        position = position + mAdapter.getHeaderViewCount();
        // Returns a view only for an on-screen row; off-screen rows rely on the full redraw in
        // refreshGroupState.
        View view = linearLayoutManager.findViewByPosition(position);
        if (view != null) {
            ImageView imageView = (ImageView) view.findViewById(R.id.check_state);
            if (imageView != null) {
                if (isChecked) {
                    imageView.setImageResource(R.drawable.cn_icon_checked);
                } else {
                    imageView.setImageResource(R.drawable.cn_icon_unchecked);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeBroadcastReceiver();
        // clear() empties the shared list for any holder of the same reference before the static
        // field is dropped.
        if (sOrders != null) {
            sOrders.clear();
        }
        sOrders = null;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_deliveryorderlist;
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Reloads the list and clears the bar selection, since the old selection no longer maps to
        // the new rows.
        mAdapter.reset(false);
        mSelectBar.setSelectNone();
    }

    @Override
    public void gotoScan() {
        // Blocks scan mode with a toast until the adapter's request has finished, so sOrders is
        // never built from a partial list.
        if (!mAdapter.isRequestFinished()) {
            Toast.makeText(this, "请等待数据加载完毕", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://scanmode"));
        List<IOrderItem> orderItems = new ArrayList<IOrderItem>();
        orderItems.addAll(mAdapter.getToDeliveryOrderList());
        List<DeliveryOrder> list = new ArrayList<>();
        // Only DeliveryOrder rows are kept; group header rows are dropped.
        for (IOrderItem item : orderItems) {
            if (item instanceof DeliveryOrder) {
                list.add((DeliveryOrder) item);
            }
        }
        // The cast is valid because list was created as an ArrayList; the result comes back under
        // request code 1001.
        sOrders = (ArrayList<DeliveryOrder>) list;
        startActivityForResult(intent, 1001);

    }

    @Override
    public void findWith(String number) {

    }

    @Override
    public void findWithLocalAndNetwork(String number) {

    }

    @Override
    public void selectAll() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            // The adapter returns how many orders it checked, which the bar displays as all
            // selected.
            int count = mAdapter.selectAll();
            mSelectBar.setSelectAll(count);
        }
    }

    @Override
    public void cancelSelectAll() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mAdapter.cancelSelectAll();
            mSelectBar.setSelectNone();
        }
    }

    @Override
    public void sendMessage() {
        // An empty list does nothing at all; with rows but no selection a toast is shown.
        if (mAdapter != null && mAdapter.getList() != null && mAdapter.getList().size() != 0) {
            //无数据不发送
            ArrayList<String> ids = mAdapter.getSelectedOrders();
            if (ids == null || ids.size() == 0) {
                Toast.makeText(this, "请选择订单", Toast.LENGTH_SHORT).show();
                return; //批量操作，没有选择订单，弹toast，并return
            }
            CNStatisticHelper.customHit("30005");

            String[] deliveryOrderIds = new String[ids.size()];
            ids.toArray(deliveryOrderIds);

            Intent intent = new Intent(this, SmsTemplateListActivity.class);
            intent.putExtra(SmsTemplateListActivity.PARAM_ORDERIDS, deliveryOrderIds);
            // entranceType is 1 for a single order and 2 for several.
            if (deliveryOrderIds.length==1){
                intent.putExtra("entranceType", 1);
            }else {
                intent.putExtra("entranceType", 2);
            }
            startActivityForResult(intent, BULK_SEND_MESSAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode){
            case 1001:
                // A scan result without ids reloads the whole list with reset(true); with ids only
                // those orders are updated.
                String[] ids = data.getStringArrayExtra(PARAM_ORDER_IDS);
                if (ids == null) {
                    mAdapter.reset(true);
                    return;
                }
                mAdapter.updateOrders(ids);
                break;
            case ORDER_DETAIL_REQUEST:
                // -1 marks a missing position, so no row is updated; a missing status falls back
                // to LAST_SMS_STATUS_DEFAULT (0).
                int position = data.getIntExtra(ORDER_POSITION, -1);
                int result = data.getIntExtra(LAST_SMS_STATUS, LAST_SMS_STATUS_DEFAULT);
                if (position != -1) {
                    mAdapter.notifySmsStatusChanged(position, result);
                }
                break;
        }
    }

    private void gotoNotificationRecord() {

        // Opens the screen registered under this route name in the Phoenix router.
        Phoenix.navigation(this, "delivery_sms_send_record").start();
    }

    private void gotoTemplateManagement() {

        Phoenix.navigation(this, "delivery_sms_template_manager").start();
    }

    private void gotoBillList() {

        String url;

        // The "env" preference defaults to 2; 0 and 1 select the two test hosts, and any other
        // value the production host.
        if (CourierSDK.instance().preferences().getInt("env", 2) == 0) {
            url = "https://h5.waptest.taobao.com/guoguo/sms-statics/index.html";
        } else if (CourierSDK.instance().preferences().getInt("env", 2) == 1) {
            url = "https://h5.wapa.taobao.com/guoguo/sms-statics/index.html";
        } else {
            url = "https://h5.m.taobao.com/guoguo/sms-statics/index.html";
        }

        StringBuilder sb = new StringBuilder(url);
        // When a session exists, user id and session code are appended as query parameters;
        // without one the page gets only tbpm=3.
        sb.append("?tbpm=3");
        if (CourierSDK.instance().accountService().session() != null) {
            sb.append("&user_id=").append(CourierSDK.instance().accountService().userInfo().getUserId());
            sb.append("&session_code=").append(CourierSDK.instance().accountService().session().getSession());
        }

        // Opened in an in-app web view titled with the bill list menu string.
        WVNavhelper.gotoWVWebView(this, sb.toString(), getString(R.string.cn_menu_bill_list));
    }

    private void getTip() {
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest
                ("milavan_yima_dispatch_notification_gettip_response", getOrderListTipParam(), new CPJsonObjectRequest.RequestHandler() {
                    @Override
                    public void onResponseSuccess(JSONObject jsonObject) {
                        try {
                            // A Tip is created only when need_show is true and dispatch_tip is
                            // present; the link is optional. Setting mTip also moves the scroll
                            // threshold from 2 to 3.
                            if (jsonObject.has("need_show") && jsonObject.getBoolean("need_show") && jsonObject.has("dispatch_tip")) {
                                Tip tip = new Tip();
                                tip.dispatchTip = jsonObject.getString("dispatch_tip");
                                if (jsonObject.has("dispatch_tip_link")) {
                                    tip.dispatchTipLink = jsonObject.getString("dispatch_tip_link");
                                }
                                mAdapter.mTip = tip;
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On failure no tip is set and the list stays as it is.
                    @Override
                    public void onResponseFailed(SimpleMsg errorMsg) {
                    }
                });
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);

    }

    private TreeMap<String, String> getOrderListTipParam() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // The only parameter is the method name; its response key is passed separately above.
        params.put("method", "milavan.yima.dispatch.notification.gettip");
        return params;
    }

    @Override
    public String getPageName() {
        // Matches the page name used in the menu's analytics hits.
        return "Page_CNDDeliverSDK_PackageList";
    }

    @Override
    public void toCompleteDelivery() {
        // Hands the adapter's currently selected order ids to the select bar presenter.
        mSelectBarPresenter.toCompleteDelivery(mAdapter.getSelectedOrders());
    }

}
