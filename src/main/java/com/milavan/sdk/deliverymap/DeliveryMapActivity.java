/*
 * Shows the delivery map screen: a horizontal, page-snapping strip of order-group cards paired
 * with map markers, which a MapContract.MapPresenter manages. The presenter pushes data back
 * through the MapView callbacks (onLoadDataFinish, setOrderCount, onMarkerClick, onGetUrls). Card
 * page changes go the other way through changeMarker, which keeps the visible card and marker in
 * step. Push messages and three local broadcasts are registered in onResume and removed in
 * onPause, so they only act while the screen is in the foreground. Two mutually exclusive filter
 * toggles and a toolbar popup menu (scan, feedback, activity link) complete the screen.
 */
package com.milavan.sdk.deliverymap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.widget.LoadingProgressDialog;
import com.milavan.sdk.common.widget.recyclerviewpager.RecyclerViewPager;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListActivity;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListFragment;
import com.milavan.sdk.guide.GuideActivity;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.milavan.sdk.user.push.IACCSListener;
import com.milavan.sdk.user.push.bean.PushConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 配送地图
 */

public class DeliveryMapActivity extends ToolbarActivity implements MapContract.MapView<OrderGroup>, View.OnClickListener {
    private static final String TAG = "DeliveryMapActivity";

    public static final String ARG_POSITION = "position";
    /**
     * Bundle key under which openFragment hands the OrderGroup to the order list fragment; the
     * open-fragment broadcast carries its group under the same literal extra name.
     */
    public static final String ARG_MAP_MARKER_DOMAIN = "mapMarkerDomain";

    /**
     * Card pager; onMarkerClick scrolls it, and its page-change listener reports the new index to
     * the presenter.
     */
    protected RecyclerViewPager mRecyclerView;
    private RecyclerAdapter mAdapter;
    /**
     * Backing list given to the adapter at construction; later loads replace its contents through
     * clearAndAddAll.
     */
    private List<IItemBean> mMapMarkerList;
    private LinearLayoutManager layoutManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Created once in onCreate and reused for every open, with fresh arguments each time.
     */
    private DeliveryOrderListFragment mDeliveryOrderListFragment;
    /**
     * Built in onCreate; setPresenter can replace it, and every filter, push and broadcast path
     * goes through whichever instance is set.
     */
    public MapContract.MapPresenter mapPresenter;
    private TextView mTitle;

    private ImageButton filterMessageImageButton;
    private ImageButton filterUnCompleteImageButton;
    private ImageButton refreshImageButton;
    private LoadingProgressDialog loadingProgressDialog;

    private PopupWindow mMenu;
    private View mMoreBtn;

    /**
     * Flat list of every order in every group, rebuilt on each non-empty load and shared with the
     * scan screen through DeliveryOrderListActivity.sOrders.
     */
    private List<DeliveryOrder> orders = new ArrayList<>();


