/*
 * Registers fifteen pages for the courier-delivery-order module: thirteen through addWeexPage and
 * two call-record pages through addLegoxPage. Every entry passes the same group and module version
 * and ends with the text "null" rather than a version string. Scripts sit under baoguoxia, split
 * between group-send-message and template folders, and the folder decides which query parameters
 * follow.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

final class Courierdeliveryorder extends BaseRouter {

  @Override public void registerRoutes(HashMap<String, RouterModel> modelHashMap) {
    super.registerRoutes(modelHashMap);
    // The group-send-message pages carry only bizSessionType=type_session_person in their path
    // query.
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_edit_mobile", "baoguoxia/group-send-message/add-edit-mobile.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_mobile_scan_home", "baoguoxia/group-send-message/home/yunhu.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_mobile_scan", "baoguoxia/group-send-message/scan/mobile-scan.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_mobile_scan_cp_list", "baoguoxia/group-send-message/scan/scan_cp_list.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_buy_msg", "baoguoxia/group-send-message/yunhu-buy/card-go-buy.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_buy_history", "baoguoxia/group-send-message/yunhu-buy/card-buy-history.js?bizSessionType=type_session_person", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_group_list", "baoguoxia/group-send-message/send-history.js?bizSessionType=type_session_person", "null");
    // The template pages add autoAdapter=1 and iphonex=true after bizSessionType. Keep that full
    // string when adding pages from this folder.
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_template_edit", "baoguoxia/template/template-edit.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_template_edit_result", "baoguoxia/template/template-edit-result.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_template_list", "baoguoxia/template/template-list.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "null");
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_notice_type", "baoguoxia/template/notice-type.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "null");
    // This scan page sits in message-tel, the same folder as the two call pages that follow, but
    // it is registered through addWeexPage.
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_message_tel_scan", "baoguoxia/group-send-message/message-tel/scan.js?bizSessionType=type_session_person", "null");
    // The call history and call detail pages are the only entries here built with addLegoxPage.
    // Their query matches the other group-send-message pages.
    addLegoxPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_call_history", "baoguoxia/group-send-message/message-tel/call-history.js?bizSessionType=type_session_person", "null");
    addLegoxPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_call_detail", "baoguoxia/group-send-message/message-tel/call-detail.js?bizSessionType=type_session_person", "null");
    // This page is registered last, although its script belongs with the template pages under
    // template/collect. It uses its own name rather than reusing bgx_template_list.
    addWeexPage("courier-products", "courier-delivery-order", "1.20230315.361867", "bgx_template_list_new", "baoguoxia/template/collect/template-list-new.js?bizSessionType=type_session_person&autoAdapter=1&iphonex=true", "null");

  }
}
