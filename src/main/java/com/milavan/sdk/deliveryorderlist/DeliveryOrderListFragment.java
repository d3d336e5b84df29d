/*
 * Shows one map marker group's orders in a dialog anchored to the bottom of the screen.
 * onCreateView reads the OrderGroup and its group index from the arguments, pushes the group's
 * counts into the tab header presenter, and builds the list adapter from a MapMarkerIndexPair. It
 * then registers the header presenter with the adapter's tab change manager, so tab changes in the
 * list reach the header. A broadcast receiver registered on the host activity turns "order
 * finished" and "all orders finished" broadcasts into adapter updates, and onDestroy unregisters
 * it. The host activity must be a DeliveryMapActivity, because the adapter is built with that
 * cast.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListContract;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryOrderListFragment extends DialogFragment implements DeliveryOrderListContract.View{
    public static final String TAG = "DeliveryOrderListFragment";
    public static final String ARG_MAP_MARKER_DOMAIN = "mapMarkerDomain";
    public static final String ALL_ORDER_FINISHED = "all_order_finished";
    public static final String ORDER_FINISHED = "order_finished";
    public static final String ORDER_POSITION = "orderPosition";
    public static final int ORDER_DETAIL_REQUEST=1002;
    public static final String ORDER_CHECK_STATE_CHANGED = "order_check_state_changed";
    private RecyclerView mRecyclerView;
    public RelativeLayout proxy;//tab头信息
    private ImageView closeBtn;
    private MapDeliveryListTabPresenter deliveryTabPresenter;
    private DeliveryOrderListContract.Presenter mPresenter;
    public LinearLayoutManager linearLayoutManager;
    private OrderGroup orderGroup;
    public MapDeliveryOrderListTabAdapter mAdapter;
    //分组位置
    private int position;
    public static final String GROUP_INDEX = "groupIndex";

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // getDialog() must be non-null here, so the fragment has to be shown as a dialog. The
        // window takes the full screen width, is 130dp shorter than the screen and sits at the
        // bottom. For example, if dip2px uses density 3, 130dp becomes 390px, and a 1920px screen
        // gives a 1530px-tall window.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenSize().x;
        params.height = ScreenUtils.getScreenSize().y - ScreenUtils.dip2px(130.0F);
        params.gravity = Gravity.BOTTOM;
        setAllowReturnTransitionOverlap(true);
        setAllowEnterTransitionOverlap(true);
        setReenterTransition(null);
        getDialog().getWindow().setWindowAnimations(R.style.Dialog_anim);
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it is
        // called in onCreate rather than later.
        setStyle(STYLE_NORMAL, R.style.CNCustomdialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_fragment_deliveryorderlist, container, false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        proxy = (RelativeLayout) root.findViewById(R.id.proxy);
        closeBtn = (ImageView) proxy.findViewById(R.id.down_arrow);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        deliveryTabPresenter = new MapDeliveryListTabPresenter(proxy, this);
        // The arguments are expected to carry the parcelable group under ARG_MAP_MARKER_DOMAIN.
        // The header counts come straight from its fields, and the group index defaults to 0.
        if (getArguments() != null) {
            orderGroup = getArguments().getParcelable(ARG_MAP_MARKER_DOMAIN);
            position = getArguments().getInt(GROUP_INDEX, 0);
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount, orderGroup.completeCount, orderGroup.usrWordCount, orderGroup.groupName);
        }
        MapMarkerIndexPair mapMarkerIndexPair = new MapMarkerIndexPair(orderGroup,position);
        // The adapter is bound to this group and its index. The cast means any other host activity
        // fails with ClassCastException.
        mAdapter = new MapDeliveryOrderListTabAdapter(mapMarkerIndexPair, (DeliveryMapActivity) getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Without this registration, tab switches inside the adapter would not update the header's
        // selection or counts.
        mAdapter.mapDeliveryListTabChangeManager.addPresenter(deliveryTabPresenter);
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "upglide");//deliverylist的页面滑动
        // Registration happens each time the view is built. The receiver object itself is created
        // only once (see initBroadcastReceiver).
        initBroadcastReceiver();
        return root;
    }
    private void close() {
        // The dialog does not dismiss itself here. It sends a broadcast with this action, so
        // closing depends on whichever component listens for it.
        Intent intent = new Intent("intent.action.close.fragment");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Log.e(TAG,"onDismiss");
        // When the dialog goes away, the statistics page name is switched back to the map list
        // page.
        CNStatisticHelper.updatePageName(getActivity(), "Page_CNDDeliverSDK_MapList");
    }

    @Override
    public void setPresenter(DeliveryOrderListContract.Presenter presenter) {
        mPresenter = presenter;
    }



    //广播处理
    private BroadcastReceiver mBroadcastReceiver;
    private void initBroadcastReceiver(){
        // The receiver is created lazily and reused, so later calls only register it again.
        if(mBroadcastReceiver == null){
            mBroadcastReceiver =new BroadcastReceiver(){
                @Override
                public void onReceive(Context context, Intent intent) {
                    if(intent==null||intent.getAction()==null){
                        return;
                    }
                    // Only the ORDER_FINISHED broadcast carries an order id, read from the
                    // "order_id" extra; ALL_ORDER_FINISHED needs no extra.
                    if(ORDER_FINISHED.equals(intent.getAction())){
                        String orderId = intent.getStringExtra("order_id");
                        finishOrder(orderId); //完成订单
                    }else if(ALL_ORDER_FINISHED.equals(intent.getAction())){
                        finishOrders(); //一键送达
                    }
                }
            };
        }
        //只监听完成订单和一键送达2种
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(ORDER_FINISHED);
        intentFilter.addAction(ALL_ORDER_FINISHED);
        // The receiver is registered on the activity, not on the fragment, so it has to be removed
        // with the same activity. Not exported (from API 33), so only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBroadcastReceiver,intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mBroadcastReceiver,intentFilter);
        }
    }
    private void removeBroadcastReceiver(){
        if(mBroadcastReceiver!=null){
            // The receiver must be unregistered through the same activity it was registered on.
            // The field is not cleared afterwards.
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void finishOrder(String orderId) {
        // The header is recounted from orderGroup's fields. It shows the finished order only if
        // the adapter's finishOrder changed that same group object.
        if(mAdapter!=null){
            mAdapter.finishOrder(orderId);
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount, orderGroup.completeCount, orderGroup.usrWordCount, orderGroup.groupName);
        }
    }

    //一键送达
    private void finishOrders() {
        // Only the adapter is told about the bulk completion; the tab header counts are not
        // recalculated here.
        if(mAdapter!=null){
            mAdapter.finishOrders();
        }
    }

    //listfragment发送短信
    public void updateMessagePackage(int orderGroupIndex, DeliveryOrder deliveryOrder) {
        // Index values for other groups are ignored. For example, if this dialog shows group 2, a
        // call with index 3 does nothing.
        if(orderGroupIndex == position){
            mAdapter.updateMessagePackage(deliveryOrder);
            // The header shows usrWordCount plus one while orderGroup itself keeps the old value.
            // For example, a field value of 4 is displayed as 5.
            deliveryTabPresenter.setOrderCount(orderGroup.unCompleteCount, orderGroup.completeCount, orderGroup.usrWordCount+1, orderGroup.groupName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps the receiver alive for the
        // fragment's whole life, across view rebuilds.
        removeBroadcastReceiver();
    }

    //拨打电话后更新订单数量
    public void updateOrderCount() {
        // noPhoneCount drops by one per call, with no floor. The whole list is then redrawn so
        // every row reflects the new count.
        orderGroup.noPhoneCount --;
        mAdapter.notifyDataSetChanged();
    }
}
