/*
 * String names of remote mtop API methods, kept in one class so callers refer to them by constant.
 */
package com.milavan.component.constants;

public class API {
    /**
     * The first six are public static but not final, so any code can reassign them at runtime and
     * later readers see the new value. The last three are final compile-time constants, inlined
     * into the code that uses them.
     */
    public static String TINYPHONE_BIND = "mtop.milavan.smsx.practice.tinyphone.bind";
    public static String ORDER_DETAIL = "mtop.milavan.dwd.collect.orderDetail";
    public static String CHANGE_BUILD_NO = "mtop.milavan.cnne.extend.correction.upsert";
    public static String QUERY_MY_CUSTOM_GROUP = "mtop.milavan.cnne.extend.customgroup.list";
    public static String QUERY_ONE = "mtop.milavan.dwd.queryone";
    public static String QUERY_ONE_BGX = "mtop.milavan.tdtaskcenter.task.sync.specified";
    public static final String AI_CHAT_INVOKE = "mtop.milavan.extend.copilot.invoke";
    public static final String AI_CHAT_GUIDE = "mtop.milavan.extend.copilot.guide";
    public static final String AI_CHAT_FEEDBACK = "mtop.milavan.extend.copilot.feedback";
}
