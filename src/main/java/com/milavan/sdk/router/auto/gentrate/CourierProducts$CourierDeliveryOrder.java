/*
 * Registers the courier-delivery-order module's pages under courier-products. The first set covers
 * group messaging, message search and template screens from delivery-order. The second is a
 * baoguoxia set of mobile entry, scanning, message purchase, group and template pages. The
 * constructor hands the target map with a fixed group, module and version 1.2.7 to CommonRoutes,
 * and registerRoutes adds each page through the inherited builder with that version.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.auto.CommonRoutes;

import java.util.Map;

public final class CourierProducts$CourierDeliveryOrder extends CommonRoutes {

    public CourierProducts$CourierDeliveryOrder(Map<String, Target> params) {
        super(params, "courier-products", "courier-delivery-order", "1.2.7");
    }

    @Override
    public void registerRoutes() {
        builder.addWeexPageWithSwitcher("delivery_group_mail_scan", "delivery-order/group-send-message/mobile-scan.js", "1.2.7");
        builder.addWeexPageWithSwitcher("delivery_group_mail_edit", "delivery-order/group-send-message/add-edit-mobile.js", "1.2.7");
        builder.addWeexPageWithSwitcher("delivery_group_mail_list", "delivery-order/group-send-message/group-list.js", "1.2.7");
        builder.addWeexPageWithSwitcher("delivery_group_mail_confirm", "delivery-order/group-send-message/group-send-display.js", "1.2.7");
        builder.addWeexPageWithSwitcher("delivery_group_mail_detail", "delivery-order/group-send-message/message-detail.js", "1.2.7");
        builder.addWeexPageWithSwitcher("delivery_msg_search", "delivery-order/group-send-message/search/message-search.js", "1.2.7");
        builder.addWeexPageWithSwitcher("delivery_msg_template_list", "delivery-order/template/template-list.js", "1.2.7");
        builder.addWeexPageWithSwitcher("delivery_msg_template_edit", "delivery-order/template/template-edit.js", "1.2.7");
        // The ttkd key and the content-edit key point into template/ABTest rather than template,
        // so they load separate scripts from delivery_msg_template_edit above.
        builder.addWeexPageWithSwitcher("delivery_msg_template_edit_ttkd", "delivery-order/template/ABTest/template-edit-A.js", "1.2.7");
        builder.addWeexPageWithSwitcher("delivery_msg_template_content_edit", "delivery-order/template/ABTest/template-content-edit.js", "1.2.7");
        // Every bgx_ route from here down appends bizSessionType=type_session_person to its path,
        // while none of the delivery_ routes above carry a query string.
        builder.addWeexPageWithSwitcher("bgx_edit_mobile", "baoguoxia/group-send-message/add-edit-mobile.js?bizSessionType=type_session_person", "1.2.7");
        // The two scan pages live in a scan subfolder, and bgx_mobile_scan_cp_list loads
        // scan_cp_list.js, whose file name uses underscores unlike the hyphenated names around it.
        builder.addWeexPageWithSwitcher("bgx_mobile_scan", "baoguoxia/group-send-message/scan/mobile-scan.js?bizSessionType=type_session_person", "1.2.7");
        builder.addWeexPageWithSwitcher("bgx_mobile_scan_cp_list", "baoguoxia/group-send-message/scan/scan_cp_list.js?bizSessionType=type_session_person", "1.2.7");
        builder.addWeexPageWithSwitcher("bgx_buy_msg", "baoguoxia/group-send-message/yunhu-buy/card-go-buy.js?bizSessionType=type_session_person", "1.2.7");
        builder.addWeexPageWithSwitcher("bgx_buy_history", "baoguoxia/group-send-message/yunhu-buy/card-buy-history.js?bizSessionType=type_session_person", "1.2.7");
        builder.addWeexPageWithSwitcher("bgx_group_detail", "baoguoxia/group-send-message/group-detail.js?bizSessionType=type_session_person", "1.2.7");
        builder.addWeexPageWithSwitcher("bgx_group_list", "baoguoxia/group-send-message/group-list.js?bizSessionType=type_session_person", "1.2.7");
        builder.addWeexPageWithSwitcher("bgx_group_list_search", "baoguoxia/group-send-message/group-list-search.js?bizSessionType=type_session_person", "1.2.7");
        builder.addWeexPageWithSwitcher("bgx_template_edit", "baoguoxia/template/template-edit.js?bizSessionType=type_session_person", "1.2.7");
        builder.addWeexPageWithSwitcher("bgx_template_list", "baoguoxia/template/template-list.js?bizSessionType=type_session_person", "1.2.7");
    }
}
