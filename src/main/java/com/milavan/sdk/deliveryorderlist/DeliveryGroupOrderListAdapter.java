/*
 * Backs a grouped list of delivery orders. A data source created in getNetworkLoader loads pages
 * and holds the full order set, the current tab index and the label counters, and the bind methods
 * read that shared state to draw order rows, group headers and dividers. Users check orders one at
 * a time, by group or all at once, and each group header's check mark follows from how many of
 * that group's orders are checked. Finishing orders removes them from both the shown list and the
 * full set, moves the label counters and rebuilds the tab result; a network call can later refresh
 * the messaging fields of chosen orders in both lists. Local text filtering works over the full
 * set, and changes to what is shown are announced by a broadcast so other screens can read the
 * check state again.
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
import com.milavan.sdk.common.base.adapter.DividerWithDescItem;
import com.milavan.sdk.common.base.adapter.IGroupItem;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.NetworkLoader;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.GroupItemModel;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.module.OrderReadStatus;
import com.milavan.sdk.util.DeliveryReadStatusManager;
import com.milavan.sdk.util.OrderTagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Items in the list are a mix of DeliveryOrder rows, group headers (IGroupItem / GroupItemModel)
 * and divider items, so most methods walk getList() and act only on the kind they need.
 */
public class DeliveryGroupOrderListAdapter extends ListRecyclerViewAdapter<IOrderItem> implements CanFinishOrderAdapter, IUpdateSearchHistoryAdapter {

    /**
     * This class assigns the field only in getNetworkLoader, so methods that read currentIndex,
     * the label counters, mEntireOrders or groupIdList depend on that call having happened first.
     */
    protected DeliveryOrderGroupListDataSource dataSource;

    /**
     * Read-action values queued through DeliveryReadStatusManager by uploadTag; uploadTag decides
     * which one an order gets.
     */
    public static final int STATUS_ORDER_HAS_READ = 1;
    public static final int STATUS_USER_HAS_READ = 2;

    private static final String TAG = "DeliveryGroupOrderTabListAdapter";

    public Tip mTip;
    /**
     * Tag keys registered with OrderTagManager in the constructor and later passed to its upload
     * calls.
     */
    private String TAG_MSG = "DELIVERY_USER_MSG_TAG";
    private String TAG_COMPLAIN = "DELIVERY_COMPLAIN_TAG";

    private Activity mContext;
    private GroupSelectedListener selectedListener;

    private QueryLockerListener queryLockerListener;

    /**
     * Registers both tag keys up front, so they are registered before any row bind uploads under
     * them.
     */
    public DeliveryGroupOrderListAdapter(Activity context) {
        this.mContext = context;
        OrderTagManager.getInstance().register(TAG_MSG);
        OrderTagManager.getInstance().register(TAG_COMPLAIN);
    }

    @Override
    public boolean loadNext() {
        return super.loadNext();
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        // Every order row uses this one layout; group headers and dividers get their own holders
        // from the other create methods.
        final DeliveryOrderListViewHolder zt = new DeliveryOrderListViewHolder(mContext, parent, R.layout.cn_delivery_order_list_item_new);
        zt.setEntranceType(1);
        return zt;
    }