    /**
     * 客户订单新增推送监听
     */
    private IACCSListener pushListener = new IACCSListener() {
        @Override
        public void onData(String data, String userId) throws Exception {
            Log.i(TAG, "派件地图 push: " + data);
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("messageType")) {
                switch (jsonObject.getInt("messageType")) {
                    case PushConstants.MAP_MESSAGE:
                        try {
                            DeliveryOrder order = JSON.parseObject(jsonObject.toString(), DeliveryOrder.class);
                            mapPresenter.insertMarker(order);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Listeners told when an order completes; the presenter joins through
     * registerOrderChangeListener, and initRecyclerView adds one that updates card counts.
     * Duplicates are not rejected.
     */
    private List<MapContract.OrderChangeListener> orderChangeListenerList = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingProgressDialog = new LoadingProgressDialog(this);
        // The "map_guide" flag defaults to false when absent, so the guide is launched until
        // something stores true.
        boolean hasShowGuide = PreferencesUtils.getBoolean("map_guide", false);
        if (!hasShowGuide) {
            //启动引导页
            Intent intent = new Intent(this, GuideActivity.class);
            startActivity(intent);
            // finish() does not stop onCreate, so views and presenter are still built for this
            // instance before it closes.
            finish();
        }

        // Must exist before initView, because initRecyclerView hands this list to the adapter.
        mMapMarkerList = new ArrayList<>();
        mDeliveryOrderListFragment = new DeliveryOrderListFragment();
        initView();

        // Created after initView so the title, adapter and pager that its MapView callbacks use
        // are already in place. The presenter calls run in this order: initLocation, intMap,
        // start.
        mapPresenter = new GaoDeMapPresenter(this, this);
        // 启动高德地图定位
        mapPresenter.initLocation();
        mapPresenter.intMap();
        mapPresenter.start();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.delivery_map_activity;
    }

    private void initEvent() {
        // Called from onResume; onPause undoes both registrations, so each resume registers
        // exactly once more.
        ACCSPushManager.registerListener(pushListener);
        initBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors initEvent, and also stops location updates while the screen is not in front.
        mapPresenter.deactivateLocation();
        ACCSPushManager.unregisterListener(pushListener);
        removeBroadcastReceiver();
    }

    private void initBroadcastReceiver() {
        // The receiver object is built lazily once and kept, but it is registered again on every
        // resume.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction() != null) {
                        if ("intent.action.close.fragment".equals(intent.getAction())) {
                            closeFragment();
                        } else if ("intent.action.open.fragment".equals(intent.getAction())) {
                            OrderGroup orderGroup = intent.getParcelableExtra("mapMarkerDomain");
                            // A missing groupIndex extra falls back to 0.
                            int groupIndex = intent.getIntExtra("groupIndex", 0);
                            openFragment(orderGroup, groupIndex);
                        } else if ("intent.action.update.no.phone.order.count".equals(intent.getAction())) {
                            int curPosition = intent.getIntExtra("group_position", 0);
                            String orderId = intent.getStringExtra("order_id");
                            String phone = intent.getStringExtra("receiver_phone");
                            // The presenter updates the group's no-phone count first; the whole
                            // card strip then redraws and the fragment recounts, so both views
                            // show the new number.
                            mapPresenter.updateNoPhoneCount(curPosition, orderId, phone);
                            mAdapter.notifyDataSetChanged();
                            mDeliveryOrderListFragment.updateOrderCount();
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent.action.close.fragment");
        filter.addAction("intent.action.open.fragment");
        filter.addAction("intent.action.update.no.phone.order.count");
        registerReceiver(mBroadcastReceiver, filter);
    }

    private void removeBroadcastReceiver() {
        // The reference is kept after unregistering so the next onResume can register the same
        // instance again.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void openFragment(OrderGroup orderGroup, int groupIndex) {
        // The isAdded check stops the same DialogFragment instance from being shown twice;
        // arguments can only be replaced while it is detached.
        if (mDeliveryOrderListFragment != null && !mDeliveryOrderListFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_MAP_MARKER_DOMAIN, orderGroup);
            bundle.putInt("groupIndex", groupIndex);
            mDeliveryOrderListFragment.setArguments(bundle);
            mDeliveryOrderListFragment.show(getSupportFragmentManager(), "deliveryOrderListFragment");
            CNStatisticHelper.updatePageName(this, "Page_CNDDeliverSDK_List");
        }
    }

    private void closeFragment() {
        // Dismisses only when visible, so a close broadcast with no open list does nothing.
        if (mDeliveryOrderListFragment != null && mDeliveryOrderListFragment.isVisible()) {
            mDeliveryOrderListFragment.dismiss();
        }
    }

    @Override
    public void setOrderCount(int deliveryCount, int completeCount) {
        // The two counts fill the title format in order, e.g. 12 and 5 give the delivering count
        // 12 followed by the completed count 5.
        mTitle.setText(String.format(getString(R.string.map_delivery_title), deliveryCount, completeCount));
    }

    @Override
    public void onLoadDataFinish(List<OrderGroup> list) {
        // A null or empty list leaves both the cards and the orders list as they were. For groups
        // holding (3 uncomplete, 2 complete) and (1 uncomplete), orders becomes 6 entries, with
        // each group's uncomplete orders before its complete ones.
        if (!CommonUtils.isEmpty(list)) {
            mAdapter.clearAndAddAll(list);
            orders.clear();
            for (OrderGroup orderGroup : list) {
                if (orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
                    orders.addAll(orderGroup.unCompleteList.orderList);
                }
                if (orderGroup.completeList != null && orderGroup.completeList.orderList != null) {
                    orders.addAll(orderGroup.completeList.orderList);
                }
            }
        }

    }

    @Override
    public void onMarkerClick(int position) {
        // The position is an adapter index, so tapping a marker brings its card into view.
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void registerOrderChangeListener(MapContract.OrderChangeListener orderChangeListener) {
        addOrderChangeListener(orderChangeListener);
    }

    @Override
    public void onGetUrls(final List<String> urls) {
        // Only the first URL is used. menuContent comes from initToolBar, so this relies on
        // initView having run; with no URLs the activity menu item gets no listener here.
        if (!CommonUtils.isEmpty(urls)) {
            menuContent.findViewById(R.id.menu_recentActivity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WVNavhelper.gotoWVWebView(DeliveryMapActivity.this, urls.get(0), "运营活动", false);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList" , "activity");
                }
            });
        }
    }

    @Override
    public void hideFilterButton() {
        filterMessageImageButton.setVisibility(View.GONE);
        filterUnCompleteImageButton.setVisibility(View.GONE);
    }

    @Override
    public void showFilterButton() {
        filterMessageImageButton.setVisibility(View.VISIBLE);
        filterUnCompleteImageButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingProgressDialog() {
        // Shows only when not already showing and the activity is not finishing, so no dialog is
        // attached to a window that is going away.
        if (loadingProgressDialog != null && !loadingProgressDialog.isShowing() && !this.isFinishing()) {
            loadingProgressDialog.show();
        }
    }

    @Override
    public void dismissLoadingProgressDialog() {
        // The same guards on dismiss leave a dialog still showing if the activity is already
        // finishing.
        if (loadingProgressDialog != null && loadingProgressDialog.isShowing() && !this.isFinishing()) {
            loadingProgressDialog.dismiss();
        }

    }

    @Override
    public void setPresenter(MapContract.MapPresenter presenter) {
        this.mapPresenter = presenter;
    }


    private void initView() {
        // The toolbar comes first; it creates mTitle and menuContent, which later callbacks use.
        initToolBar();
        initRecyclerView();

        filterMessageImageButton = (ImageButton) findViewById(R.id.only_message);
        filterUnCompleteImageButton = (ImageButton) findViewById(R.id.only_uncomplete);
        refreshImageButton = (ImageButton) findViewById(R.id.refresh);
        // Click listeners are attached only to buttons the layout actually contains.
        if (filterMessageImageButton != null) {
            filterMessageImageButton.setOnClickListener(this);
        }
        if (filterUnCompleteImageButton != null) {
            filterUnCompleteImageButton.setOnClickListener(this);
        }
        if (refreshImageButton != null) {
            refreshImageButton.setOnClickListener(this);
        }
    }

    /**
     * Popup content inflated in initToolBar; onGetUrls attaches its activity-link listener later.
     */
    private View menuContent;

    private void initToolBar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        menuContent = LayoutInflater.from(this).inflate(R.layout.cn_menu_map, null);
        // Full-width popup; being focusable and outside-touchable with a background drawable lets
        // a touch outside close it.
        mMenu = new PopupWindow(menuContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mMenu.setFocusable(true);
        mMenu.setTouchable(true);
        mMenu.setOutsideTouchable(true);
        mMenu.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Measures the content with unspecified specs before first display.
        menuContent.measure(0, 0);
        mMoreBtn = findViewById(R.id.more_btn);
        final View toolBar = findViewById(R.id.toolbar);
        mTitle = (TextView) findViewById(R.id.toolbar_title);
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button toggles the popup, anchored under the toolbar with no offset.
                if (!mMenu.isShowing()) {
                    mMenu.showAsDropDown(toolBar, 0, 0);
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "more");
                } else {
                    mMenu.dismiss();
                }
            }
        });

