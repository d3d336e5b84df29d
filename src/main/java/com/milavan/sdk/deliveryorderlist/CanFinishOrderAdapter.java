/*
 * Lets a caller hand over a list of order ids to be finished.
 */
package com.milavan.sdk.deliveryorderlist;

import java.util.ArrayList;

public interface CanFinishOrderAdapter {
    /**
     * 完成订单
     * @param orderIds
     */
    void finishOrders(ArrayList<String> orderIds);
}
