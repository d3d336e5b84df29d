/*
 * Registers route names with a FounderRouterBuilder. Most names map to a Weex script path whose
 * query sets a session type. Three names map to H5 page addresses, and one of those names is also
 * put into RouterConfig as a switcher. The builder is created by getBuider, which passes VERSION
 * in all three of its trailing arguments.
 */
package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public class YizhanRoutes extends BaseRouterRegister<FounderRouterBuilder> {
    /**
     * This string fills every version argument of the builder. Two Weex routes also pass their own
     * third argument, which is a different string.
     */
    public final static String VERSION = "5.7.12262020";

    public final static String YZ_HOME = "yz_home";
    public final static String YZ_NEWORDERDETAIL = "yz_neworderdetail";
    public final static String YZ_FWD_GROUP_MANAGE = "yz_fwd_group_manage";

    public YizhanRoutes(Map<String, Target> targets) {
        super(targets);
    }

    @Override
    public void registerRoutes() {
        builder.addWeexPageWithSwitcher("yz_comfirming", "order/order-list/order-comfirming-list.js?bizSessionType=type_session_group");

        // Like YZ_NEWORDERDETAIL below, this route takes an extra third argument that differs from
        // VERSION.
        builder.addWeexPageWithSwitcher(YZ_HOME, "order/order-list/order-tab-list.js?bizSessionType=type_session_group", "5.7.01051040");

        builder.addWeexPageWithSwitcher("yz_scan_delivery", "scan/scan-delivery.js?bizSessionType=type_session_group");
        builder.addWeexPageWithSwitcher("yz_scan_receive", "scan/scan-receive.js?bizSessionType=type_session_group");
        builder.addWeexPageWithSwitcher("yz_scan_enter", "scan/scan-enter.js?bizSessionType=type_session_group");

        builder.addWeexPageWithSwitcher("yz_scan_delivery_enter", "scan/scan-delivery-enter.js?bizSessionType=type_session_group");

        // The two group pages use the person session type, while the order and scan pages use the
        // group session type.
        builder.addWeexPageWithSwitcher(YZ_FWD_GROUP_MANAGE, "group/group-manage.js?bizSessionType=type_session_person");
        builder.addWeexPageWithSwitcher("yz_fwd_add_member", "group/add-member.js?bizSessionType=type_session_person");
        builder.addWeexPageWithSwitcher("yz_abnormal_report", "order/order-detail/abnormal-report.js?bizSessionType=type_session_group");

        builder.addWeexPageWithSwitcher(YZ_NEWORDERDETAIL, "order/order-detail/relay-order-detail.js?bizSessionType=type_session_group","5.7.01051040");

        // Each of the three dispatch addresses gets its own route name. Only the first name,
        // yz_order_dispatch, is also registered with RouterConfig as a switcher.
        builder.addH5Page("yz_order_dispatch", "https://page.courier.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO");
        builder.addH5Page("yz_order_dispatch_daily", "http://page-daily.internal.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO");
        builder.addH5Page("yz_order_dispatch_prerelease", "http://page-pre.internal.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO");
        RouterConfig.putSwitcher("yz_order_dispatch");
    }

    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> targets) {
        // The same VERSION constant is passed for all three version slots, so changing it moves
        // them together.
        return new FounderRouterBuilder("courier-sdk-v2", targets, YizhanRoutes.VERSION, YizhanRoutes.VERSION, YizhanRoutes.VERSION);
    }
}