        menuContent.findViewById(R.id.menu_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList" , "scan");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cp://scanmode"));
                // Publishes the current orders through a static field just before the scan screen
                // starts with request code 1001.
                DeliveryOrderListActivity.sOrders = (ArrayList<DeliveryOrder>) orders;
                startActivityForResult(intent, 1001);
            }
        });

        menuContent.findViewById(R.id.menu_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList" , "request");
                // Passes the current account's user info to the feedback route, then closes the
                // menu.
                Routers.startDeliveryFeedback(v.getContext(), CourierSDK.instance().accountService().userInfo());
                mMenu.dismiss();
            }
        });
    }


    private void initRecyclerView() {
        mRecyclerView = (RecyclerViewPager) findViewById(R.id.viewpager);
        // Horizontal, non-reversed layout, so adapter index 0 is the leftmost card.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mAdapter = new RecyclerAdapter<>(this, mMapMarkerList);
        // GroupItemProvider renders each OrderGroup; EmptyTaskProvider is used when the list has
        // no items.
        mAdapter.addProvider(GroupItemProvider.class);
        mAdapter.setEmptyProvider(EmptyTaskProvider.class);
        mRecyclerView.setAdapter(mAdapter);
        // onPageChanged 时 回调返回 newPosition
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Only the new page index matters here; the presenter moves the map to that
                // index's marker.
                mapPresenter.changeMarker(newPosition);
            }

        });

        addOrderChangeListener(new MapContract.OrderChangeListener() {
            @Override
            public void onOrderComplete(Pair<Integer, Integer> indexMap) {
                OrderGroup tempDomain = (OrderGroup) mAdapter.getItem(indexMap.first);
                tempDomain.unCompleteCount = indexMap.second;
                mAdapter.notifyItemChanged(indexMap.first);
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens here rather than in onCreate, so it pairs with the unregister in
        // onPause.
        initEvent();
    }

    @Override
    public void onClick(View v) {
        // The two filters exclude each other: turning one on first clears the other by restoring
        // its markers with flag false and deselecting its button. The button's own toggle then
        // filters or restores, and its selection state flips last.
        int vId = v.getId();
        // 仅短信
        if (vId == R.id.only_message) {
            if (filterUnCompleteImageButton.isSelected()) {
                //若之前已经过滤了已完成订单，则重新添加已完成订单marker
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList" , "onlySMS");
                mapPresenter.cancelFilterMarker(new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup domain) {
                        return domain.unCompleteCount < 1;
                    }
                }, false);
                filterUnCompleteImageButton.setSelected(!filterUnCompleteImageButton.isSelected());
            }
            if (!filterMessageImageButton.isSelected()) {
                //过滤掉未带留言的markder
                mapPresenter.filterMarker(new MapContract.MarkerFilter() {
                    @Override
                    public boolean accept(MapContract.MarkerHolder holder) {
                        return holder.orderMessageCount < 1;
                    }
                });
            } else {
                //若之前已经过滤了未带留言的marker，则重新添加该marker
                mapPresenter.cancelFilterMarker(new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup domain) {
                        return domain.usrWordCount < 1;
                    }
                }, true);
            }
            // Flips the selection, so the next tap takes the opposite branch.
            filterMessageImageButton.setSelected(filterMessageImageButton.isSelected() ? false : true);
        // 仅待完成
        } else if (vId == R.id.only_uncomplete) {
            if (filterMessageImageButton.isSelected()) {
                //若之前已经过滤了未带留言的marker，则重新添加该marker
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList" , "onlyfordeliver");
                mapPresenter.cancelFilterMarker(new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup domain) {
                        return domain.usrWordCount < 1;
                    }
                }, false);
                filterMessageImageButton.setSelected(!filterMessageImageButton.isSelected());
            }
            if (!filterUnCompleteImageButton.isSelected()) {
                //过滤掉已全部完成的markder
                mapPresenter.filterMarker(new MapContract.MarkerFilter() {
                    @Override
                    public boolean accept(MapContract.MarkerHolder holder) {
                        return holder.unCompleteCount < 1;
                    }
                });
            } else {
                //若之前已经过滤了已全部完成的marker，则重新添加该marker
                mapPresenter.cancelFilterMarker(new MapContract.MapMarkerDomainFilter() {
                    @Override
                    public boolean accept(OrderGroup domain) {
                        return domain.unCompleteCount < 1;
                    }
                }, true);
            }
            filterUnCompleteImageButton.setSelected(filterUnCompleteImageButton.isSelected() ? false : true);
        // 刷新地图
        } else if (vId == R.id.refresh) {
            // Refresh goes straight to the presenter and leaves both filter buttons' states
            // unchanged.
            mapPresenter.refreshMap();
        }
    }

    public void addOrderChangeListener(MapContract.OrderChangeListener orderChangeListener) {
        // No duplicate check, so one listener added twice is held twice.
        orderChangeListenerList.add(orderChangeListener);
    }

    public void removeOrderChangeListener(MapContract.OrderChangeListener orderChangeListener) {
        orderChangeListenerList.remove(orderChangeListener);
    }

    public List<MapContract.OrderChangeListener> getOrderChangeListenerList() {
        // Returns the live list rather than a copy, so callers can change the registered
        // listeners.
        return orderChangeListenerList;
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_MapList";
    }

    public void removeItem(int position) {
        // Positions at or past the item count are ignored.
        if (mAdapter.getItemCount() > position) {
            mAdapter.remove(position);
        }
    }

    public void addItem(int position, OrderGroup domain) {
        // Passes straight to the adapter with no bounds check.
        mAdapter.addItem(position, domain);
    }

    public void notifyCardView(int lastMarkerIndex) {
        // Redraws every card, then scrolls so the card at lastMarkerIndex is shown.
        mAdapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(lastMarkerIndex);
    }

    public DeliveryOrderListFragment getmDeliveryOrderListFragment() {
        return mDeliveryOrderListFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drops this activity's reference to the dialog; it does not dismiss it.
        if (loadingProgressDialog != null) {
            loadingProgressDialog = null;
        }
    }
}
