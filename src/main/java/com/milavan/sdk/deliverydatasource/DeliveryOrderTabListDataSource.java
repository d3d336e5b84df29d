/*
 * Adapts the order list to tabs. currentIndex chooses which section the parent merges: 0 for
 * pending, 1 for completed, any other value for neither. Each parse pushes the section sizes into
 * a TabChangeManager. When isInFilter is set, the returned page keeps only orders that carry a
 * label.
 */
package com.milavan.sdk.deliverydatasource;

import android.text.TextUtils;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.deliveryorderlist.TabChangeManager;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeliveryOrderTabListDataSource extends DeliveryOrderListDataSource {

    public int currentIndex;
    public TabChangeManager tabChangeManager = new TabChangeManager();
    public boolean isInFilter = false;

    @Override
    public ResultList<DeliveryOrder> parseJSONObject2ResultList(JSONObject jsonObject) {
        ResultList<DeliveryOrder> resultList = super.parseJSONObject2ResultList(jsonObject);
        // The fourth count is always passed as 0.
        tabChangeManager.setOrderCount(mOrdersToDispatchSize, mServiceOrderSize, mCompletedOrdersSize, 0);
        if (isInFilter) {
            DeliveryOrder[] orderList = resultList.getListData();
            // Filtering builds a new ResultList, so only the filtered list data and the end flag
            // carry over from the parsed result.
            final ResultList<DeliveryOrder> tempResultList = new ResultList<>();
            final List<DeliveryOrder> tempOrderList = new ArrayList<>();
            for (DeliveryOrder anOrderList : orderList) {
                if (isOrderWithTag(anOrderList)) {
                    tempOrderList.add(anOrderList);
                }
            }
            tempResultList.setListData(tempOrderList.toArray(new DeliveryOrder[tempOrderList.size()]));
            tempResultList.setIsEnd(true);

            resultList = tempResultList;
        }
        return resultList;
    }

    public boolean isOrderWithTag(DeliveryOrder deliveryOrder) {
        // An order counts as tagged if it has an order label, an expire label, or a receiver label
        // list whose first label is non-empty. For example, labels ["", "x"] alone do not qualify.
        return deliveryOrder.getOrderLabel() != null || deliveryOrder.getExpireLabel() != null ||
                (deliveryOrder.receiverLabelList != null
                        && deliveryOrder.receiverLabelList.labels != null
                        && deliveryOrder.receiverLabelList.labels.size() > 0
                        && !TextUtils.isEmpty(deliveryOrder.receiverLabelList.labels.get(0)));
    }

    @Override
    protected boolean isNeedShowToDelivery() {
        // For example, index 2 enables neither section, so the merged page is empty while the tab
        // counts are still updated.
        return currentIndex == 0;
    }

    @Override
    protected boolean isNeedShowComplete() {
        return currentIndex == 1;
    }
}
