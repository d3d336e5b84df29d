/*
 * Binds one delivery group row of the map list, showing its name, completed, pending and comment
 * counts and a highlighted no-phone tip, then wires three actions to it. Tapping the header
 * broadcasts the group and its list position. The message action hands the pending orders' phone
 * numbers to the SDK's contact contract. Finishing all pending orders runs a confirmation dialog,
 * then a server request, then a local update; only a successful response moves the pending orders
 * into the completed list and reports the new pending count to the host activity's listeners. The
 * row's data lives in the OrderGroup instance, which these methods change in place.
 */
package com.milavan.sdk.deliverymap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.MapWrapList;
import com.milavan.sdk.deliverymap.domain.OrderGroup;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Holds no fields: every method gets the context, group and list position it needs as arguments,
 * so one instance can serve every row.
 */
public class GroupItemProvider implements ViewProvider<OrderGroup> {

    @Override
    public int getLayoutId() {
        return R.layout.cn_list_item_group_map;
    }


    @Override
    public void bindView(final Context context, ViewHolder holder, final int position, final OrderGroup item) {
        // Counts are formatted into localized resource templates. The no-phone tip gets the count
        // plus the "件" unit as a styled span from getFormatString.
        holder

                .setText(R.id.groupName, item.groupName)
                .setText(R.id.completeCount, String.format(context.getResources().getString(R.string.map_complete_count), item.completeCount))
                .setText(R.id.unCompleteCount, String.format(context.getResources().getString(R.string.map_delivery_count), item.unCompleteCount))
                .setText(R.id.CommentCount, String.format(context.getResources().getString(R.string.map_comment_count), item.usrWordCount))
                .setText(R.id.tips, getFormatString(context, R.string.cn_order_count_without_phone,
                        item.noPhoneCount + "件", R.color.map_text_count_color));


        // Each click listener captures this bind's item and position, so it acts on the group the
        // row showed when it was last bound.
        holder.setOnClickListener(R.id.sendGroupMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "mutipleSMS");
                sendGroupMessages(item);
            }
        });
        holder.setOnClickListener(R.id.finishAllOrders, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_MapList", "alldeliver");
                // The pending count is passed so the confirmation dialog can show how many orders
                // will be finished.
                finishAllOrders(context, item.unCompleteCount, item, position);
            }
        });
        holder.setOnClickListener(R.id.top_block, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(context,item, position);
            }
        });
        // The tip is shown only when at least one order lacks a phone number; with a count of zero
        // it is removed from the layout.
        if (item.noPhoneCount == 0) {
            holder.setVisibility(R.id.tips, View.GONE);
        } else {
            holder.setVisibility(R.id.tips, View.VISIBLE);
        }

        // With no pending orders both bulk actions are disabled and greyed. Each branch sets the
        // enabled state and color explicitly, so the result depends only on the current item and
        // not on what the holder showed before.
        if (item.unCompleteCount == 0) {
            holder.setEnabled(R.id.sendGroupMessage, false);
            holder.setEnabled(R.id.finishAllOrders, false);
            holder.setTextColor(R.id.sendGroupMessage, context.getResources().getColor(R.color.gray));
            holder.setTextColor(R.id.finishAllOrders, context.getResources().getColor(R.color.gray));
        } else {
            holder.setTextColor(R.id.sendGroupMessage, context.getResources().getColor(R.color.delivery_send_group_message));
            holder.setTextColor(R.id.finishAllOrders, context.getResources().getColor(R.color.delivery_send_group_message));
            holder.setEnabled(R.id.sendGroupMessage, true);
            holder.setEnabled(R.id.finishAllOrders, true);
        }
    }

    /**
     * 开启子Item详情
     */
    public void openItem(Context context,OrderGroup item, int position) {
        // The broadcast is addressed by its action string alone. The group travels as a Parcelable
        // extra under "mapMarkerDomain" and its list position under "groupIndex".
        Intent intent = new Intent("intent.action.open.fragment");
        intent.putExtra("mapMarkerDomain", item);
        intent.putExtra("groupIndex", position);
        context.sendBroadcast(intent);
    }

    public void closeItem() {

    }

    /**
     * 群发短信或语音
     */
    public void sendGroupMessages(final OrderGroup orderGroup) {
        // Nothing is sent when the group has no pending list or that list is empty.
        if (orderGroup.unCompleteList != null && orderGroup.unCompleteList.orderList != null &&
                orderGroup.unCompleteList.orderList.size() > 0) {
            // Keyed by order id, so a repeated id keeps only the last phone seen. Orders with a
            // blank phone are skipped, so the map can be empty even when there are pending orders.
            Map<String, String> phoneNumbers = new HashMap<>();
            for (DeliveryOrder order : orderGroup.unCompleteList.orderList) {
                if (StringUtil.isNotBlank(order.getReceiverPhone())) {
                    phoneNumbers.put(order.getOrderId(), order.getReceiverPhone());
                }
            }
            // Without a registered contact contract the request is dropped silently.
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract().sendMessgaeOrCallPhone("sendMessage", phoneNumbers);
            }
        }

    }

    /**
     * 待完成列表中的订单全部完结
     */
    public void finishAllOrders(final Context context, int count, final OrderGroup orderGroup, final int position) {
        // Confirming only starts the server request; the group stays unchanged until that request
        // succeeds. Touching outside does not dismiss the dialog, so the user must pick one of the
        // two buttons.
        new CNDialog.Builder(context)
                .setNoTitlebar(true)
                .setMessage(String.format(context.getResources().getString(R.string.map_finish_all_orders_tips), count))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmToFinishOrder(orderGroup, position, context);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).setCanceledOnTouchOutside(false).create().show();
    }

    /**
     * 请求成功后,将待完成订单全部移入已完成列表
     */
    private void finishOrders(OrderGroup orderGroup, int position, Context context) {
        // The pending list is captured first; its orders are appended to the completed list, and
        // then this same list object is cleared.
        final List<DeliveryOrder> orderList = orderGroup.unCompleteList.orderList;
        // The completed count grows by the pending counter, not by the list size. For example,
        // completeCount 3 and unCompleteCount 2 become 5 and 0.
        orderGroup.completeCount += orderGroup.unCompleteCount;
        // The completed wrapper and its list are created on demand so the moved orders always have
        // a target.
        if (orderGroup.completeList == null) {
            MapWrapList orderListWrap = new MapWrapList();
            orderListWrap.orderList = new ArrayList<>();
            orderGroup.completeList = orderListWrap;
        }
        if (orderGroup.completeList.orderList == null) {
            orderGroup.completeList.orderList = new ArrayList<>();
        }
        if (!CommonUtils.isEmpty(orderList)) {
            for (DeliveryOrder order : orderList) {
                // Each moved order is marked finished before it joins the completed list; the same
                // order objects move, not copies.
                order.setStatus(DeliveryOrder.STATUS_FINISH);
                orderGroup.completeList.orderList.add(order);
            }
        }
        orderGroup.unCompleteList.orderList.clear();
        orderGroup.unCompleteCount = 0;
        // Zero is reported as the group's new pending count.
        notifyMapDataSetChanged(position, 0, context);
    }


    /**
     * 完成订单完被监听的RecyclerView(地图列表)
     */
    private void notifyMapDataSetChanged(int position, int newCount, Context context) {
        // Requires the context to be a DeliveryMapActivity, since any other context fails the
        // cast. Every registered listener gets its own pair of (group position, new pending
        // count).
        for (MapContract.OrderChangeListener listener : ((DeliveryMapActivity) context).getOrderChangeListenerList()) {
            Pair<Integer, Integer> countArray = new Pair<>(position, newCount);
            listener.onOrderComplete(countArray);
        }
    }

    private void confirmToFinishOrder(final OrderGroup orderGroup, final int position, final Context context) {
        // Sends one status update covering all pending order ids in the group. Success runs
        // finishOrders; failure only shows a toast and leaves the group as it was.
        JsonObjectRequest jsonObjectRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_orderlist_status_update_response", getTakeMonetParams(orderGroup), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                finishOrders(orderGroup, position, context);
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                Toasts.showShort("网络异常,请稍后再试");
            }
        });
        // Caching is off, so Volley never serves this status update's response from its cache.
        jsonObjectRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(jsonObjectRequest);
    }


    /**
     * The parameters go in a TreeMap, so the keys stay in sorted order: method, order_id_list,
     * status.
     */
    private TreeMap<String, String> getTakeMonetParams(OrderGroup orderGroup) {
        List<DeliveryOrder> orderList = orderGroup.unCompleteList.orderList;
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("method", "milavan.yima.dispatch.orderlist.status.update");
        StringBuilder orderIdItem = new StringBuilder();
        // Ids are joined with commas. For ids A1 and B2 the builder holds "A1,B2,", and the
        // trailing comma is then removed to give "A1,B2".
        for (DeliveryOrder orderDomain : orderList) {
            orderIdItem.append(orderDomain.getOrderId()).append(",");
        }
        // With no pending orders the order_id_list key is left out entirely.
        if (orderList.size() > 0) {
            // drop the trailing comma
            orderIdItem.deleteCharAt(orderIdItem.length() - 1);
            treeMap.put("order_id_list", orderIdItem.toString());
        }
        // The same status value is sent for every listed order.
        treeMap.put("status", "1");
        return treeMap;
    }

    /**
     * 执行布局字体大小
     */
    private SpannableStringBuilder getFormatString(Context context, int id, String count, int color) {
        // The template is formatted with the count text, for example "2件". The spans cover
        // characters 0 to count.length() of the result, which is the first 2 characters for "2件".
        SpannableStringBuilder deliveryCountStr =
                new SpannableStringBuilder(context.getString(id, count));
        deliveryCountStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)),
                0, count.length(), 0);
        // The size is read as dip because the span's second argument is true.
        final int smallFontSize = 12;
        deliveryCountStr.setSpan(new AbsoluteSizeSpan(smallFontSize, true),
                0, String.valueOf(count).length(), 0);
        return deliveryCountStr;
    }

}
