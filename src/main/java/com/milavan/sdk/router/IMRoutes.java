/*
 * Route table for IM pages. After binding the caller's map through super.registerRoutes, it maps
 * the conversation, message and red-packet route names to fixed app URLs. It also registers the
 * group-send list as a WEEX page, built from the "courier-products" product code and this class's
 * project name and version. Other declared names, such as the template list and scan page, have
 * constants here but are not registered in this method.
 */
package com.milavan.sdk.router;

import java.util.HashMap;

/**
 * des: IM相关路由表
 */

public class IMRoutes extends BaseRouter {
    /**
     * IM会话列表
     */
    public final static String IM_CONVERSATION_LIST = "my_conversation_list";
    /**
     * IM消息详情
     */
    public final static String IM_MESSAGE_DETAIL = "my_conversation";

    /**
     * IM 代领红包详情
     */
    public final static String IM_UNOPEN_RED_PACKET = "im_unopen_red_packet";
    /**
     * IM 红包详情
     */
    public final static String IM_RED_PACKET_DETAIL = "im_red_packet_detail";
    /**
     * IM 红包领取记录
     */
    public final static String IM_RED_PACKET_RECORD = "im_red_packet_records";

    /**
     * 批量信息
     */
    public static final String DELIVERY_GROUP_MAIL_LIST = "delivery_group_mail_list";
    /**
     * 模板列表
     */
    public static final String MSG_TEMPLATE_LIST = "delivery_msg_template_list";
    /**
     * 群发消息确认
     */
    public static final String BATCH_MESSAGE_SEND = "delivery_group_mail_confirm";
    /**
     * 群发扫描运单号
     */
    public static final String SCAN_MAIL_NO = "delivery_group_mail_scan";

    public static final String VERSION = "1.1.0";
    public static final String PRE_VERSION = "1.1.0";
    private static final String ProjectName = "courier-delivery-order";
    public static final String DAIL_VERSION = "1.1.0";

    /**
     * 注册 URL Router
     */
    @Override
    public void registerRoutes(HashMap<String, RouterModel> hashMap) {
        // Must run before the add calls so that they fill the caller's map.
        super.registerRoutes(hashMap);
        addPage(IM_CONVERSATION_LIST, "guoguo://im/dingdong_conversation");
        addPage(IM_MESSAGE_DETAIL, "guoguo://im/dingdong_message");

        addPage(IM_UNOPEN_RED_PACKET, "guoguo://im/redpacket/unopen");
        addPage(IM_RED_PACKET_DETAIL, "guoguo://im/redpacket/detail");
        addPage(IM_RED_PACKET_RECORD, "guoguo://im/redpacket/records");
        // pageVersion is null, so DAIL_VERSION "1.1.0" is used. The URL ends in
        // "courier-delivery-order/1.1.0/" followed by the path, whose own leading slash is kept.
        addWeexPage("courier-products", ProjectName, DAIL_VERSION, IMRoutes.DELIVERY_GROUP_MAIL_LIST, "/delivery-order/group-send-message/group-list.js", null);
    }
}
