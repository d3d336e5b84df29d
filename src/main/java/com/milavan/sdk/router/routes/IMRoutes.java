/*
 * Registers the IM and red-packet routes, mapping route keys to native guoguo scheme URLs, plus
 * one Weex page for the group mail list. getBuider supplies a FounderRouterBuilder for a fixed
 * project folder and three version strings, and registerRoutes adds each entry through the
 * inherited builder.
 */
package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

/**
 * IM相关路由
 */
public class IMRoutes extends BaseRouterRegister<FounderRouterBuilder> {


    /**
     * All three versions are equal, so this register's online, pre and daily Weex URLs differ only
     * in their host.
     */
    public static final String VERSION = "1.1.0";
    public static final String PRE_VERSION = "1.1.0";
    public static final String DAIL_VERSION = "1.1.0";//dailyVeresion
    private static final String PROJAECT_NAME="courier-delivery-order";


    public static final String IM_CONVERSATION_LIST="my_conversation_list";
    public static final String IM_MESSAGE_DETAIL="my_conversation";
    /**
     * 红包
     */
    public static final String IM_UNOPEN_RED_PACKET="im_unopen_red_packet";
    public static final String IM_RED_PACKET_DETAIL="im_red_packet_detail";
    public static final String IM_RED_PACKET_RECORD="im_red_packet_records";

    /**
     * 寄件消息相关
     */
    public static final String MSG_TEMPLATE_LIST="delivery_msg_template_list";
    public static final String SCAN_MAIL_NO="delivery_group_mail_scan";
    public static final String BATCH_MESSAGE_SEND="delivery_group_mail_confirm";
    public static final String DELIVERY_GROUP_MAIL_LIST="delivery_group_mail_list";

    public IMRoutes(Map<String, Target> targetMap) {
        super(targetMap);
    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> targetMap) {
        // The five-argument constructor keeps the default group courier-products, so an online
        // script resolves under courier-products/courier-delivery-order/1.1.0/ on the online host.
        return new FounderRouterBuilder(PROJAECT_NAME,targetMap, VERSION, PRE_VERSION, DAIL_VERSION);

    }

    @Override
    public void registerRoutes() {
        // Native pages are given full scheme URLs that do not depend on the builder's host, group
        // or version.
        builder.addPage(IM_CONVERSATION_LIST, "guoguo://im/dingdong_conversation");
        builder.addPage(IM_MESSAGE_DETAIL, "guoguo://im/dingdong_message");

        builder.addPage(IM_UNOPEN_RED_PACKET, "guoguo://im/redpacket/unopen");
        builder.addPage(IM_RED_PACKET_DETAIL, "guoguo://im/redpacket/detail");
        builder.addPage(IM_RED_PACKET_RECORD, "guoguo://im/redpacket/records");

        // Unlike the native pages above, this page is registered with a relative script path
        // rather than a full URL.
        builder.addWeexPageWithSwitcher(DELIVERY_GROUP_MAIL_LIST,"/delivery-order/group-send-message/group-list.js");
    }
}
