/*
 * Ranks pending-list entries, which may be single orders or task groups represented by their first
 * order. Orders awaiting pickup that are overdue or inside their warning window lead, and the rest
 * follow with the newest grab time first. The clock is read once, when the comparator is built, so
 * every comparison in a sort sees the same moment, and a later re-sort needs a fresh instance. The
 * grab-time and cast helpers are also used by the after-21:00 subclass.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.type.UncompletedOrder;
import com.milavan.sdk.taking.neworders.type.UncompletedTaskGroup;

import java.util.Comparator;

/**
 * 排序规则：
 *  1. 已超时或进入超时告警的待揽收订单排在最前面：
 *      超时的排在告警之前，都超时的按超时时间排序，最早超时的排在最前面；
 *      都在告警中的按剩余时间排序，剩余时间最短的排在最前面；
 *  2. 其他订单按抢单时间进行排序，最后接单的排在最前面。
 */
public class OrderComparator implements Comparator<Object> {
    private final static String TAG = OrderComparator.class.getSimpleName();
    private final long now = System.currentTimeMillis();

    @Override
    public int compare(@NonNull Object lhs, @NonNull Object rhs) {
        UncompletedOrder lhsOrder = attemptCastOrder(lhs);
        UncompletedOrder rhsOrder = attemptCastOrder(rhs);
        if (lhsOrder == null || rhsOrder == null) {
            return 0;
        }

        // 是否是待揽收订单：WAIT_FOR_TAKE_ORDER stands for 待揽收.
        boolean lhsOrderIsWaitingForTake = lhsOrder.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value;
        boolean rhsOrderIsWaitingForTake = rhsOrder.statusCode == Task.StatusCode.WAIT_FOR_TAKE_ORDER.value;

        // 是否已经超时了.
        boolean lhsOrderIsTimeout = (lhsOrderIsWaitingForTake && now > lhsOrder.carryoutEndTime);
        boolean rhsOrderIsTimeout = (rhsOrderIsWaitingForTake && now > rhsOrder.carryoutEndTime);

        // 是否进入超时告警了：剩余时间小于告警间隔.
        boolean lhsOrderIsWarning = (lhsOrderIsWaitingForTake && (lhsOrder.carryoutEndTime - now < lhsOrder.timeoutWarningInterval));
        // Example: with now 1000, carryoutEndTime 1300 and timeoutWarningInterval 500, the 300 ms
        // left is below 500, so the order is warning. An overdue order also passes this test
        // because its remaining time is negative.
        boolean rhsOrderIsWarning = (rhsOrderIsWaitingForTake && (rhsOrder.carryoutEndTime - now < rhsOrder.timeoutWarningInterval));

        final boolean lhsHasWarningOrTimeout = lhsOrderIsTimeout || lhsOrderIsWarning;
        final boolean rhsHasWarningOrTimeout = rhsOrderIsTimeout || rhsOrderIsWarning;
        if (lhsHasWarningOrTimeout) {
            // When both orders are flagged, the finer overdue and remaining-time rules decide;
            // when only lhs is flagged, lhs comes first.
            return rhsHasWarningOrTimeout ? compareTimeoutAndWarning(lhsOrder, rhsOrder) : -1;
        }

        if (rhsHasWarningOrTimeout) {
            return +1;
        }

        return compareByGetOrderTime(lhsOrder, rhsOrder);
    }

    final int compareByGetOrderTime(UncompletedOrder lhs, UncompletedOrder rhs) {
        // The result is negated so that the later grab timestamp sorts first: 2000 against 1000
        // gives compareLong 1, which becomes -1.
        return -compareLong(lhs.getOrderTimestamp, rhs.getOrderTimestamp);
    }

    /**
     * 即将超时和超时一起排序
     */
    private int compareTimeoutAndWarning(UncompletedOrder lhs, UncompletedOrder rhs) {
        // 先判断是否超过了，否则再判断时间.
        if (now > lhs.carryoutEndTime) {
            // An overdue lhs goes ahead of an rhs that is only warning.
            if (now > rhs.carryoutEndTime) {
                // Compare by _actual_ timeout-time if both are timeout.
                return compareLong(lhs.carryoutEndTime, rhs.carryoutEndTime);
            } else {
                return -1;
            }
        }

        if (now > rhs.carryoutEndTime) {
            return +1;
        }

        // Neither order is overdue at this point, so both intervals are zero or positive.
        long lhsTimeoutInterval = lhs.carryoutEndTime - now;
        long rhsTimeoutInterval = rhs.carryoutEndTime - now;
        if (lhsTimeoutInterval > lhs.timeoutWarningInterval) {
            return rhsTimeoutInterval > lhs.timeoutWarningInterval ?
                    compareByGetOrderTime(lhs, rhs) + 0 : 1;
        }

        // Here the order with less time left goes first: 200 ms remaining against 400 ms gives -1.
        return rhsTimeoutInterval > rhs.timeoutWarningInterval ?
                -1 : compareLong(lhsTimeoutInterval, rhsTimeoutInterval);
    }

    @Nullable
    final UncompletedOrder attemptCastOrder(@NonNull Object object) {
        UncompletedOrder castedObject;
        if (object instanceof UncompletedTaskGroup) {
            // A task group is ranked by the order at index 0 of its tasks.
            castedObject = ((UncompletedTaskGroup) object).tasks.get(0);
        } else if (object instanceof UncompletedOrder) {
            castedObject = (UncompletedOrder) object;
        } else {
            // A null result makes compare return 0 for any pair that involves this entry.
            castedObject = null;
            Log.e(TAG, "The argument of OrderComparator must be UncompletedOrder or TaskGroup, but found: " + object.getClass().getName());
        }

        return castedObject;
    }

    /**
     * Returns -1, 0 or 1 from a plain comparison, so (5, 9) gives -1.
     */
    private static int compareLong(long lhs, long rhs) {
        if (lhs < rhs) {
            return -1;
        } else if (lhs == rhs) {
            return 0;
        } else {
            return 1;
        }
    }
}
