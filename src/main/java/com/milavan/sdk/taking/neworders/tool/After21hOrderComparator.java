/*
 * Ranks pending-list entries for use after 21:00, with single orders taken as they are and task
 * groups ranked by their first order. Orders awaiting pickup or awaiting timeout close come first,
 * and the other orders follow; within each group the newest grab time comes first. Any pair with
 * an entry that is neither kind compares as equal.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;

import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;

/**
 * 21点之后排序规则:
 *  1. 状态为待揽收或者等待超时关闭的订单排在最前面，按抢单时间进行排序，最后接单的排在最前面；
 *  2. 其他订单按抢单时间进行排序，最后接单的排在最前面。
 */
public class After21hOrderComparator extends OrderComparator {

    @Override
    public int compare(@NonNull Object lhs, @NonNull Object rhs) {
        UncompletedOrder lhsOrder = attemptCastOrder(lhs);
        UncompletedOrder rhsOrder = attemptCastOrder(rhs);
        if (lhsOrder == null || rhsOrder == null) {
            return 0;
        }

        // Unlike the base rule, no overdue or warning check is made here: only the status code
        // decides which group an order falls in.
        boolean lhsOrderIsWaitingForTake = lhsOrder.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                || lhsOrder.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value;
        boolean rhsOrderIsWaitingForTake = rhsOrder.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value
                || rhsOrder.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value;
        if (lhsOrderIsWaitingForTake) {
            return rhsOrderIsWaitingForTake ? super.compareByGetOrderTime(lhsOrder, rhsOrder) : -1;
        }

        if (rhsOrderIsWaitingForTake) {
            return +1;
        }

        return super.compareByGetOrderTime(lhsOrder, rhsOrder);
    }

}
