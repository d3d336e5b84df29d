/*
 * Backs the order list shown for one map marker group, with three tabs: orders still to deliver,
 * completed orders, and orders with a user message or receiver labels. Data arrives from a
 * MapMarkerIndexPair through loadData, and the tab listener rebuilds deliveryOrders from the
 * shared OrderGroup and refreshes the list. While the to-deliver tab is active and the group has
 * uncompleted orders, a header row with the no-phone count sits above the orders. An empty list
 * shows one placeholder row whose text depends on the tab. Finishing one or all orders moves them
 * from the uncompleted to the completed list, both in this adapter's group and in the presenter's
 * group at the same marker position, then informs the activity's order-change listeners.
 */
package com.milavan.sdk.deliveryorderlist;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.BaseRecyclerViewAdapter;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.DeliveryMapActivity;
import com.milavan.sdk.deliverymap.GaoDeMapPresenter;
import com.milavan.sdk.deliverymap.MapContract;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderReadStatus;
import com.milavan.sdk.util.OrderTagManager;
import com.milavan.sdk.util.ReadStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MapDeliveryOrderListTabAdapter extends BaseRecyclerViewAdapter {
    /**
     * 标记订单已被读
     */
    public static final int STATUS_ORDER_HAS_READ = 1;

    /**
     * 标记用户留言已经被读
     */
    public static final int STATUS_USER_HAS_READ = 2;
    /**
     * Rows shown for the active tab. It is cleared and refilled on each tab switch, edited in
     * place by finishOrder, toAllFinish and updateMessagePackage, and getList hands out this same
     * list.
     */
    private List<DeliveryOrder> deliveryOrders = new ArrayList<DeliveryOrder>();
    public OrderGroup orderGroup;
    private DeliveryMapActivity mContext;
    public MapMarkerIndexPair mapMarkerIndexPair;

    /**
     * Active tab: 0 to deliver, 1 completed, 2 messages. It starts at 0, matching the uncompleted
     * orders loadData puts in the list, and it decides both the header and the empty-row text.
     */
    private int currentIndex;
    public MapDeliveryListTabChangeManager mapDeliveryListTabChangeManager = new MapDeliveryListTabChangeManager();
    
    //Top订单打标提交埋点的Tag
    private String TAG_MSG = "MSG_TAG";
    private String TAG_ORANGE = "ORANGE_TAG";
    private String TAG_COMPLAIN = "COMPLAIN_TAG";


    /**
     * map select order point
     */

    private int orderIndex;

    /**
     * Loads the data before wiring the tab listener, and registers the three tags with
     * OrderTagManager so uploadTag can later upload under them.
     */
    public MapDeliveryOrderListTabAdapter(MapMarkerIndexPair mMapMarkerIndexPair, DeliveryMapActivity context) {
        this.mContext = context;
        loadData(mMapMarkerIndexPair);
        mapDeliveryListTabChangeManager.setTabChangeListener(tabChangeListener);
        //Top订单打标提交埋点的tag 注册
        OrderTagManager.getInstance().register(TAG_MSG);
        OrderTagManager.getInstance().register(TAG_ORANGE);
        OrderTagManager.getInstance().register(TAG_COMPLAIN);
    }

    /**
     * Takes the group and its marker position from the pair. deliveryOrders is replaced only when
     * the uncompleted list exists; otherwise it keeps what it held. currentIndex is not reset here
     * and notifyDataSetChanged is not called.
     */
    public void loadData(MapMarkerIndexPair mMapMarkerIndexPair) {
        this.orderGroup = mMapMarkerIndexPair.orderGroup;
        this.mapMarkerIndexPair = mMapMarkerIndexPair;
        orderIndex = mapMarkerIndexPair.position;
        if (orderGroup != null && orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            deliveryOrders.clear();
            deliveryOrders.addAll(orderGroup.unCompleteList.orderList);
        }
    }

    /**
     * Maps tab positions 1, 2 and 3 to currentIndex 0, 1 and 2. The currentIndex check skips a
     * reload when the chosen tab is already showing, so picking tab 1 right after construction
     * does nothing, since the uncompleted orders are already loaded.
     */
    public MapDeliveryListTabChangeManager.TabChangeListener tabChangeListener = new MapDeliveryListTabChangeManager.TabChangeListener() {
        @Override
        public void onTabChanged(int selectPosition) {
            if (selectPosition == 1 && currentIndex != 0) {
                //打点统计埋点
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "fordeliver");
                showToDeliveryOrders();
                currentIndex = 0;
            } else if (selectPosition == 2 && currentIndex != 1) {
                //打点统计埋点
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "havedeliver");
                showCompleteOrders();
                currentIndex = 1;
            } else if (selectPosition == 3 && currentIndex != 2) {
                //打点统计埋点
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "SMSorder");
                showMessagePackageOrders();

                currentIndex = 2;
            }
        }
    };


    /**
     * Builds the message tab from both lists through filterMessagePackage; a null group gives an
     * empty tab.
     */
    private void showMessagePackageOrders() {
        List<DeliveryOrder> tabResultList = new ArrayList<DeliveryOrder>();
        if (orderGroup != null) {
            List<DeliveryOrder> orders = filterMessagePackage(orderGroup);
            tabResultList.addAll(orders);
        }
        setTabResultList(tabResultList);
    }

    private void showCompleteOrders() {
        List<DeliveryOrder> tabResultList = new ArrayList<DeliveryOrder>();
        if (orderGroup != null && orderGroup.completeList != null && orderGroup.completeList.orderList != null) {
            tabResultList.addAll(orderGroup.completeList.orderList);
        }
        setTabResultList(tabResultList);
    }

    private void showToDeliveryOrders() {
        List<DeliveryOrder> tabResultList = new ArrayList<DeliveryOrder>();
        if (orderGroup != null && orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            tabResultList.addAll(orderGroup.unCompleteList.orderList);
        }
        setTabResultList(tabResultList);

    }


    /**
     * Copies into deliveryOrders rather than keeping the given list, so later removals from
     * deliveryOrders do not touch the group's lists, and the other way round.
     */
    private void setTabResultList(List<DeliveryOrder> tabResultList) {
        deliveryOrders.clear();
        if (tabResultList != null) {
            deliveryOrders.addAll(tabResultList);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps an order if its user word is not blank or it has at least one receiver label.
     * Uncompleted matches come first, then completed ones, each in list order.
     */
    private List<DeliveryOrder> filterMessagePackage(OrderGroup orderGroup) {
        List<DeliveryOrder> deliveryOrderList = new ArrayList<DeliveryOrder>();
        if (orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null) {
            for (DeliveryOrder order : orderGroup.unCompleteList.orderList) {
                if (StringUtil.isNotBlank(order.getUserWord())
                        || (order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0)) {
                    deliveryOrderList.add(order);
                }
            }
        }
        if (orderGroup.completeList != null && orderGroup.completeList.orderList != null) {
            for (DeliveryOrder order : orderGroup.completeList.orderList) {
                if (StringUtil.isNotBlank(order.getUserWord())
                        || (order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0)) {
                    deliveryOrderList.add(order);
                }
            }
        }
        return deliveryOrderList;
    }


    /**
     * The header type is 0x10000000 OR'd with its position; with at most one header it only sits
     * at position 0, so the exact comparison matches it. 4096 is the empty row, and any other
     * type, which getItemViewType only produces as 16, gets an order row.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == 0x10000000) {
            holder = createHeaderViewHolder(parent);
        } else if (viewType == 4096) {
            holder = createEmptyViewHolder(parent);
        } else {
            holder = createItemViewHolder(parent);
        }
        return holder;
    }


    private BaseViewHolder createEmptyViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(parent.getContext(), parent);
    }

    private BaseViewHolder createItemViewHolder(ViewGroup parent) {
        return new MapDeliveryOrderListViewHolder(mContext, parent, R.layout.cn_delivery_order_list_item_map,mapMarkerIndexPair);
    }


    private BaseViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new MapDeliveryTagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cn_map_delivery_tag, parent, false), this, mContext);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The header row has no order behind it, so it binds the group's no-phone count and
        // returns before the order index math.
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            ((MapDeliveryTagViewHolder) holder).setTagCount(orderGroup.noPhoneCount);
            return;
        }
        switch (getItemViewType(position)) {
            case 16:
                // Shifts past the header: with the header shown, adapter position 1 is
                // deliveryOrders index 0.
                int orderIndex = position - getHeaderViewCount();
                DeliveryOrder deliveryOrder = deliveryOrders.get(orderIndex);
                ((MapDeliveryOrderListViewHolder) holder).setData(deliveryOrder,orderIndex);
                // Runs on each bind, so an order bound again, for example after scrolling back
                // into view, goes through uploadTag again.
                uploadTag(deliveryOrder, mapMarkerIndexPair.position);
                break;
            // The empty text follows currentIndex; the three checks never overlap since
            // currentIndex holds one value.
            case 4096:
                if (currentIndex == 0) {
                    ((EmptyViewHolder) holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_uncomplete_list_empty));
                }
                if (currentIndex == 1) {
                    ((EmptyViewHolder) holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_complete_list_empty));
                }
                if (currentIndex == 2) {
                    ((EmptyViewHolder) holder).setEmptyText(mContext.getResources().getString(R.string.cn_delivery_user_message_list_empty));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Queues a read status only while the order or its user word is unread. The action is
     * STATUS_USER_HAS_READ when the user word is unread and not empty, otherwise
     * STATUS_ORDER_HAS_READ; an unread order with an empty user word queues 1, one with an unread
     * non-empty user word queues 2.
     */
    private void uploadTag(DeliveryOrder order, int orderGroupIndex) {
        if (!order.isOrderRead() || !order.isUserWordRead()) {
            OrderReadStatus orderReadStatus = new OrderReadStatus();
            int status = STATUS_ORDER_HAS_READ;
            if (!order.isUserWordRead() && !TextUtils.isEmpty(order.getUserWord())) {
                status = STATUS_USER_HAS_READ;
            }
            orderReadStatus.setOrder_id(order.getOrderId());
            orderReadStatus.setRead_action(status);
            ReadStatusManager.getInstance().add(orderReadStatus, orderGroupIndex);
        }
        
        // A user word wins over complaint labels, so at most one of these two tags is uploaded;
        // the orange tag is checked on its own and can come on top of either.
        if (!TextUtils.isEmpty(order.getUserWord())) {
            OrderTagManager.getInstance().upload(order, TAG_MSG, "Page_CNDDeliverSDK_List", "leavemessage");
        } else if (order.receiverLabelList != null && order.receiverLabelList.labels != null && order.receiverLabelList.labels.size() > 0) {
            //如果有投诉
            OrderTagManager.getInstance().upload(order, TAG_COMPLAIN, "Page_CNDDeliverSDK_List", "customercomplaint");
        }
        if(order.isOrangeLabel()){
        	OrderTagManager.getInstance().upload(order,TAG_ORANGE,"Page_CNDDeliverSDK_List","CHND");
        }

    }

    /**
     * With the header shown and no orders the count is 2, the header plus the empty row; without a
     * header and with five orders it is 5.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (hasHeaderViewHolder()) {
            itemCount += getHeaderViewCount();
        }
        if (isEmpty()) {
            itemCount += 1;
        } else {
            itemCount += deliveryOrders.size();
        }
        return itemCount;
    }

    /**
     * Positions past the orders are only valid when the list is empty, where the single empty row
     * sits; getItemCount yields no others, hence the exception.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeaderViewHolder() && isPositionInHeaderRange(position)) {
            return getViewTypeForHeader(position);
        }

        if (hasHeaderViewHolder()) {
            position -= getHeaderViewCount();
        }

        if (position < deliveryOrders.size()) {
            return 16;
        } else if (isEmpty()) {
            return 4096;
        }
        throw new RuntimeException("unknown item view type for position:" + position);
    }

    private int getViewTypeForHeader(int position) {
        return 0x10000000 | position;
    }

    private boolean isPositionInHeaderRange(int position) {
        return getHeaderViewCount() > position;
    }

    private boolean isEmpty() {
        return deliveryOrders.size() < 1;
    }

    /**
     * The header follows unCompleteCount rather than the size of deliveryOrders, so header and
     * empty row can appear together.
     */
    private int getHeaderViewCount() {
        if (orderGroup != null && currentIndex == 0 && orderGroup.unCompleteCount > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    private boolean hasHeaderViewHolder() {
        if (orderGroup != null && currentIndex == 0 && orderGroup.unCompleteCount > 0) {
            return true;
        } else {
            return false;

        }
    }


    /**
     * Finds the order by id in this adapter's uncompleted list, marks it finished, moves it to the
     * completed list (creating that list if missing) and adjusts both counts. The presenter's
     * group at the same marker position is updated through index i, so it expects that group to
     * hold the same order at that index; the id check skips it otherwise. A blank id returns with
     * no change.
     */
    public void finishOrder(String orderId) {
        if (StringUtil.isBlank(orderId)) {
            return;
        }
        OrderGroup data1 = ((GaoDeMapPresenter) mContext.mapPresenter).mOrderGroupListWrap.orderList.get(mapMarkerIndexPair.position);
        List<DeliveryOrder> list = data1.unCompleteList.orderList;
        List<DeliveryOrder> list1 = orderGroup.unCompleteList.orderList;
        for (int i = 0, size = list1.size(); i < size; i++) {
            DeliveryOrder order = list1.get(i);
            if (orderId.equals(order.getOrderId())) {
                order.setStatus(DeliveryOrder.STATUS_FINISH);
                // list1 shrinks here, but the loop breaks right after this match, so the stale
                // size is never used.
                list1.remove(order);
                deliveryOrders.remove(order);
                if (orderGroup.completeList == null) {
                    orderGroup.completeList = new MapWrapList();
                    orderGroup.completeList.orderList = new ArrayList<DeliveryOrder>();
                }
                if (orderGroup.completeList.orderList == null) {
                    orderGroup.completeList.orderList = new ArrayList<DeliveryOrder>();
                }
                orderGroup.completeList.orderList.add(order);
                orderGroup.unCompleteCount--;
                orderGroup.completeCount++;

                DeliveryOrder toFinishOrder = list.get(i);
                if (orderId.equals(toFinishOrder.getOrderId())) {
                    list.get(i).setStatus(DeliveryOrder.STATUS_FINISH);
                    if (data1.completeList == null) {
                        data1.completeList = new MapWrapList();
                    }
                    if (data1.completeList.orderList == null) {
                        data1.completeList.orderList = new ArrayList<>();
                    }
                    data1.completeList.orderList.add(list.get(i));
                    data1.unCompleteList.orderList.remove(list.get(i));
                    data1.unCompleteCount--;
                    data1.completeCount++;
                }
                // Listeners get the marker position and the group's remaining uncompleted count.
                notifyMapDataSetChanged(orderIndex, orderGroup.unCompleteCount);
                break;
            }
        }
        // Refreshes even when no order matched the id.
        notifyDataSetChanged();
    }

    /**
     * Each listener receives its own Pair holding the same position and count.
     */
    private void notifyMapDataSetChanged(int position, int count) {
        for (MapContract.OrderChangeListener orderChangeListener : mContext.getOrderChangeListenerList()) {
            Pair<Integer, Integer> pair = new Pair<>(position, count);
            orderChangeListener.onOrderComplete(pair);
        }
    }

    /**
     * Sends all uncompleted orders to the server first; local state changes only in toAllFinish
     * after a successful response.
     */
    public void finishOrders() {
        confirmToFinishOrder(orderGroup.unCompleteList.orderList);
    }

    /**
     * Runs after the server accepted the batch. completeCount is summed before unCompleteCount is
     * set to 0 because the sum needs the old value, and the presenter's group follows the same
     * order; 3 completed and 4 uncompleted become 7 and 0.
     */
    private void toAllFinish() {
        List<DeliveryOrder> toFinishList = orderGroup.unCompleteList.orderList;
        orderGroup.completeCount = orderGroup.completeCount + orderGroup.unCompleteCount;
        if (orderGroup.completeList == null) {
            orderGroup.completeList = new MapWrapList();
            orderGroup.completeList.orderList = new ArrayList<DeliveryOrder>();
        }
        if (orderGroup.completeList.orderList == null) {
            orderGroup.completeList.orderList = new ArrayList<DeliveryOrder>();
        }
        for (DeliveryOrder toFinishOrder : toFinishList) {
            toFinishOrder.setStatus(DeliveryOrder.STATUS_FINISH);
            orderGroup.completeList.orderList.add(toFinishOrder);
        }
        orderGroup.unCompleteList.orderList.clear();
        orderGroup.unCompleteCount = 0;
        deliveryOrders.clear();
        // The presenter's group at the same marker position is updated separately from orderGroup.
        OrderGroup mapFragmentOrderGroup = ((GaoDeMapPresenter) mContext.mapPresenter).mOrderGroupListWrap.orderList.get(mapMarkerIndexPair.position);
        mapFragmentOrderGroup.completeCount = mapFragmentOrderGroup.completeCount + mapFragmentOrderGroup.unCompleteCount;
        mapFragmentOrderGroup.unCompleteCount = 0;
        if (mapFragmentOrderGroup.completeList == null) {
            mapFragmentOrderGroup.completeList = new MapWrapList();
        }
        if (mapFragmentOrderGroup.completeList.orderList == null) {
            mapFragmentOrderGroup.completeList.orderList = new ArrayList<DeliveryOrder>();
        }

        for (DeliveryOrder toFinishOrder : mapFragmentOrderGroup.unCompleteList.orderList) {
            toFinishOrder.setStatus(DeliveryOrder.STATUS_FINISH);
            mapFragmentOrderGroup.completeList.orderList.add(toFinishOrder);
        }
        mapFragmentOrderGroup.unCompleteList.orderList.clear();
        // Reports 0 remaining for this marker position.
        notifyMapDataSetChanged(mapMarkerIndexPair.position, 0);


        notifyDataSetChanged();
        // Pushes the new counts to the tab bar after the list refresh.
        mapDeliveryListTabChangeManager.setOrderCount(orderGroup.unCompleteCount, orderGroup.completeCount, orderGroup.usrWordCount, orderGroup.groupName);

    }


    /**
     * On failure only a toast is shown and no list or count changes. setShouldCache(false) keeps
     * Volley from caching the response.
     */
    private void confirmToFinishOrder(final List<DeliveryOrder> orderList) {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_orderlist_status_update_response", getTakeMonetParams2(orderList), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject jsonResponse) {
                toAllFinish();
            }

            @Override
            public void onResponseFailed(SimpleMsg simpleMsg) {
                Toasts.showShort("网络异常,请稍后再试");
            }
        });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }


    private TreeMap<String, String> getTakeMonetParams(DeliveryOrder order) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.dispatch.order.status.update");
        if (order != null) {
            params.put("order_id", order.getOrderId());
        }
        params.put("status", "1");
        return params;
    }

    /**
     * Joins order ids with commas and drops the trailing one, so orders "a" and "b" give "a,b". An
     * empty list leaves out order_id_list and sends only the method and status.
     */
    private TreeMap<String, String> getTakeMonetParams2(List<DeliveryOrder> orderList) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.dispatch.orderlist.status.update");
        StringBuilder orderIds = new StringBuilder();
        for (DeliveryOrder order : orderList) {
            orderIds.append(order.getOrderId());
            orderIds.append(",");
        }
        // drop the trailing separator
        if (orderIds.length() > 0) {
            orderIds.deleteCharAt(orderIds.length() - 1);
        }
        if (orderList.size() > 0) {
            params.put("order_id_list", orderIds.toString());
        }
        params.put("status", "1");
        return params;
    }

    /**
     * Uses the rows of whichever tab is showing, mapping order id to phone and skipping blank
     * phones; a repeated id keeps its last phone. Nothing is sent when the list is empty or no
     * contact contract is set, but a map left empty by blank phones is still passed on.
     */
    public void sendMassSMS() {
        if (deliveryOrders != null && deliveryOrders.size() > 0) {
            Map<String, String> mMap = new HashMap<String, String>();
            for (DeliveryOrder order : deliveryOrders) {
                if (StringUtil.isNotBlank(order.getReceiverPhone())) {
                    mMap.put(order.getOrderId(), order.getReceiverPhone());
                }
            }
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract().sendMessgaeOrCallPhone("sendMessage", mMap);
            }
        }
    }

    /**
     * Returns the live backing list, so changes made through it bypass notifyDataSetChanged.
     */
    public List<DeliveryOrder> getList() {
        return deliveryOrders;
    }

    /**
     * Appends the order to the rows only on the message tab. Its user word is then copied to the
     * first order with the same id in each list; a count above 0 is taken to mean the matching
     * list exists.
     */
    public void updateMessagePackage(DeliveryOrder mDeliveryOrder) {
        if (currentIndex == 2) {
            deliveryOrders.add(mDeliveryOrder);
        }
        if (orderGroup.unCompleteCount > 0) {
            for (DeliveryOrder order : orderGroup.unCompleteList.orderList) {
                if (order.getOrderId().equals(mDeliveryOrder.getOrderId())) {
                    order.setUserWord(mDeliveryOrder.getUserWord());
                    break;
                }
            }
        }
        if (orderGroup.completeCount > 0) {
            for (DeliveryOrder order : orderGroup.completeList.orderList) {
                if (order.getOrderId().equals(mDeliveryOrder.getOrderId())) {
                    order.setUserWord(mDeliveryOrder.getUserWord());
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }


}
