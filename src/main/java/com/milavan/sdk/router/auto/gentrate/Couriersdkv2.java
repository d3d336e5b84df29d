/*
 * Fills the route map passed in with this module's pages. It first lets BaseRouter register its
 * own entries, then calls the inherited addWeexPage or addLegoxPage once per page. Every call
 * passes the same three leading literals, "courier-products", "courier-sdk-v2" and
 * "1.20250529.305964". Each call then adds a short key, a .js script path with a query string, and
 * a dotted version-style string. The class declares no fields, so any state these calls build
 * lives in BaseRouter. The body is one straight run of calls with no branches, so entries are
 * always added in the order written.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

/**
 * Package-private and final, so only code in this package can use it and it cannot be subclassed.
 * Every page it registers is a string literal, so adding, moving or renaming a page means editing
 * or adding one call in registerRoutes.
 */
final class Couriersdkv2 extends BaseRouter {

    /**
     * The routes map is handed only to the parent method. The helper calls below take no map
     * argument, so how their entries end up in a map is decided inside BaseRouter.
     */
    @Override
    public void registerRoutes(HashMap<String, RouterModel> routes) {
        // Runs the parent's registration before any page of this module is added. Moving it below
        // the helper calls would reverse the order in which parent and module entries are added,
        // which matters for any key both sides use.
        super.registerRoutes(routes);
        // Argument order in every call: the three shared literals, then the page key, then the
        // script path relative to the module with its query string, then a per-page dotted string.
        // Only the last three differ from line to line, so a new page is normally a copy of a
        // neighbouring call with those three replaced.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_comfirming","order/order-list/order-comfirming-list.js?bizSessionType=type_session_group","6.9.04186800");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_abnormal_report","order/order-detail/abnormal-report.js?bizSessionType=type_session_group","6.0.05301150");
        // The scan pages on this line and the next three all carry the same trailing string
        // "5.7.12262020" and the group session value. Their paths sit under scan/, apart from
        // yz-scan-enter.js, which keeps the yz- prefix in its file name.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_scan_delivery","scan/scan-delivery.js?bizSessionType=type_session_group","5.7.12262020");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_scan_receive","scan/scan-receive.js?bizSessionType=type_session_group","5.7.12262020");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_scan_enter","scan/yz-scan-enter.js?bizSessionType=type_session_group","5.7.12262020");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_scan_delivery_enter","scan/scan-delivery-enter.js?bizSessionType=type_session_group","5.7.12262020");
        // The two group pages use type_session_person while the order pages around them use
        // type_session_group. The session value travels only inside the path string, so changing
        // it means editing the query text itself.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_fwd_group_manage","group/group-manage.js?bizSessionType=type_session_person","6.7.12121212");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_fwd_add_member","group/add-member.js?bizSessionType=type_session_person","5.7.12262020");
        // Refused and signed detail pages share the trailing string "6.0.05301150", while the
        // modify-time and exception pages after them share "6.5.10161550". Each trailing value
        // belongs to its own call and can be changed without touching the others.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_order_refused","order/order-detail/delivery-order-refuse.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_order_signed","order/order-detail/delivery-order-signed.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_order_modify_time","order/order-detail/delivery-order-modify-time.js?bizSessionType=type_session_group","6.5.10161550");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_order_exception_operate","order/order-detail/delivery-order-exception-operate.js?bizSessionType=type_session_group","6.5.10161550");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_neworderdetail","order/order-detail/delivery-order-detail.js?bizSessionType=type_session_group","6.9.04186800");
        // This path carries two query parameters joined by '&', so the query string here is longer
        // than on the lines around it. Whatever reads the path sees both parameters exactly as
        // written.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_scan_entry","scan/scan-entry.js?bizSessionType=type_session_group&bizSssionType=type_session_person","6.9.07181111");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_package_operation","scan/scan-package-operation.js?bizSessionType=type_session_person","6.9.04186800");
        // The key is used exactly as spelled. Any code that opens this page has to use the same
        // spelling, because the key is a plain string match with no normalising step visible here.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","yz_package_change_fuifill","scan/package-edit-change-fulfill.js?bizSessionType=type_session_person","6.7.12161514");
        // The order-fee pages use type_session_default. Each of the three points to a different
        // script, even though the keys share the taking_bill_ prefix.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_bill_edit_weight","order-fee/order-fee-edit.js?bizSessionType=type_session_default","6.9.03141600");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_bill_edit_insure","order-fee/order-fee-edit-insure.js?bizSessionType=type_session_default","6.0.0");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_bill_detail","order-fee/order-fee-detail.js?bizSessionType=type_session_default","6.3.07111033");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","order_detail_new","order/order-detail-new/order-detail.js?bizSessionType=type_session_default","6.9.02272100");
        // cancel_order and taking_cancel_order pass the same script path, query and trailing
        // string, so the two keys reach one page. A change to one call usually has to be copied to
        // the other to keep them in step.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","cancel_order","order/cancel-order/cancel-order.js?bizSessionType=type_session_default","6.11.2019080501");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_cancel_order","order/cancel-order/cancel-order.js?bizSessionType=type_session_default","6.11.2019080501");
        // The arrived-report and sender-detail pages both live under order/order-procedure/, but
        // their trailing strings differ ("6.7.01041530" and "6.9.02272100").
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_arrived_report","order/order-procedure/arrived-report.js?bizSessionType=type_session_default","6.7.01041530");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_sender_detail","order/order-procedure/order-procedure.js?bizSessionType=type_session_default","6.9.02272100");
        // The folder name qr_preivew is spelled exactly as it appears in the script path. The path
        // is passed through as text, so it has to match the real location.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","qrcode_preview_entry","qr_preivew/qr_code_preview.js?bizSessionType=type_session_person","6.9.2019101090001");
        // The real-name verification pages below all sit under order/real-name/ and use
        // type_session_default. Their trailing strings fall into a few shared values rather than
        // one per page.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_verify_entry","order/real-name/verify-entry.js?bizSessionType=type_session_default","6.9.05081200");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_verify_scan","order/real-name/collect-verify-scan.js?bizSessionType=type_session_default","6.9.04301200");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_verify_scan_result","order/real-name/verify-scan-result.js?bizSessionType=type_session_default","6.0.04241616");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_card_verify_entry","order/real-name/card-verify-entry.js?bizSessionType=type_session_default","6.9.05081200");
        // taking_order_verify_ocr points to the same verify-scan-result.js as
        // taking_order_verify_scan_result above. Both lines, and the next, pass identical path and
        // trailing string values.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_verify_ocr","order/real-name/verify-scan-result.js?bizSessionType=type_session_default","6.0.04241616");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_verify_ocr","order/real-name/verify-scan-result.js?bizSessionType=type_session_default","6.0.04241616");
        // The manual card input page shares "6.0.04241616" with the scan-result pages, while
        // mail-inspect below carries "6.3.07201438".
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_verify_input","order/real-name/card-info-input.js?bizSessionType=type_session_default","6.0.04241616");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_mail_inspect","order/real-name/mail-inspect.js?bizSessionType=type_session_default","6.3.07201438");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_order_inspect_imgs","order/real-name/inspect-img-view.js?bizSessionType=type_session_default","6.0.04241616");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","authority_step","authority/authority-step-realname.js?bizSessionType=type_session_person","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","biz_open_home","authority/biz-open-home.js?bizSessionType=type_session_person","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","biz_open_yizhan","authority/biz-open-yizhan.js?bizSessionType=type_session_person","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","biz_open_guoguo","authority/biz-open-guoguo.js?bizSessionType=type_session_person","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","auth_checkout","authority/auth-checkout.js?bizSessionType=type_session_person","6.3.07251144");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","auth_upload","authority/auth-upload.js?bizSessionType=type_session_default","6.3.07251144");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","auth_result","authority/auth-result.js?bizSessionType=type_session_person","6.3.07251144");
        // The key "weex-bridge-scan" uses hyphens while most keys in this method use underscores.
        // Keys are compared as given, so the exact form matters.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","weex-bridge-scan","bridge/bridge-h5-scan.js?bizSessionType=type_session_default","6.3.07131800");
        // From here the trailing strings switch to a three-part form such as "1.20220830.271789"
        // on some lines. Both forms are passed through unchanged as plain strings.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","service_open","examination/service-open.js?bizSessionType=type_session_default","1.20220830.271789");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","add_express","examination/add-express.js?bizSessionType=type_session_default","1.20230905.305964");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","add_post","examination/add-post.js?bizSessionType=type_session_default","6.3.09121900");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_add_express","examination/scan-add-express.js?bizSessionType=type_session_default","1.20230905.305964");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","sds_address_picker","station_deliver_service/sds-address-picker.js?bizSessionType=type_session_person","1.20220407.361867");
        // These test and demo keys register the same way as production pages. Nothing in this
        // method filters them out, so they are added on every call to registerRoutes.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","handler_test","store/store-test.js?bizSessionType=type_session_group","5.5.20180410");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","component_test","demo/component-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","auth_test","authority/auth-demo.js?bizSessionType=type_session_group","6.0.05301150");
        // The client-manage pages share type_session_default. save_send_code and scan_send_code
        // point to different scripts in the same qrcode-manage folder.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","save_send_code","client-manage/qrcode-manage/my-send-code.js?bizSessionType=type_session_default","6.0.07301038");
        // The scan-universal pages add extra flags such as iphonex=true and autoAdapter=true to
        // the path's query string. Different pages carry different sets of flags, so copy the
        // whole query from a matching page rather than only the session value.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_universal_entry","scan-universal/entry-refactor.js?bizSessionType=type_session_default","1.20211223.361867");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_universal_share","scan-universal/share.js?bizSessionType=type_session_default&iphonex=true&autoAdapter=true","1.20211223.361867");
        // activity_share and activity use type_session_group while the other scan-universal pages
        // use type_session_default. Both also carry the same trailing string "1.20210223.83783".
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_universal_activity_share","scan-universal/activity_share.js?bizSessionType=type_session_group&iphonex=true","1.20210223.83783");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_universal_activity","scan-universal/activity.js?bizSessionType=type_session_group&iphonex=true","1.20210223.83783");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_universal_download","scan-universal/download.js?bizSessionType=type_session_default&iphonex=true&autoAdapter=true","6.11.20200903007");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_universal_print","scan-universal/print.js?bizSessionType=type_session_default&iphonex=true&autoAdapter=true","1.20211223.361867");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_universal_print_result","scan-universal/print-result.js?bizSessionType=type_session_default&iphonex=true&autoAdapter=true","6.11.20200808007");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_universal_statistics","scan-universal/statistics.js?bizSessionType=type_session_default","6.11.20201203007");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_send_code","client-manage/qrcode-manage/scan-send.js?bizSessionType=type_session_default","6.9.2019101090001");
        // One of three calls in this method that use addLegoxPage instead of addWeexPage, the
        // others being home-page and taking_profile_settings. The argument layout is the same, so
        // switching a page between the two helpers is a one-word change.
        addLegoxPage("courier-products","courier-sdk-v2","1.20250529.305964","scan_send_promotion_list","client-manage/qrcode-manage/promotion/promotion-tab-list.js?bizSessionType=type_session_default","1.20210318.83783");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","personal_send_code","client-manage/qrcode-manage/personal-send-code.js?bizSessionType=type_session_default","1.20210908.271789");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","my_client_list","client-manage/my-clients/my-client-list-home.js?bizSessionType=type_session_default","6.0.07301038");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","add_shop","client-manage/my-clients/add-shop.js?bizSessionType=type_session_default","6.0.07301038");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","edit_shop","client-manage/my-clients/edit-shop.js?bizSessionType=type_session_default","6.0.07301038");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","shop_detail","client-manage/my-clients/shop-detail.js?bizSessionType=type_session_default","6.0.07301038");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_demo","demo/ui-component-demo/ui-component-demo.js?bizSessionType=type_session_group","6.3.08211405");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_radio","demo/ui-component-demo/components/cnc-radio-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_button_group","demo/ui-component-demo/components/cnc-button-group-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_tab_bar","demo/ui-component-demo/components/cnc-top-tab-bar-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_tag","demo/ui-component-demo/components/cnc-tag-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_contact_customer","demo/ui-component-demo/components/cnc-contact-customer-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_bottom_tab","demo/ui-component-demo/components/cnc-bottom-tab-bar-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_contact_view","demo/ui-component-demo/components/cnc-contact-view-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_hint_view","demo/ui-component-demo/components/cnc-hint-view-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_richtext_button","demo/ui-component-demo/components/cnc-richtext-button-demo.js?bizSessionType=type_session_group","6.0.05301150");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_color","demo/ui-component-demo/base/cnc-color-demo.js?bizSessionType=type_session_group","6.3.08211405");
        // This key contains both underscores and a hyphen ("font-size") and must be matched
        // character for character.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_font-size","demo/ui-component-demo/base/cnc-font-size-demo.js?bizSessionType=type_session_group","6.3.08211405");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_common_cell","demo/ui-component-demo/components/cnc-cell-list-demo.js?bizSessionType=type_session_group","6.3.08211405");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_input_cell","demo/ui-component-demo/components/cnc-input-cell-demo.js?bizSessionType=type_session_group","6.3.08211405");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_address_choose_cell","demo/ui-component-demo/components/cnc-address-choose-cell-demo.js?bizSessionType=type_session_group","6.3.08211405");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_stepper","demo/ui-component-demo/components/cnc-stepper-demo.js?bizSessionType=type_session_group","6.3.08211405");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","ui_component_cnc_checkbox","demo/ui-component-demo/components/cnc-checkbox-demo.js?bizSessionType=type_session_group","6.3.08211405");
        // The identity management pages share a folder. identity_detection_join carries
        // "1.20230905.305964" while the other two carry "6.3.09121900".
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","my_company_list","identity_management/my-company-list.js?bizSessionType=type_session_group","6.3.09121900");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","identity_detection_join","identity_management/identity-detection-join.js?bizSessionType=type_session_group","1.20230905.305964");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","identity_detection_exit","identity_management/identity-detection-exit.js?bizSessionType=type_session_group","6.3.09121900");
        // The three help center pages use type_session_group, and the entry page's trailing string
        // differs slightly from the two question pages.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","helpcenter_entry","helpcenter/helpcenter.js?bizSessionType=type_session_group","6.6.10251201");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","helpcenter_question_list","helpcenter/question-list.js?bizSessionType=type_session_group","6.6.10250000");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","helpcenter_question_detail","helpcenter/question-detail.js?bizSessionType=type_session_group","6.6.10250000");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","delivery_detail_new_fulfill","order/delivery-order/delivery-detail-new-fulfill.js?bizSessionType=type_session_person","6.9.04186800");
        // station_detail_delivery points to station-package-san-handover.js. The script name is
        // passed exactly as written and has to match the file on disk.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","station_detail_delivery","bridge/package-handover/station-package-san-handover.js?bizSessionType=type_session_group","6.9.04186800");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","station_detail_delivery_history","bridge/package-handover/station-package-scan-history.js?bizSessionType=type_session_group","6.9.03191400");
        // The home page is registered through addLegoxPage, one of three such calls in this
        // method.
        addLegoxPage("courier-products","courier-sdk-v2","1.20250529.305964","home-page","home/home-page.js?bizSessionType=type_session_group","6.11.20200826001");
        // The query adds istabpage=true. The trailing string here equals the shared third literal
        // "1.20250529.305964", which is the only call where the two match.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","tab_my","profile/person-center.js?bizSessionType=type_session_default&istabpage=true","1.20250529.305964");
        // The third addLegoxPage call. Its trailing string begins with "0." while the others in
        // this method begin with 1, 5 or 6.
        addLegoxPage("courier-products","courier-sdk-v2","1.20250529.305964","taking_profile_settings","profile/person-settings.js?bizSessionType=type_session_group","0.20240418.30590733");
        // delivery_login and cp_login pass the same script path, query and trailing string, so
        // both keys lead to the same login page.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","delivery_login","account/login-cp-home.js?bizSessionType=type_session_person","1.20210926.136434");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","cp_login","account/login-cp-home.js?bizSessionType=type_session_person","1.20210926.136434");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","cp-home","account/cp-home.js?bizSessionType=type_session_person&iphonex=true&istabpage=true","6.11.20200225");
        // The auth pages below sit in separate subfolders of auth/ and all use type_session_group.
        // The baoka and shunt pages also carry iphonex and autoAdapter flags.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","auth_push_cooperate","auth/tuia/tuia-auth.js?bizSessionType=type_session_group","6.11.20200513");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","auth_baoka","auth/baoka/baoka-auth.js?bizSessionType=type_session_group&iphonex=true&autoAdapter=true","1.20220411.271789");
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","push-shunt","auth/shunt/push-shunt.js?bizSessionType=type_session_group&iphonex=true&autoAdapter=true","null");
        // Both this page and the task page after it use type_session_person with iphonex=true.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","permission_manage","profile/permission-manage.js?bizSessionType=type_session_person&iphonex=true","1.20210701.305964");
        // Last registration in the method. Pages added after this line are registered after all
        // the others.
        addWeexPage("courier-products","courier-sdk-v2","1.20250529.305964","task_info_collect","rewards/collect/task-info-collect.js?bizSessionType=type_session_person&iphonex=true","1.20210825.271789");
    }
}
