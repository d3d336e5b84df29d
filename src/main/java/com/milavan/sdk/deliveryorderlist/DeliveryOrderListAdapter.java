/*
 * Drives a recycler list of delivery orders whose data comes from a DeliveryOrderListDataSource
 * created in getNetworkLoader. That data source is shared state: this adapter reads and rewrites
 * its full order set (mEntireOrders), its to-deliver and completed lists, and its counters. Rows
 * get status headers, the list can be narrowed by a local substring search, and orders can be
 * checked in bulk. Finishing an order moves it between the data source's lists and counts, and a
 * network refresh copies updated SMS fields into matching orders. After most list changes an
 * "order_check_state_changed" broadcast tells listeners to re-read the check state.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderListDataSource;
import com.milavan.sdk.deliverydatasource.DeliveryOrderTabListDataSource;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The constructor leaves mDeliveryOrderListDataSource null, so every method that reads it depends
 * on getNetworkLoader having been called first.
 */
public class DeliveryOrderListAdapter extends ListRecyclerViewAdapter<DeliveryOrder> implements CanFinishOrderAdapter, IUpdateSearchHistoryAdapter {
    private static final String TAG = DeliveryOrderListAdapter.class.getSimpleName();

    /**
     * Activity used for string lookups, dialogs, toasts and broadcasts; row holders are also built
     * with it rather than with the context passed to onCreateItemViewHolder.
     */
    protected Activity mContext;
    protected DeliveryOrderListDataSource mDeliveryOrderListDataSource;
    private OrderRemoveListener orderRemoveListener;
    /**
     * Result of the last non-empty local filter, kept even when empty; null until filter has run
     * with some text, and handed to the combined local and network search.
     */
    private List<DeliveryOrder> localFilteredOrders;

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // Every row uses the same layout; the entrance type value is passed through unchanged to
        // the holder.
        DeliveryOrderListViewHolder deliveryOrderListViewHolder = new DeliveryOrderListViewHolder(mContext, parent, R.layout.cn_delivery_order_list_item_new);
        deliveryOrderListViewHolder.setEntranceType(1);
        return deliveryOrderListViewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The header decision below compares each row's status with the previous row's status, so
        // it assumes rows with equal status sit next to each other.
        DeliveryOrder order = getList().get(position);
        if (holder instanceof DeliveryOrderListViewHolder) {
            DeliveryOrderListViewHolder oldHolder = (DeliveryOrderListViewHolder) holder;
            // Row 0 always gets a header, titled by its own status: unfinished gives the
            // to-deliver title and any other status gives the completed title.
            if (position == 0) {
                if (getList().get(0).getStatus() != DeliveryOrder.STATUS_UN_FINISH) {
                    oldHolder.showCategory(mContext.getString(R.string.cn_complete_delivery_1));
                } else {
                    oldHolder.showCategory(mContext.getString(R.string.cn_to_delivery_1));
                }
            } else {
                // From row 1 onward a header appears only where the status changes, and that
                // header always uses the completed title. Example: statuses [unfinished,
                // unfinished, finished] give the to-deliver header on row 0, none on row 1, and
                // the completed header on row 2.
                boolean theCategoryOfLastEqualsToThis = getList().get(position - 1).getStatus() == getList().get(position).getStatus();
                if (!theCategoryOfLastEqualsToThis) {
                    oldHolder.showCategory(mContext.getString(R.string.cn_complete_delivery_1));
                } else {
                    ((DeliveryOrderListViewHolder) holder).hideCategory();
                }
            }
            ((DeliveryOrderListViewHolder)holder).setData(order, position);
        }

    }

    public DeliveryOrderListAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * Pending-dispatch count kept in the data source; finishOrder decrements it and
     * onRequestFinished reports it to the SDK.
     */
    public int getOrdersToDispatchSize() {
        return mDeliveryOrderListDataSource.mOrdersToDispatchSize;
    }

    public Tip mTip;

    /**
     * Empty-state text, image and button are set before the base reset so they are in place if the
     * reset leaves the list empty.
     */
    @Override
    public void reset(boolean clearData) {
        showEmptyViews();
        super.reset(clearData);

    }

    /**
     * Logs a statistics hit, then sets up the empty state. Its button opens a confirm dialog, and
     * only the positive choice sends the no-data feedback to the server.
     */
    public void showEmptyViews() {
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "showEmptyView");
        setEmptyMsg(mContext.getString(R.string.cn_delivery_orders_empty_tip));
        setEmptyImageRes(R.drawable.cn_delivery_orders_empty);
        setEmptyButton(R.string.cn_delivery_orders_empty_button_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNDialog.Builder builder = DeliveryOrderListAdapter.this.createDialogBuilder(0,
                        mContext.getString(R.string.cn_delivery_orders_empty_dialog_title),
                        mContext.getString(R.string.cn_delivery_orders_empty_dialog_msg))
                        .setPositiveButton(R.string.cn_delivery_orders_empty_dialog_submit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DeliveryOrderListAdapter.this.updateFeedbackToServer();
                            }
                        })
                        .setNegativeButton(R.string.cn_cancel, null);
                CNDialog dialog = builder.create(R.layout.cn_custom_dialog_blue);

                dialog.show();
            }
        });
    }

    /**
     * Sends one fixed feedback record. The response is only used to show a success or failure
     * toast; nothing in the list changes.
     */
    private void updateFeedbackToServer() {
        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("method", "milavan.yima.feedback.save");
        params.put("feedback_type", "1");
        params.put("feedback_desc","派件无数据");

        JsonObjectRequest LKJsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_feedback_save_response", params, new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The Volley tag lets queued requests with the same tag be cancelled together, and
        // disabling the cache makes each submit reach the server.
        LKJsonObjectRequest.setTag("adapt_request");
        LKJsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(LKJsonObjectRequest);
    }

    @Override
    public boolean loadNext() {

        return super.loadNext();
    }

    /**
     * Filters only against the full order set in the data source, never against the list currently
     * shown. If that set is null or empty the call does nothing, and empty or blank-per-StringUtil
     * text restores the full set.
     */
    public void filter(String content) {
        if (mDeliveryOrderListDataSource.mEntireOrders == null || mDeliveryOrderListDataSource.mEntireOrders.getListData() == null
                || mDeliveryOrderListDataSource.mEntireOrders.getListData().length == 0) {
            return;
        }
        if (StringUtil.isEmpty(content)) {
            setResultList(mDeliveryOrderListDataSource.mEntireOrders);
            notifyCheckStateChanged();
        } else {
            ResultList<DeliveryOrder> mFilteredOrders = new ResultList<>();
            // The filtered result is marked as the end, so paging stops while a search result is
            // shown.
            mFilteredOrders.setIsEnd(true);
            List<DeliveryOrder> tempList = new ArrayList<>();
            for (DeliveryOrder o : mDeliveryOrderListDataSource.mEntireOrders.getListData()) {
                if (match(o, content)) {
                    tempList.add(o);
                }
            }
            if (tempList.size() > 0) {
                DeliveryOrder[] arr = new DeliveryOrder[tempList.size()];
                tempList.toArray(arr);
                mFilteredOrders.setListData(arr);
            } else {
                setEmptyMsg("搜索无结果");
                mFilteredOrders.setListData(null);
            }
            this.localFilteredOrders = tempList;
            setResultList(mFilteredOrders);
            notifyCheckStateChanged();
        }
    }


    /**
     * Starts a presenter with the query, the last local filter result (possibly null) and this
     * adapter, which implements IUpdateSearchHistoryAdapter.
     */
    public void filterWithLocalAndNetwork(String content) {
        DeliverySearchOrderPresenter deliverySearchOrderPresenter = new DeliverySearchOrderPresenter(mContext, content, localFilteredOrders, this);
        deliverySearchOrderPresenter.start();
    }

    @Override
    public void updateSearchHistoryOrders(ResultList<DeliveryOrder> orders) {
        if (orders.getListData() == null || orders.getListData().length < 1) {
            setEmptyMsg("搜索无结果");
        }
        setResultList(orders);
        notifyCheckStateChanged();
    }

    /**
     * Case-sensitive substring test checked in order on mail number, receiver name, then receiver
     * address; a null field is skipped and a null order never matches. Example: "12" matches mail
     * number "A1234".
     */
    private boolean match(DeliveryOrder order, String content) {
        boolean isMatch = false;
        if (order != null) {
            if (order.getMailNo() != null && order.getMailNo().contains(content)) {
                isMatch = true;
            } else if (order.getReceiverName() != null && order.getReceiverName().contains(content)) {
                isMatch = true;
            } else if (order.getReceiverAddress() != null && order.getReceiverAddress().contains(content)) {
                isMatch = true;
            }
        }
        return isMatch;
    }

    /**
     * Checks only orders that report canBeSelected and returns how many were checked in this call.
     * Orders already checked are counted again; the result is 0 when the list is empty.
     */
    public int selectAll() {
        int selectedCount = 0;
        if (!isEmpty()) {
            for (DeliveryOrder order : getList()) {
                if (order != null && order.canBeSelected()) {
                    order.setChecked(true);
                    selectedCount++;
                }
            }
            notifyDataSetChanged();
        }
        return selectedCount;
    }

    public void cancelSelectAll() {
        if (!isEmpty()) {
            for (DeliveryOrder order : getList()) {
                if (order != null) {
                    order.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The selectable count here counts orders that can send SMS, while the selected count includes
     * every checked order whichever flag it has.
     */
    public CheckState getCurrentCheckState() {
        CheckState checkState = new CheckState();
        for (DeliveryOrder order : getList()) {
            if (order != null) {
                if (order.canSendSMS()) {
                    checkState.canBeSelectedCount++;
                }
                if (order.isChecked()) {
                    checkState.selectedCount++;
                }
            }
        }
        return checkState;
    }

    /**
     * Finishes the first order with this id in the shown list: it is removed from the adapter and
     * moved from the to-deliver list to the completed list, and counters are updated. An empty id
     * does nothing, and an unknown id still rebuilds the full set below.
     */
    public void finishOrder(String orderId, boolean needNotify) {
        if (StringUtil.isEmpty(orderId)) {
            return;
        }
        for (DeliveryOrder o : getList()) {
            if (o != null && orderId.equals(o.getOrderId())) {

                removeItem(o);

                String giftLabel = null;
                String labelString = null;
                if (o.getOrderLabel() != null) {
                    try {
                        // The order label is JSON; if parsing throws, the error is logged and the
                        // gift label stays null.
                        OrderLabel orderLabel = JSON.parseObject(o.getOrderLabel(), OrderLabel.class);
                        giftLabel = orderLabel.getType();
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }

                if (o.receiverLabelList != null && o.receiverLabelList.labels != null && o.receiverLabelList.labels.size() > 0) {
                    labelString = o.receiverLabelList.labels.get(0);
                }
                // A labelled order is one with an expire label, a gift label type, or a first
                // receiver label; finishing it moves one count from the undone label counter to
                // the completed one.
                if(!TextUtils.isEmpty(o.getExpireLabel()) || !TextUtils.isEmpty(giftLabel) || !TextUtils.isEmpty(labelString)){
                    mDeliveryOrderListDataSource.undoLabelNum--;
                    mDeliveryOrderListDataSource.completeLabelNum++;
                }

                mDeliveryOrderListDataSource.toDeliveryOrderList.remove(o);
                o.setStatus(DeliveryOrder.STATUS_FINISH);
                // Keeps the pending-dispatch counter from going below zero when counts and lists
                // disagree.
                if (mDeliveryOrderListDataSource.mOrdersToDispatchSize >= 1) {
                    mDeliveryOrderListDataSource.mOrdersToDispatchSize--;
                }
                mDeliveryOrderListDataSource.mCompletedOrdersSize++;
                mDeliveryOrderListDataSource.completeOrderList.add(o);
                break;
            }
        }
        if (needNotify) {
            notifyDataSetChanged();
        }
        // Only the tab data source has a tab manager, so only then are the three counts pushed to
        // the tabs; the fourth argument is passed as a fixed 0.
        if (mDeliveryOrderListDataSource instanceof DeliveryOrderTabListDataSource) {
            ((DeliveryOrderTabListDataSource) mDeliveryOrderListDataSource).tabChangeManager.setOrderCount(
                    mDeliveryOrderListDataSource.mOrdersToDispatchSize, mDeliveryOrderListDataSource.mServiceOrderSize, mDeliveryOrderListDataSource.mCompletedOrdersSize, 0);
        }

        // Rebuilds the full order set without every entry carrying this id and without null
        // entries. Example: [A, B, null, A] finishing A leaves [B]; when nothing remains the data
        // is set to null.
        List<DeliveryOrder> tempList = new ArrayList<>();
        if (mDeliveryOrderListDataSource.mEntireOrders.getListData() != null) {
            for (DeliveryOrder o : mDeliveryOrderListDataSource.mEntireOrders.getListData()) {
                if (o != null && !orderId.equals(o.getOrderId())) {
                    tempList.add(o);
                }
            }
        }
        if (tempList.size() > 0) {
            DeliveryOrder[] arr = new DeliveryOrder[tempList.size()];
            tempList.toArray(arr);
            mDeliveryOrderListDataSource.mEntireOrders.setListData(arr);
        } else {
            mDeliveryOrderListDataSource.mEntireOrders.setListData(null);
        }
    }

    /**
     * Finishes each id without notifying, then refreshes once for the whole batch.
     */
    @Override
    public void finishOrders(ArrayList<String> finishedOrders) {
        int size = finishedOrders.size();
        for (int i = 0; i < size; i++) {
            finishOrder(finishedOrders.get(i), false);
        }
        notifyDataSetChanged();
    }

    /**
     * Fetches the given orders again from the server and merges selected fields into the lists;
     * null or empty input sends nothing, which also keeps getSpecifiedOrderParams from receiving
     * an empty array.
     */
    public void updateOrders(String[] orderIds) {
        if (orderIds == null || orderIds.length == 0) {
            return;
        }
        JsonObjectRequest LKJsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                "milavan_yima_dispatch_list_specified_get_response", getSpecifiedOrderParams(orderIds), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {

                ResultList<DeliveryOrder> orderList = null;

                // The list object is parsed first; if it also holds a daily dispatch item array,
                // that array replaces its list data. A parse exception is printed and whatever was
                // built so far, possibly null, still goes to mergeOrders, which ignores null.
                if (response!=null&&response.has("doc_dispatch_item_list")) {
                    try {

                        orderList = JSON.parseObject(response.getJSONObject("doc_dispatch_item_list").toString(), new TypeReference<ResultList<DeliveryOrder>>() {
                        });
                        if(response.has("doc_dispatch_item_list") && (response.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")))
                        {
                            List<DeliveryOrder> orderLists = JSON.parseArray(response.getJSONObject("doc_dispatch_item_list").
                                    getJSONArray("doc_daily_dispatch_item").toString(),DeliveryOrder.class);
                            orderList.setListData(orderLists.toArray(new DeliveryOrder[orderLists.size()]));
                        }
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
                mergeOrders(orderList);
            }

            // A failed request is ignored, so the shown orders keep their old values.
            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {

            }
        });
        LKJsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(LKJsonObjectRequest);
    }

    /**
     * Applies each returned order with a non-blank id to both the shown list and the full set,
     * then refreshes the view once.
     */
    private void mergeOrders(ResultList<DeliveryOrder> orderList) {
        if (orderList == null || orderList.getListData() == null || orderList.getListData().length == 0) {
            return;
        }
        for (DeliveryOrder order : orderList.getListData()) {
            if (order != null && StringUtil.isNotBlank(order.getOrderId())) {
                modifyCurrentList(order);
                modifyEntireList(order);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only the SMS permission, notification count, prompt and last SMS status onto the
     * first shown order with the same id; all other fields are left as they were.
     */
    private void modifyCurrentList(DeliveryOrder updatedOrder) {
        if (getList() == null || getList().size() == 0) {
            return;
        }
        for (DeliveryOrder order : getList()) {
            if (order != null && updatedOrder.getOrderId().equals(order.getOrderId())) {
                order.setCanSendMessage(updatedOrder.isCanSendMessage());
                order.setNotificationCount(updatedOrder.getNotificationCount());
                order.setPrompt(updatedOrder.getPrompt());
                order.setLastSmsStatus(updatedOrder.getLastSmsStatus());
                return;
            }
        }
    }

    /**
     * Same four-field copy as modifyCurrentList, applied to the first matching order in the data
     * source's full set.
     */
    private void modifyEntireList(DeliveryOrder updatedOrder) {
        if (mDeliveryOrderListDataSource.mEntireOrders == null || mDeliveryOrderListDataSource.mEntireOrders.getListData() == null || mDeliveryOrderListDataSource.mEntireOrders.getListData().length == 0) {
            return;
        }
        for (DeliveryOrder order : mDeliveryOrderListDataSource.mEntireOrders.getListData()) {
            if (order != null && updatedOrder.getOrderId().equals(order.getOrderId())) {
                order.setCanSendMessage(updatedOrder.isCanSendMessage());
                order.setNotificationCount(updatedOrder.getNotificationCount());
                order.setPrompt(updatedOrder.getPrompt());
                order.setLastSmsStatus(updatedOrder.getLastSmsStatus());
                return;
            }
        }
    }

    /**
     * Joins the ids with commas and drops the trailing comma. Example: ["7", "9"] becomes "7,9,",
     * then "7,9"; an empty array would make the deletion index -1 and throw.
     */
    private TreeMap<String, String> getSpecifiedOrderParams(String[] orderIds) {
        TreeMap<String, String> params = new TreeMap<>();

        params.put("method", "milavan.yima.dispatch.list.specified.get");

        StringBuilder orderIdSString = new StringBuilder();
        for (String s : orderIds) {
            orderIdSString.append(s);
            orderIdSString.append(",");
        }
        orderIdSString.deleteCharAt(orderIdSString.length() - 1);
        params.put("order_ids", orderIdSString.toString());
        return params;
    }

    /**
     * Returns null when the list is null or empty, and an empty list when rows exist but none is
     * checked.
     */
    public ArrayList<String> getSelectedOrders() {
        ArrayList<String> arrayList = null;
        if (getList() != null && getList().size() != 0) {
            arrayList = new ArrayList<>();
            for (DeliveryOrder order : getList()) {
                if (order != null && order.isChecked()) {
                    arrayList.add(order.getOrderId());
                }
            }
        }
        return arrayList;
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    /**
     * After each load, listeners are told the check state may have changed, unless isNeedNotify
     * says otherwise, and the SDK is given the current pending-dispatch count.
     */
    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        if (isNeedNotify()) {
            notifyCheckStateChanged();
        }
        int mOrdersToDispatchSize = getOrdersToDispatchSize();
        CourierSDK.instance().notifyOrderNumberChanged(mOrdersToDispatchSize);

    }

    /**
     * Hook that lets a subclass suppress the check-state broadcast after loads; here it always
     * allows it.
     */
    protected boolean isNeedNotify() {
        return true;
    }

    /**
     * The intent carries no extras, so receivers must query the adapter, for example through
     * getCurrentCheckState, for the new counts.
     */
    private void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        mContext.sendBroadcast(intent);
    }

    @Override
    protected int getFooterViewCount() {
        // Exactly one footer row is shown when the list has items; none when it is null or empty.
        return getList() == null || getList().size() == 0 ? 0 : 1;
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
     * Each call creates and stores a new data source, replacing the previous one and all of its
     * lists and counters.
     */
    @Override
    public VolleyLoader getNetworkLoader() {
        mDeliveryOrderListDataSource = new DeliveryOrderListDataSource();
        return mDeliveryOrderListDataSource;
    }

    public CNDialog.Builder createDialogBuilder(int iconId, String title, String content) {
        return new CNDialog.Builder(mContext)
                .setTitleIcon(iconId)
                .setTitle(title)
                .setMessage(content);
    }


    public void setOrderRemoveListener(OrderRemoveListener orderRemoveListener) {
        this.orderRemoveListener = orderRemoveListener;
    }

    /**
     * Callback type stored through setOrderRemoveListener; its single method carries no arguments.
     */
    public static interface OrderRemoveListener {
        void onItemRemoved();
    }
}