    /**
     * Matches from the last non-empty filter call, handed to the search presenter by
     * filterWithLocalAndNetwork; null until such a call.
     */
    private List<DeliveryOrder> localFilteredOrders;

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, final int position) {
        // The item is cast before the holder type is checked, so this path expects an order at
        // every position it is called for.
        DeliveryOrder item = (DeliveryOrder) this.getList().get(position);
        if (holder instanceof DeliveryOrderListViewHolder) {
            final DeliveryOrderListViewHolder zt = (DeliveryOrderListViewHolder) holder;
            // In search mode a category caption marks the start of each status block. Row 0 shows
            // the caption for its own status, and a later row shows the completed caption only
            // where an unfinished order is followed by one that is not. Example: statuses
            // [unfinished, unfinished, finished] put the to-deliver caption on row 0 and the
            // completed caption on row 2. This gives one caption per block only when unfinished
            // orders come first.
            if (isSearchMode()) {
                if (position == 0) {
                    if (((DeliveryOrder) getList().get(0)).getStatus() != DeliveryOrder.STATUS_UN_FINISH) {
                        zt.showCategory(mContext.getString(R.string.cn_complete_delivery_1));
                    } else {
                        zt.showCategory(mContext.getString(R.string.cn_to_delivery_1));
                    }
                } else {
                    final boolean isFirstComplete = ((DeliveryOrder) getList().get(position - 1)).getStatus() == DeliveryOrder.STATUS_UN_FINISH && ((DeliveryOrder) getList().get(position)).getStatus() != DeliveryOrder.STATUS_UN_FINISH;
                    if (isFirstComplete) {
                        zt.showCategory(mContext.getString(R.string.cn_complete_delivery_1));
                    } else {
                        zt.hideCategory();
                    }
                }
                zt.relayoutTags();
            }
            // setData gets the tab index along with the item, and uploadTag runs on every bind,
            // not only the first.
            zt.setData(item, position, dataSource.currentIndex);
            uploadTag(item, position);
            // The bottom divider is hidden when the next item is a group header or a
            // divider-with-description item, and always shown on the last row.
            if (position < this.getList().size() - 1) {
                IOrderItem nextItem = this.getList().get(position + 1);
                if (nextItem != null && (nextItem instanceof IGroupItem || nextItem instanceof DividerWithDescItem)) {
                    zt.hideDividerView();
                } else {
                    zt.showDividerView();
                }
            } else {
                zt.showDividerView();
            }

            // Only the first row of tab index 2 gets a top divider. Every other row hides it
            // explicitly, which matters because RecyclerView reuses holders.
            if (position == 0 && dataSource.currentIndex == 2) {
                zt.showTopDividerView();
            } else {
                zt.hideTopDeviderView();
            }

            // The check view is hidden in search mode; nothing here shows it again for normal
            // mode.
            if (isSearchMode()) {
                zt.hideCheckView();
            }
        }
    }

    @Override
    protected void onBindDividerDescViewHolder(BaseViewHolder holder) {
        if (holder instanceof DividerDescItemViewHolder) {
            DividerDescItemViewHolder dh = (DividerDescItemViewHolder) holder;
            // Every divider-with-description item shows the same signed-orders caption.
            dh.setDesc(mContext.getString(R.string.cn_signed_order));
        }
    }

    @Override
    protected BaseViewHolder onCreateDividerViewHolder(Context context, ViewGroup parent) {
        return new DividerItemViewHolder(context, parent, R.layout.cn_divider_item);
    }

    @Override
    protected BaseViewHolder onCreateDividerDescViewHolder(Context context, ViewGroup parent) {
        return new DividerDescItemViewHolder(context, parent, R.layout.cn_divider_desc_item);
    }

    /**
     * Two independent steps. First, an order with either read flag unset is queued as read, with
     * STATUS_ORDER_HAS_READ (1) when the user word is already read or empty, and
     * STATUS_USER_HAS_READ (2) otherwise. Example: an unread order with an unread user word gives
     * 2, and an unread order with no user word gives 1. Second, a single tag upload: the
     * user-message tag when a user word exists, otherwise the complaint tag when the receiver has
     * at least one label.
     */
    private void uploadTag(DeliveryOrder data, int pos) {
        if (!data.isOrderRead() || !data.isUserWordRead()) {
            OrderReadStatus status = new OrderReadStatus();
            int findStatus = data.isUserWordRead() || TextUtils.isEmpty(data.getUserWord()) ? STATUS_ORDER_HAS_READ : STATUS_USER_HAS_READ;
            status.setOrder_id(data.getOrderId());
            status.setRead_action(findStatus);
            DeliveryReadStatusManager.getInstance().add(status, pos);
        }
        if (!TextUtils.isEmpty(data.getUserWord())) {
            OrderTagManager.getInstance().upload(data, TAG_MSG, "Page_CNDDeliverSDK_PackageList", "SMSordershow");
        }else if(data.receiverLabelList != null && data.receiverLabelList.labels != null && data.receiverLabelList.labels.size() > 0) {
            OrderTagManager.getInstance().upload(data, TAG_COMPLAIN, "Page_CNDDeliverSDK_PackageList", "customercomplaint");
        }
    }

    /**
     * Returns the data source's undoLabelNum counter, which finishOrder lowers and
     * onRequestFinished reports to the SDK.
     */
    public int getOrdersToDispatchSize() {
        return dataSource.undoLabelNum;
    }

    @Override
    public void reset(boolean needShowFooterLoading) {
        showEmptyViews();
        super.reset(needShowFooterLoading);
    }

    @Override
    public NetworkLoader getNetworkLoader() {
        dataSource = new DeliveryOrderGroupListDataSource(isSearchMode());
        return dataSource;
    }

    @Override
    protected BaseViewHolder onCreateGroupItemViewHolder(Context context, ViewGroup parent) {
        GroupItemViewHolder groupItemViewHolder = new GroupItemViewHolder(context, parent, R.layout.cn_group_item);
        // Checking a header checks the group's selectable orders and reports how many were newly
        // checked. Unchecking reports the newly unchecked number as a negative value, so the
        // listener can add it to a running total.
        groupItemViewHolder.addGroupSelectListener(new GroupSelectListener() {
            @Override
            public void onGroupSelect(String groupId) {
                int selected = setGroupSelected(true, groupId);
                if (selectedListener != null) {
                    selectedListener.onGroupSelected(selected);
                }
            }

            @Override
            public void onCancelGroupSelect(String groupId) {
                int selected = setGroupSelected(false, groupId);
                if (selectedListener != null) {
                    selectedListener.onGroupSelected(-selected);
                }
            }
        });
        return groupItemViewHolder;
    }

    @Override
    protected void onBindGroupViewHolder(BaseViewHolder holder, int position) {
        GroupItemViewHolder groupItemViewHolder = (GroupItemViewHolder) holder;
        // At header positions the item found must be a GroupItemModel; it is drawn together with
        // the current tab index.
        groupItemViewHolder.setData((GroupItemModel) findItemByPosition(position), dataSource.currentIndex);
    }

    /**
     * Removes one finished order from the shown list, updates the label counters and tells the
     * data source. It then rebuilds the full order set without that order and reloads the tab
     * result. Passing false for neetToNotify lets callers batch several removals under one
     * refresh.
     */
    public void finishOrder(String orderId, boolean neetToNotify) {
        if (StringUtil.isEmpty(orderId)) {
            return;
        }
        // Only the first matching order is removed, and the loop ends right after removeItem so it
        // does not keep walking the list it just changed.
        for (IOrderItem item : getList()) {
            if (item != null && item instanceof DeliveryOrder) {
                if (orderId.equals(((DeliveryOrder) item).getOrderId())) {
                    removeItem(item);
                    DeliveryOrder temp = (DeliveryOrder) item;
                    String orderTypeLabel = null;
                    String receiverTypeLabel = null;
                    // The order label is JSON; a parse failure is logged and treated as having no
                    // type label.
                    if(temp.getOrderLabel() != null) {
                        try {
                            OrderLabel orderLabel = JSON.parseObject(temp.getOrderLabel(), OrderLabel.class);
                            orderTypeLabel = orderLabel.getType();
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                    
                    if(temp.receiverLabelList != null && temp.receiverLabelList.labels != null && temp.receiverLabelList.labels.size() > 0) {
                        receiverTypeLabel = temp.receiverLabelList.labels.get(0);
                    }
                    // An order counts as labelled if it has an expire label, an order type or a
                    // first receiver label. Finishing such an order moves one from undoLabelNum to
                    // completeLabelNum; for example, undo 5 and complete 2 become 4 and 3.
                    if (!TextUtils.isEmpty(temp.getExpireLabel()) || !TextUtils.isEmpty(orderTypeLabel) || !TextUtils.isEmpty(receiverTypeLabel)) {
                        dataSource.undoLabelNum -= 1;
                        dataSource.completeLabelNum += 1;
                    }
                    dataSource.finishOrder(temp);
                    break;
                }
            }
        }
        if (neetToNotify) {
            notifyDataSetChanged();
        }

        // The full set is rebuilt whether or not the order was shown, dropping every entry with
        // that id. An empty result is stored as null rather than as an empty array.
        List<DeliveryOrder> tempList = new ArrayList<DeliveryOrder>();
        if (dataSource.mEntireOrders.getListData() != null) {
            for (IOrderItem item : dataSource.mEntireOrders.getListData()) {
                if (item != null && item instanceof DeliveryOrder) {
                    if (!orderId.equals(((DeliveryOrder) item).getOrderId())) {
                        tempList.add((DeliveryOrder) item);
                    }
                }
            }
        }

        if (tempList.size() > 0) {
            DeliveryOrder[] temp = new DeliveryOrder[tempList.size()];
            tempList.toArray(temp);
            dataSource.mEntireOrders.setListData(temp);
        } else {
            dataSource.mEntireOrders.setListData(null);
        }
        // refreshTab fills a fresh result from the data source's state, and that result then
        // replaces the tab's items.
        ResultList<IOrderItem> result = new ResultList<IOrderItem>();
        dataSource.refreshTab(result);
        setTabResultList(result);
    }

    @Override
    public void finishOrders(ArrayList<String> orderIds) {
        // Each removal skips its own notify so that one notifyDataSetChanged covers the batch,
        // though each call still rebuilds the full set and the tab result.
        for (int i = 0, size = orderIds.size(); i < size; i++) {
            finishOrder(orderIds.get(i), false);
        }
        notifyDataSetChanged();
    }

    public void showEmptyViews() {
        // Records a statistic hit every time it runs, which includes every reset.
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "showEmptyView");
        setEmptyMsg(mContext.getString(R.string.cn_delivery_orders_empty_tip));
        setEmptyImageRes(R.drawable.cn_delivery_orders_empty);
        // The empty-state button asks for confirmation before sending feedback; cancel only closes
        // the dialog.
        setEmptyButton(R.string.cn_delivery_orders_empty_button_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNDialog.Builder builder = createDialogBuilder(0, mContext.getString(R.string.cn_delivery_orders_empty_dialog_title), mContext.getString(R.string.cn_delivery_orders_empty_dialog_msg))
                        .setPositiveButton(R.string.cn_delivery_orders_empty_dialog_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateFeedbackToServer();
                    }
                }).setNegativeButton(R.string.cn_cancel, null);
                CNDialog dialog = builder.create(R.layout.cn_custom_dialog_blue);
                dialog.show();
            }
        });
    }

    /**
     * Shared builder with the icon, title and message already set; callers add buttons and pick a
     * layout before create.
     */
    public CNDialog.Builder createDialogBuilder(int titleIconResId, String title, String message) {
        return new CNDialog.Builder(mContext)
                .setTitleIcon(titleIconResId)
                .setTitle(title)
                .setMessage(message);
    }

    private void updateFeedbackToServer() {
        // TreeMap keeps the parameters ordered by key.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.feedback.save");
        params.put("feedback_type", "1");
        params.put("feedback_desc", "派件无数据");
        JsonObjectRequest jsObjRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_feedback_save_response", params, new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject jsonObject) {
                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The tag lets queued requests be cancelled as a group through Volley's cancelAll. Caching
        // is off so each submit reaches the server.
        jsObjRequest.setTag("adapt_request");
        jsObjRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsObjRequest);
    }

    /**
     * Fetches fresh data for the given orders and copies their messaging fields into the matching
     * loaded orders. A null or empty array sends nothing, which also keeps getSpecifiedOrderParams
     * from joining an empty list.
     */
    public void updateOrders(String[] orderIds) {
        if (orderIds == null || orderIds.length == 0) {
            return;
        }
        JsonObjectRequest jsObjRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_list_specified_get_response", getSpecifiedOrderParams(orderIds), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject jsonObject) {
                ResultList<DeliveryOrder> newItems = null;
                // The response is read in two steps: the whole object is parsed into a ResultList,
                // then, if the nested daily item array exists, its parsed orders replace the list
                // data. Any parse error is printed and newItems may stay null, which mergeOrders
                // ignores.
                if (jsonObject != null && jsonObject.has("doc_dispatch_item_list")) {
                    try {
                        newItems = JSON.parseObject(jsonObject.getJSONObject("doc_dispatch_item_list").toString(),
                                new TypeReference<ResultList<DeliveryOrder>>() {
                                });
                        if (jsonObject.has("doc_dispatch_item_list")
                                && jsonObject.getJSONObject("doc_dispatch_item_list").has("doc_daily_dispatch_item")) {
                            List<DeliveryOrder> list = JSON.parseArray(jsonObject.getJSONObject("doc_dispatch_item_list").
                                            getJSONArray("doc_daily_dispatch_item").toString(),
                                    DeliveryOrder.class);
                            newItems.setListData(list.toArray(new DeliveryOrder[list.size()]));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mergeOrders(newItems);
            }

            // A failed request leaves the loaded orders unchanged.
            @Override
            public void onResponseFailed(SimpleMsg msg) {

            }
        });
        jsObjRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsObjRequest);
    }

    /**
     * Joins the ids with commas and drops the trailing one, so {"A","B"} gives "A,B". At least one
     * id is needed, or the trailing-comma delete has nothing to remove.
     */
    private TreeMap<String, String> getSpecifiedOrderParams(String[] orderIds) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "milavan.yima.dispatch.list.specified.get");
        StringBuilder sb = new StringBuilder();
        for (String id : orderIds) {
            sb.append(id).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        params.put("order_ids", sb.toString());
        return params;
    }

    /**
     * Each returned order with a non-blank id is applied to both the shown list and the full set,
     * so a later filter or finish rebuilds from updated orders. One refresh follows the whole
     * batch.
     */
    private void mergeOrders(ResultList<DeliveryOrder> newItems) {

        if (newItems == null || newItems.getListData() == null || newItems.getListData().length == 0) {
            return;
        }

        for (DeliveryOrder newItem : newItems.getListData()) {
            if (newItem != null && StringUtil.isNotBlank(newItem.getOrderId())) {
                modifyCurrentList(newItem);
                modifyEntireList(newItem);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only the send-message flag, notification count, prompt and last SMS status onto the
     * first order with the same id; all other fields keep their loaded values.
     */
    private void modifyCurrentList(DeliveryOrder newItem) {
        if (getList() == null || getList().size() == 0) {
            return;
        }
        for (Object object : getList()) {
            if (object != null && object instanceof DeliveryOrder) {
                DeliveryOrder item = (DeliveryOrder) object;
                if (newItem.getOrderId().equals(item.getOrderId())) {
                    item.setCanSendMessage(newItem.isCanSendMessage());
                    item.setNotificationCount(newItem.getNotificationCount());
                    item.setPrompt(newItem.getPrompt());
                    item.setLastSmsStatus(newItem.getLastSmsStatus());
                    break;
                }
            }
        }
    }

    /**
     * The same four-field copy as modifyCurrentList, done against the data source's full set,
     * which filter and finishOrder rebuild from.
     */
    private void modifyEntireList(DeliveryOrder newItem) {
        if (dataSource.mEntireOrders == null || dataSource.mEntireOrders.getListData() == null || dataSource.mEntireOrders.getListData().length == 0) {
            return;
        }
        for (IOrderItem object : dataSource.mEntireOrders.getListData()) {
            if (object != null && object instanceof DeliveryOrder) {
                DeliveryOrder item = (DeliveryOrder) object;
                if (newItem.getOrderId().equals(item.getOrderId())) {
                    item.setCanSendMessage(newItem.isCanSendMessage());
                    item.setNotificationCount(newItem.getNotificationCount());
                    item.setPrompt(newItem.getPrompt());
                    item.setLastSmsStatus(newItem.getLastSmsStatus());
                    break;
                }
            }
        }
    }

    /**
     * Filters the full set, not the shown list. Empty text restores the full set; otherwise an
     * order matches when its mail number, receiver name or address contains the text. The result
     * is marked as ended, remembered for filterWithLocalAndNetwork and shown. With no match, the
     * empty message changes and the list data is null. When the full set is empty, nothing changes
     * at all.
     */
    public void filter(String searchContent) {

        if (dataSource.mEntireOrders == null || dataSource.mEntireOrders.getListData() == null || dataSource.mEntireOrders.getListData().length == 0) {
            return;
        }

        if (StringUtil.isEmpty(searchContent)) {
            setResultList(dataSource.mEntireOrders);
            notifyCheckStateChanged();
        } else {
            ResultList<IOrderItem> mFilteredOrders = new ResultList<IOrderItem>();
            mFilteredOrders.setIsEnd(true);
            List<DeliveryOrder> tempList = new ArrayList<DeliveryOrder>();
            for (IOrderItem object : dataSource.mEntireOrders.getListData()) {
                if (object instanceof DeliveryOrder && match((DeliveryOrder) object, searchContent)) {
                    tempList.add((DeliveryOrder) object);
                }
            }
            if (tempList.size() > 0) {
                DeliveryOrder[] temp = new DeliveryOrder[tempList.size()];
                tempList.toArray(temp);
                mFilteredOrders.setListData(temp);
            } else {
                setEmptyMsg("搜索无结果");
                mFilteredOrders.setListData(null);
            }
            // Stored even when empty, so a later combined search starts from an empty local list
            // rather than null.
            localFilteredOrders = tempList;
            setResultList(mFilteredOrders);
            notifyCheckStateChanged();
        }
    }
    
    public void filterWithLocalAndNetwork(String searchContent){
        // Uses the matches of the last filter call and passes this adapter to the presenter.
        DeliverySearchOrderPresenter deliverySearchOrderPresenter = new DeliverySearchOrderPresenter(mContext, searchContent, localFilteredOrders,this);
        deliverySearchOrderPresenter.start();
    }


    /**
     * The broadcast carries no extras, so receivers have to read the state back, for example
     * through getCurrentCheckState.
     */
    protected void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        mContext.sendBroadcast(intent);
    }

    /**
     * Case-sensitive substring test using String.contains, with null fields skipped. Example: the
     * text "123" matches the mail number "A12345".
     */
    private boolean match(DeliveryOrder item, String searchTxt) {
        boolean result = false;

        if (item != null) {
            if (item.getMailNo() != null && item.getMailNo().contains(searchTxt)) {
                result = true;
            } else if (item.getReceiverName() != null
                    && item.getReceiverName().contains(searchTxt)) {
                result = true;
            } else if (item.getReceiverAddress() != null
                    && item.getReceiverAddress().contains(searchTxt)) {
                result = true;
            }

        }

        return result;
    }

    /**
     * Checks every selectable order and counts them per poiId. It then checks a group header only
     * when that count equals the group's toDispatchCount on tab 0, or its completeCount on other
     * tabs. Example: a group with toDispatchCount 3 and three selectable orders shown gets its
     * header checked; with only two shown it stays unchecked. Returns the number of orders
     * checked, including ones that were already checked.
     */
    public int selectAll() {
        int count;
        if (isEmpty()) {
            count = 0;
        } else {
            HashMap<String, Integer> groupIdSelectMap = new HashMap<String, Integer>();
            count = 0;
            for (IOrderItem item : getList()) {
                if (item != null && item instanceof DeliveryOrder) {
                    if (((DeliveryOrder) item).canBeSelected()) {
                        count++;
                        if (groupIdSelectMap.get(((DeliveryOrder) item).getPoiId()) == null) {
                            groupIdSelectMap.put(((DeliveryOrder) item).getPoiId(), 1);
                        } else {
                            groupIdSelectMap.put(((DeliveryOrder) item).getPoiId(), groupIdSelectMap.get(((DeliveryOrder) item).getPoiId()) + 1);
                        }
                        item.setChecked(true);
                    }
                }
            }
            for (IOrderItem item : getList()) {
                if (item != null && item instanceof IGroupItem) {
                    if (groupIdSelectMap.containsKey(((GroupItemModel) item).groupId)) {
                        // The map value is unboxed for the comparison with the int count, so this
                        // compares numbers.
                        if (groupIdSelectMap.get(((GroupItemModel) item).groupId) == (dataSource.currentIndex == 0 ? ((GroupItemModel) item).toDispatchCount : ((GroupItemModel) item).completeCount)) {
                            item.setChecked(true);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
        return count;
    }

    /**
     * Counts only orders whose checked state actually changes, matching poiId to groupId while
     * ignoring case. Example: in a group of four selectable orders with one already checked,
     * selecting returns 3, and unselecting afterwards returns 4.
     */
    protected int setGroupSelected(boolean selected, String groupId) {
        int count = 0;
        for (IOrderItem item : getList()) {
            if (item != null && item instanceof DeliveryOrder) {
                if (((DeliveryOrder) item).canBeSelected() && ((DeliveryOrder) item).getPoiId().equalsIgnoreCase(groupId)
                        && ((DeliveryOrder) item).isChecked() != selected) {
                    count++;
                    item.setChecked(selected);
                }
            }
        }
        notifyDataSetChanged();
        return count;
    }

    /**
     * Unchecks every non-null item, group headers included, not only orders.
     */
    public void cancelSelectAll() {
        if (!isEmpty()) {
            for (IOrderItem item : getList()) {
                if (item != null) {
                    item.setChecked(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * canBeSelectedCount counts selectable orders, minus finished ones in search mode.
     * selectedCount counts every checked order, selectable or not. A poiId stays in
     * selectedGroupSet only if no order in the list with that id, ignoring case, is unchecked.
     */
    public CheckState getCurrentCheckState(boolean isSearchMode) {
        CheckState checkState = new CheckState();
        checkState.selectedGroupSet = new HashSet<String>();
        for (IOrderItem item : getList()) {
            if (item != null && item instanceof DeliveryOrder) {
                DeliveryOrder temp = (DeliveryOrder) item;
                if (temp.canBeSelected()) {
                    checkState.canBeSelectedCount++;
                    if (isSearchMode && temp.getStatus() != DeliveryOrder.STATUS_UN_FINISH) {
                        checkState.canBeSelectedCount--;
                    }
                }
                if (temp.isChecked()) {
                    checkState.selectedCount++;
                    checkState.selectedGroupSet.add(((DeliveryOrder) item).getPoiId());
                }
            }
        }
        // Removing through the iterator is what allows entries to be dropped from the set while
        // walking it.
        for (Iterator<String> iterator = checkState.selectedGroupSet.iterator(); iterator.hasNext(); ) {
            String groupId = iterator.next();
            for (IOrderItem itemTemp : getList()) {
                if (itemTemp != null && itemTemp instanceof DeliveryOrder) {
                    if (((DeliveryOrder) itemTemp).getPoiId().equalsIgnoreCase(groupId) && !((DeliveryOrder) itemTemp).isChecked()) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return checkState;
    }

    /**
     * Header check marks follow the set exactly: a header is checked if its groupId is present as
     * an exact match, and unchecked otherwise. This method does not refresh the view.
     */
    public void refreshGroupCheckState(CheckState checkState) {
        if (checkState == null || checkState.selectedGroupSet == null) {
            return;
        }
        for (IOrderItem item : getList()) {
            if (item != null && item instanceof GroupItemModel) {
                if (checkState.selectedGroupSet.contains(((GroupItemModel) item).groupId)) {
                    item.setChecked(true);
                } else {
                    item.setChecked(false);
                }
            }
        }
    }

    @Override
    public void updateSearchHistoryOrders(ResultList<DeliveryOrder> deliveryOrderResultList) {
        if (deliveryOrderResultList.getListData() == null || deliveryOrderResultList.getListData().length < 1) {
            setEmptyMsg("搜索无结果");
        }
        ResultList<IOrderItem> result = new ResultList<IOrderItem>();
        DeliveryOrder[] temp = deliveryOrderResultList.getListData();
        IOrderItem[] itemList = null;
        if (temp != null) {
            itemList = new IOrderItem[temp.length];
            for (int i = 0, length = temp.length; i < length; i++) {
                itemList[i] = temp[i];
            }
        }
        result.setListData(itemList);
        setResultList(result);
        notifyCheckStateChanged();
    }

    public void setSelectedListener(GroupSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Header views count as content, so a list that has a header is never reported as empty.
     */
    @Override
    public boolean isEmpty() {
        return super.isEmpty() && getHeaderViewCount() < 1;
    }

    /**
     * Returns null when the list is null or empty, but an empty list when orders exist and none is
     * checked, so callers must handle both.
     */
    public ArrayList<String> getSelectedOrders() {
        ArrayList<String> orderIds;
        if (getList() == null || getList().size() == 0) {
            orderIds = null;
        } else {
            orderIds = new ArrayList<String>();
            for (IOrderItem item : getList()) {
                if (item != null && item instanceof DeliveryOrder) {
                    if (((DeliveryOrder) item).isChecked()) {
                        orderIds.add(((DeliveryOrder) item).getOrderId());
                    }
                }
            }
        }
        return orderIds;
    }

    /**
     * Fixed to false here; it decides the data source mode and the search-only binding steps.
     */
    protected boolean isSearchMode() {
        return false;
    }

    @Override
    protected void onRequestFinished() {
        super.onRequestFinished();
        if (isNeedNotify()) {
            notifyCheckStateChanged();
        }
        CourierSDK.instance().notifyOrderNumberChanged(getOrdersToDispatchSize());
        if (null != queryLockerListener) {
            StringBuilder sb = new StringBuilder();
            final int size = dataSource.groupIdList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    sb.append(dataSource.groupIdList.get(i)).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                queryLockerListener.queryLocker(sb.toString());
            }
        }
    }

    /**
     * Hook that lets subclasses suppress the broadcast after loads; it is true here.
     */
    protected boolean isNeedNotify() {
        return true;
    }

    public void setQueryLockerListener(QueryLockerListener queryLockerListener) {
        this.queryLockerListener = queryLockerListener;
    }

    /**
     * Receives the comma-joined list of group ids built in onRequestFinished, even though the
     * parameter is named for a single id.
     */
    public static interface QueryLockerListener {
        void queryLocker(String groupId);
    }

    /**
     * count is positive for orders newly checked through a header and negative for newly unchecked
     * ones.
     */
    public static interface GroupSelectedListener {
        void onGroupSelected(int count);
    }

}
