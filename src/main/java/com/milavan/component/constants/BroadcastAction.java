/*
 * Action strings for broadcasts, so senders and receivers match on one shared value. The fields
 * are not final, so a reassignment changes what later readers send or listen for.
 */
package com.milavan.component.constants;

public class BroadcastAction {
    public static String ORDER_DETAIL_SHOW = "com.dwd.rider.order_detail_show";
    public static String ORDER_DETAIL_POP = "com.dwd.rider.order_detail_pop";
    public static String NETWORK_STATE_CHANGED = "com.milavan.network_changed";

    public static String ORDER_TO_MAP_NAVI = "com.milavan.order_to_map_navi";
    public static String EXECUTE_OPERATION_QUEUE_FINISHED = "com.dwd.rider.execute_operation_queue_finished";

}
