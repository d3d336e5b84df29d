/*
 * Backs a scrolling list of delivery orders that is loaded in a single network request, with one
 * footer row. The parsed result is kept in mEntireOrders, while the visible list may be a
 * search-filtered subset built from the same order objects. filter swaps the visible result list;
 * finishOrder and onDeleted remove orders from both the visible list and the full list;
 * updateOrders refetches chosen orders and copies their SMS flag, notification count and prompt
 * into both lists. Check-state changes go out as an "order_check_state_changed" broadcast, and
 * receivers read the counts back through getCurrentCheckState.
 */
package com.milavan.sdk.scanmode;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliveryorderlist.DeliveryOrderListViewHolder;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.wireless.locus.SimpleLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class ScanModeOrderListAdapter extends ListRecyclerViewAdapter<DeliveryOrder> implements OnOrderDeleteListener {

    /**
     * Used only to send the check-state broadcast.
     */
    private Context mContext;
    /**
     * Full, unfiltered result of the latest load, assigned in parseJSONObject2ResultList and null
     * before the first load; filter reads from it, and finishOrder, onDeleted and modifyEntireList
     * change it in place.
     */
    private ResultList<DeliveryOrder> mEntireOrders;
    /**
     * Receives onDeleted after this adapter has removed the order itself.
     */
    private OnOrderDeleteListener mListener;

    public ScanModeOrderListAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {

        DeliveryOrderListViewHolder holder = new DeliveryOrderListViewHolder(context, parent, R.layout.cn_delivery_order_list_item_new);
        holder.setEntranceType(2);

        return holder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {

        DeliveryOrder order = getList().get(position);

        if (holder instanceof DeliveryOrderListViewHolder) {

            DeliveryOrderListViewHolder _holder = (DeliveryOrderListViewHolder) holder;

            // setData runs first, so hiding the check view and relaying out the tags act on the
            // freshly bound order.
            _holder.setData(order, position);
            _holder.hideCheckView();
            _holder.relayoutTags();
        }
    }

    @Override
    public void reset(boolean clearData) {
        // Set before super.reset so that a no-result message left behind by filter is replaced by
        // the default empty message.
        setEmptyMsg("暂无派件任务");
        super.reset(clearData);
    }

    @Override
    public boolean loadNext() {
        // There is no paging: the loader marks each result as the end, and returning false stops
        // any further page load.
        return false;
    }

    public void filter(String key) {

        // Nothing can be filtered until a load has filled mEntireOrders.
        if (mEntireOrders == null) return;

        ResultList<DeliveryOrder> mFilteredOrders;

        if (mEntireOrders.getListData() == null || mEntireOrders.getListData().length == 0) {
            return;
        }

        // An empty key restores the full list and still broadcasts, because the visible selection
        // counts may change.
        if (StringUtil.isEmpty(key)) {

            setResultList(mEntireOrders);
            notifyCheckStateChanged();
            return;
        }

        mFilteredOrders = new ResultList<>();
        // A filtered result is a single, final page, like the loaded one.
        mFilteredOrders.setIsEnd(true);

        List<DeliveryOrder> tempList = new ArrayList<>();
        for (DeliveryOrder deliveryOrder : mEntireOrders.getListData()) {

            // Case-sensitive substring match on mail number, then receiver name, then address; for
            // example, key "Rd" keeps an order whose address is "5 Park Rd" even if its mail
            // number and name lack it.
            if (match(deliveryOrder, key)) {
                tempList.add(deliveryOrder);
            }
        }

        if (tempList.size() > 0) {
            DeliveryOrder[] orders = new DeliveryOrder[tempList.size()];
            mFilteredOrders.setListData(tempList.toArray(orders));
        } else {

            // This message stays in place until reset sets the default message again.
            setEmptyMsg("搜索无结果");
            mFilteredOrders.setListData(null);
        }

        setResultList(mFilteredOrders);
        notifyCheckStateChanged();
    }

    /**
     * Each field may be null and is skipped when it is; the first field that contains the key
     * decides the result, and a null order never matches.
     */
    private boolean match(DeliveryOrder order, String key) {

        boolean isMatched = false;

        if (order != null) {
            if (order.getMailNo() != null && order.getMailNo().contains(key)) {
                isMatched = true;
            } else if (order.getReceiverName() != null && order.getReceiverName().contains(key)) {
                isMatched = true;
            } else if (order.getReceiverAddress() != null && order.getReceiverAddress().contains(key)) {
                isMatched = true;
            }
        }

        return isMatched;
    }

    /**
     * Checks only visible orders whose canSendSMS is true and leaves the others unchanged,
     * returning how many were checked in this call; for example, 5 visible orders with 3
     * SMS-capable ones return 3. No broadcast is sent here.
     */
    public int selectAll() {

        int selectCount = 0;

        if (isEmpty())
            return selectCount;

        for (DeliveryOrder item : getList()) {
            if (item != null && item.canSendSMS()) {
                item.setChecked(true);
                selectCount++;
            }
        }
        notifyDataSetChanged();

        return selectCount;
    }

    /**
     * Clears the checked flag on every visible order, SMS-capable or not.
     */
    public void cancelSelectAll() {

        if (isEmpty())
            return;

        for (DeliveryOrder item : getList()) {
            if (item != null) {
                item.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Counts over the visible list only; the two counts are independent, so 4 orders with 2
     * SMS-capable orders, one of which is checked, and one checked order without SMS give
     * selectedCount 2 and canBeSelectedCount 2.
     */
    public CheckState getCurrentCheckState() {

        CheckState checkState = new CheckState();

        for (DeliveryOrder item : getList()) {
            if (item != null) {
                if (item.canSendSMS()) {
                    checkState.canBeSelectedCount += 1;
                }
                if (item.isChecked()) {
                    checkState.selectedCount += 1;
                }
            }
        }

        return checkState;
    }

    public void finishOrder(String orderId) {

        if (StringUtil.isEmpty(orderId)) return;

        for (DeliveryOrder order : getList()) {
            if (order != null && orderId.equals(order.getOrderId())) {
                removeItem(order);
                // Stops at the first match, so iteration does not continue over a list that
                // removeItem may have changed.
                break;
            }
        }
        notifyDataSetChanged();

        if (mEntireOrders == null || mEntireOrders.getListData() == null) return;

        List<DeliveryOrder> tempList = new ArrayList<>();
        for (DeliveryOrder deliveryOrder : mEntireOrders.getListData()) {

            // The full list is rebuilt without every order carrying this id and also without null
            // entries; an empty result is stored as null list data.
            if (deliveryOrder != null && !orderId.equals(deliveryOrder.getOrderId())) {
                tempList.add(deliveryOrder);
            }
        }

        if (tempList.size() > 0) {
            DeliveryOrder[] orders = new DeliveryOrder[tempList.size()];
            mEntireOrders.setListData(tempList.toArray(orders));
        } else {
            mEntireOrders.setListData(null);
        }
    }

    /**
     * 重新拉取指定订单，并更新其可发短信状态、通知次数和提示
     */
    public void updateOrders(String[] orderIds) {

        // The early return also guarantees that getSpecifiedOrderParams receives at least one id,
        // which its trailing-comma removal needs.
        if (orderIds == null || orderIds.length == 0)
            return;

        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_list_specified_get_response", getSpecifiedOrderParams(orderIds), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {

                ResultList<DeliveryOrder> result = null;

                // result stays null when the field is missing or parsing throws, and mergeOrders
                // then does nothing.
                if (response != null && response.has("doc_dispatch_item_list")) {

                    try {
                        result = JSON.parseObject(response.getJSONObject("doc_dispatch_item_list").toString(), new TypeReference<ResultList<DeliveryOrder>>() {
                        });

                        // The array under doc_daily_dispatch_item replaces whatever list data the
                        // first parse produced.
                        if (response.has("doc_dispatch_item_list") && response.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                            List<DeliveryOrder> list = JSON.parseArray(response.getJSONObject("doc_dispatch_item_list").getJSONArray("doc_daily_dispatch_item").toString(), DeliveryOrder.class);
                            result.setListData(list.toArray(new DeliveryOrder[list.size()]));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mergeOrders(result);
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {

            }
        });

        // Caching is turned off so that each call fetches current order states.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Orders with a blank id are skipped; the view is refreshed once, after all orders are merged.
     */
    private void mergeOrders(ResultList<DeliveryOrder> newOrders) {

        if (newOrders == null || newOrders.getListData() == null || newOrders.getListData().length == 0)
            return;

        for (DeliveryOrder newOrder : newOrders.getListData()) {

            if (newOrder == null || !StringUtil.isNotBlank(newOrder.getOrderId()))
                continue;

            modifyCurrentList(newOrder);
            modifyEntireList(newOrder);
        }

        notifyDataSetChanged();
    }

    private void modifyCurrentList(DeliveryOrder newOrder) {

        if (getList() == null || getList().size() == 0)
            return;

        for (DeliveryOrder oldOrder : getList()) {

            // Matching is by order id, and only the first match is updated.
            if (oldOrder == null || !newOrder.getOrderId().equals(oldOrder.getOrderId()))
                continue;

            // Only these three fields are copied; every other field of the existing order stays as
            // it was.
            oldOrder.setCanSendMessage(newOrder.isCanSendMessage());
            oldOrder.setNotificationCount(newOrder.getNotificationCount());
            oldOrder.setPrompt(newOrder.getPrompt());
            break;
        }
    }

    private void modifyEntireList(DeliveryOrder newOrder) {

        if (mEntireOrders == null || mEntireOrders.getListData() == null || mEntireOrders.getListData().length == 0)
            return;

        // The same id lookup runs on the full list, so orders hidden by the current filter are
        // updated too.
        for (DeliveryOrder oldOrder : mEntireOrders.getListData()) {

            if (oldOrder == null || !newOrder.getOrderId().equals(oldOrder.getOrderId()))
                continue;

            oldOrder.setCanSendMessage(newOrder.isCanSendMessage());
            oldOrder.setNotificationCount(newOrder.getNotificationCount());
            oldOrder.setPrompt(newOrder.getPrompt());
            break;
        }
    }

    /**
     * Builds the request method plus a comma-joined id list; for example, ["A1","B2"] becomes
     * "A1,B2,", and deleteCharAt drops the trailing comma to give "A1,B2".
     */
    private TreeMap<String, String> getSpecifiedOrderParams(String[] orderIds) {

        TreeMap<String, String> params = new TreeMap<>();

        params.put("method", "milavan.yima.dispatch.list.specified.get");

        StringBuilder sb = new StringBuilder();

        for (String orderId : orderIds) {
            sb.append(orderId);
            sb.append(",");
        }

        sb.deleteCharAt(sb.length() - 1);

        params.put("order_ids", sb.toString());

        return params;
    }

    /**
     * Returns null rather than an empty list when nothing is visible; under a filter it holds only
     * the matching orders' ids.
     */
    public ArrayList<String> getOrderIds() {

        ArrayList<String> orderIds = null;
        if (getList() != null && getList().size() != 0) {

            orderIds = new ArrayList<>();

            for (DeliveryOrder item : getList()) {
                orderIds.add(item.getOrderId());
            }
        }

        return orderIds;
    }

    /**
     * Maps each visible order id to its receiver phone; a repeated id keeps the phone of its last
     * order, and an empty list gives null.
     */
    public Map<String, String> getOrderIdAndPhone() {

        Map<String, String> orders = null;
        if (getList() != null && getList().size() != 0) {
            orders = new HashMap<>();
            for (DeliveryOrder item : getList()) {
                orders.put(item.getOrderId(), item.getReceiverPhone());
            }
        }

        return orders;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    protected void onRequestFinished() {

        // The base class finishes first; then listeners get the check-state broadcast and the SDK
        // gets the visible order count.
        super.onRequestFinished();

        notifyCheckStateChanged();

        CourierSDK.instance().notifyOrderNumberChanged(getList().size());
    }

    /**
     * The intent carries no extras, so receivers must ask for counts themselves.
     */
    private void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        mContext.sendBroadcast(intent);
    }

    /**
     * Plain snapshot filled by getCurrentCheckState and not updated afterwards.
     */
    public class CheckState {

        public int selectedCount = 0;

        public int canBeSelectedCount = 0;
    }

    @Override
    protected int getFooterViewCount() {
        // Exactly one footer row is always present.
        return 1;
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_delivery_order_list_footer);
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder holder, int position) {
        super.onBindFooterViewHolder(holder, position);

    }

    /**
     * Removes the order from the visible list and from the full list, then passes the event on to
     * the listener set through setOrderDeletedListener.
     */
    @Override
    public void onDeleted(DeliveryOrder order) {

        removeItem(order);

        if (mEntireOrders != null && mEntireOrders.getListData() != null) {
            List<DeliveryOrder> tempList = new ArrayList<>();
            for (DeliveryOrder deliveryOrder : mEntireOrders.getListData()) {
                // Compares by reference, unlike finishOrder's id comparison, so only this exact
                // instance is dropped and null entries are kept.
                if (deliveryOrder != order) {
                    tempList.add(deliveryOrder);
                }
            }
            mEntireOrders.setListData(tempList.size() > 0 ? tempList.toArray(new DeliveryOrder[tempList.size()]) : null);
        }

        // Called last, after both lists are updated; setOrderDeletedListener has to have been
        // called before any deletion arrives.
        mListener.onDeleted(order);
    }

    @SuppressWarnings("unchecked")
    @Override
    public VolleyLoader getNetworkLoader() {

        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.dispatch.alist.get";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long pageIndex) {

                TreeMap<String, String> params = new TreeMap<>();

                // Sends the last known coordinates, or "0" for both when no location is known.
                SimpleLocation location = CourierSDK.instance().getLatestLocation();

                if (location != null) {

                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();

                    params.put("longitude", Double.toString(longitude));
                    params.put("latitude", Double.toString(latitude));
                } else {

                    params.put("longitude", "0");
                    params.put("latitude", "0");
                }

                return params;
            }

            @Override
            public com.milavan.sdk.common.module.ResultList parseJSONObject2ResultList(JSONObject response) {

                // Starting from an empty result means a missing field or a parse error still
                // returns a non-null, empty page.
                ResultList<DeliveryOrder> result = new ResultList<>();
                if (response != null && response.has("doc_dispatch_item_list")) {

                    try {
                        result = JSON.parseObject(response.getJSONObject("doc_dispatch_item_list").toString(), new TypeReference<ResultList<DeliveryOrder>>() {
                        });

                        if (response.has("doc_dispatch_item_list") && response.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                            List<DeliveryOrder> list = JSON.parseArray(response.getJSONObject("doc_dispatch_item_list").getJSONArray("doc_daily_dispatch_item").toString(), DeliveryOrder.class);
                            result.setListData(list.toArray(new DeliveryOrder[list.size()]));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Forcing the end flag, together with loadNext returning false, keeps loading to a
                // single request.
                result.setIsEnd(true);

                // Each load replaces the full list that filter, finishOrder and updateOrders work
                // from.
                mEntireOrders = result;

                return result;
            }
        };
    }

    public void setOrderDeletedListener(OnOrderDeleteListener listener) {
        mListener = listener;
    }
}
