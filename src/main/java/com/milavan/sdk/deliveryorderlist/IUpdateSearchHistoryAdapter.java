/*
 * Contract for adapters that take a result list of delivery orders as search history.
 */
package com.milavan.sdk.deliveryorderlist;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.module.DeliveryOrder;

public interface IUpdateSearchHistoryAdapter {

    void updateSearchHistoryOrders(ResultList<DeliveryOrder> deliveryOrderArrayList);

}
