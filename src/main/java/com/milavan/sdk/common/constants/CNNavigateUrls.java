/*
 * Short page keys used to route inside the app, plus getters that pick between a key and a full H5
 * URL based on the SDK environment. Three getters return their key in the online environment and
 * swap in a page under the daily or pre-online cabinet host from CNUrls. getH5TestPage returns
 * H5_TEST in every environment. The daily check runs first, so it wins if both flags are set.
 * TAKING_ORDER_DETAIL matches the literal key CNUrls passes to the router.
 */
package com.milavan.sdk.common.constants;

import com.milavan.sdk.CourierSDK;

public class CNNavigateUrls {
    /**
     * 点柜模式留件页
     */
    public final static String TAKING_SENDER_DETAIL = "taking_sender_detail";
    /**
     * H5测试页面
     */
    public final static String H5_TEST = "h5_test";
    /**
     * weex测试页面
     */
    public final static String WEEX_TEST = "weex_test";
    /**
     * 任务列表
     */
    public final static String TAKING_ORDER_LIST = "taking_order_list";
    /**
     * 派件详情
     */
    public final static String DELIVERY_ORDER_DETAIL = "delivery_order_detail";
    /**
     * 已完成任务
     */
    public final static String TAKING_ORDER_COMPLETED_LIST = "taking_order_completed_list";
    /**
     * 未完成任务
     */
    public final static String TAKING_ORDER_UNCOMPLETED_LIST = "taking_order_uncompleted_list";
    /**
     * 任务详情
     */
    public final static String TAKING_ORDER_DETAIL = "taking_order_detail";
    /**
     * 修改预约时间
     */
    public final static String TAKING_ORDER_MODIFY = "taking_order_modify";
    /**
     * 预约异常件
     */
    public final static String TAKING_ORDER_REARRANGE = "taking_order_rearrange";
    /**
     * 寄件指南
     */
    public final static String DELIVERYCABINET = "deliverycabinet";
    /**
     * 站点详情
     */
    public final static String LOKER_DETAIL = "delivery_locker_detail";
    /**
     * 消息中心
     */
    public final static String MESSAGE_BOX = "message_box";
    /**
     * 发送mailno
     */
    private final static String TAKING_CABINET_SEND = "taking_cabinet_send";
    /**
     * 柜子合单
     */
    public final static String TAKING_CABINET_REJECT = "taking_cabinet_reject";


    public static String getH5TestPage() {
        String h5Test = H5_TEST;
        if (CourierSDK.instance().getSdkEnv().isDaily() || CourierSDK.instance().getSdkEnv().isPreOnline()) {
        }
        return h5Test;
    }

    public static String getTakingCabinetSendPage() {
        // Example: online returns "taking_cabinet_send"; daily returns H5_HOST_DAILY +
        // "cabinet-entry.html?..." with the rest of the query unchanged.
        String takingCabinet = TAKING_CABINET_SEND;

        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            // The __webview_options__ value is percent-encoded, so its '=' and '&' stay inside
            // that one parameter instead of splitting the outer query.
            takingCabinet = CNUrls.H5_HOST_DAILY + "cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO%26showStatusBar%3dNO";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            takingCabinet = CNUrls.H5_HOST_PRE_ONLINE + "cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO%26showStatusBar%3dNO";
        }

        return takingCabinet;
    }

    public static String getTakingModifyTimePage() {
        // Same environment switch as the cabinet page; only the page file and the option list
        // differ.
        String modifyTimePage = TAKING_ORDER_MODIFY;

        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            modifyTimePage = CNUrls.H5_HOST_DAILY + "appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            modifyTimePage = CNUrls.H5_HOST_PRE_ONLINE + "appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO";
        }

        return modifyTimePage;
    }

    public static String getTakingRearrangePage() {
        // Online keeps the in-app key "taking_order_rearrange"; the other two environments open
        // rearrange.html on their cabinet host.
        String rearrange = TAKING_ORDER_REARRANGE;

        if (CourierSDK.instance().getSdkEnv().isDaily()) {
            rearrange = CNUrls.H5_HOST_DAILY + "rearrange.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO";
        } else if (CourierSDK.instance().getSdkEnv().isPreOnline()) {
            rearrange = CNUrls.H5_HOST_PRE_ONLINE + "rearrange.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO";
        }

        return rearrange;
    }
}
