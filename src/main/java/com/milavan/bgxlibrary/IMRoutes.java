/*
 * Route key strings for messaging screens: the conversation list and detail, red packet detail,
 * records and unopened view, message templates, group mail list, mail number scanning and batch
 * send confirmation. It also holds three version strings, all currently set to the same value.
 */
package com.milavan.bgxlibrary;

/**
 * None of these keys contains a slash, so if launched through CommonRouter, convertKey prefixes
 * them with its bundle path.
 */
public class IMRoutes {

    /**
     * 历史版本
     */
    public static final String VERSION = "1.1.0";
    /**
     * 预发环境的版本号
     */
    public static final String PRE_VERSION = "1.1.0";
    /**
     * 日常环境的版本号
     */
    public static final String DAIL_VERSION ="1.1.0";


    /**
     * 会话列表
     */
    public static final String IM_CONVERSATION_LIST = "my_conversation_list";

    /**
     * 消息会话详情
     */
    public static final String IM_MESSAGE_DETAIL = "my_conversation";

    /**
     * 红包详情界面 点击消息跳转
     */
    public static final String IM_RED_PACKET_DETAIL = "im_red_packet_detail";


    /**
     * 红包领取记录
     */
    public static final String IM_RED_PACKET_RECORD = "im_red_packet_records";
    /**
     * 未打开红包详情
     */
    public static final String IM_UNOPEN_RED_PACKET = "im_unopen_red_packet";

    /**
     * 消息模板列表
     */
    public static final String MSG_TEMPLATE_LIST = "delivery_msg_template_list";


    /**
     * 群邮件列表
     */
    public static final String DELIVERY_GROUP_MAIL_LIST = "delivery_group_mail_list";


    /**
     * 单号扫描
     */
    public static final String SCAN_MAIL_NO = "delivery_group_mail_scan";

    /**
     * 批量消息确认发送
     */
    public static final String BATCH_MESSAGE_SEND = "delivery_group_mail_confirm";
}
