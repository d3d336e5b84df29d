/*
 * A RecyclerView adapter that lists the SMS records of one delivery order between a single header
 * and a single footer, both bound to the same DeliveryOrder. Its VolleyLoader queries the SMS
 * record API by order id and parses the response into a ResultList. The parsed list is also kept
 * in msgList, so getLastMsgStatus can report the first record's status after a load.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.ShortMessage;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryDetailAdapter extends ListRecyclerViewAdapter<ShortMessage> {
    /**
     * Replaced by each parse, so it always holds the latest response's records, or stays null
     * before the first load.
     */
    private ResultList<ShortMessage> msgList;

    private DeliveryOrder order;

    public DeliveryDetailAdapter(DeliveryOrder order) {
        this.order = order;
    }

    /**
     * Uses the first array element as the latest message, giving -1 when nothing has loaded or the
     * array is empty.
     */
    public int getLastMsgStatus() {
        if (msgList != null && msgList.getListData() != null && msgList.getListData().length > 0) {
            return msgList.getListData()[0].getStatus();
        }
        return -1;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup viewGroup) {
        DeliveryViewHolder viewHolder = new DeliveryViewHolder(viewGroup);
        return viewHolder;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder baseViewHolder, int i) {
        if (baseViewHolder instanceof DeliveryViewHolder) {
            ((DeliveryViewHolder) baseViewHolder).setSMSMessage(i, getList().get(i));
        }
    }

    @Override
    protected BaseViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int position) {
        DeliveryHeaderViewHolder viewHolder = new DeliveryHeaderViewHolder(viewGroup);
        return viewHolder;
    }

    @Override
    protected void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int i) {
        if (baseViewHolder instanceof DeliveryHeaderViewHolder) {
            ((DeliveryHeaderViewHolder) baseViewHolder).setOrderData(order);
        }
    }

    @Override
    protected BaseViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int position) {
        DeliveryFooterViewHolder viewHolder = new DeliveryFooterViewHolder(viewGroup);
        return viewHolder;
    }

    @Override
    protected void onBindFooterViewHolder(BaseViewHolder baseViewHolder, int i) {
        if (baseViewHolder instanceof DeliveryFooterViewHolder) {
            ((DeliveryFooterViewHolder) baseViewHolder).setOrderData(order);
        }
    }

    /**
     * One header for the order state and one footer for the receiver details bracket the message
     * rows.
     */
    @Override
    protected int getHeaderViewCount() {
        return 1;
    }

    @Override
    protected int getFooterViewCount() {
        return 1;
    }

    @Override
    public VolleyLoader getNetworkLoader() {
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return "milavan.yima.sms.record.single.query";
            }

            @Override
            public TreeMap<String, String> getRequestParams(long index) {
                TreeMap<String, String> params = new TreeMap<>();
                params.put("order_id", order.getOrderId());

                return params;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject response) {
                // Parsing a response with no "message_record_list" or no "yima_message_record_dto"
                // still yields a fresh list with no data set, and getLastMsgStatus then reports
                // -1.
                msgList = new ResultList<>();

                if (response != null) {
                    try {
                        if (response.has("message_record_list")) {
                            JSONObject json = response.getJSONObject("message_record_list");
                            if (json.has("yima_message_record_dto")) {
                                // fastjson parses the org.json array's text, converting between
                                // the two JSON libraries.
                                List<ShortMessage> orders = JSON.parseArray(json.getJSONArray("yima_message_record_dto").toString(), ShortMessage.class);

                                msgList.setListData(orders.toArray(new ShortMessage[orders.size()]));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Marking the list as ended in finally stops further paging even when
                        // parsing throws.
                        msgList.setIsEnd(true);
                    }
                } else {
                    // A null response also ends paging, leaving an empty list.
                    msgList.setIsEnd(true);
                }

                return msgList;
            }

        };
    }
}
