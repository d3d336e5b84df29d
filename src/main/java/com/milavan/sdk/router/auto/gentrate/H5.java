/*
 * Registers web page routes: after the superclass registerRoutes runs on the given map, each
 * addH5Page call pairs one string key with three URL strings. The map is handed only to the
 * superclass call, and the addH5Page calls take no map, so where and how the entries are stored is
 * up to that inherited helper. About half the keys pass the same URL three times. The rest vary
 * the host, and sometimes the scheme or query, between the first, second and third positions. The
 * method holds no state of its own and does no checking of the URL text before passing it on.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.sdk.router.BaseRouter;
import com.milavan.sdk.router.RouterModel;

import java.util.HashMap;

/**
 * The class is final and has no access modifier, so it cannot be subclassed, and only code in this
 * same package can refer to it by name.
 */
final class H5 extends BaseRouter {

    /**
     * Overrides the superclass registration and keeps that behavior by calling it first. It
     * returns nothing, so its effect shows only through the passed map or through whatever state
     * the inherited helpers change.
     */
    @Override
    public void registerRoutes(HashMap<String, RouterModel> routes) {
        // The superclass runs before any entry here is added, so anything it puts in routes or
        // sets up is already in place when the addH5Page calls run; moving this line below them
        // would reverse that order.
        super.registerRoutes(routes);
        // Each call passes the route key first and then three URLs; here all three are identical,
        // so whichever position the helper picks yields the same page. The webview options are
        // percent-encoded, with %3d for the equals sign and %26 for the ampersand, so the whole
        // option list stays inside the single __webview_options__ query value.
        addH5Page("wallet_rule","https://h5.m.shop.example/guoguoact/walletrule.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dYES","https://h5.m.shop.example/guoguoact/walletrule.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dYES","https://h5.m.shop.example/guoguoact/walletrule.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dYES");
        addH5Page("taking_rank_rule","https://h5.m.shop.example/guoguoact/paihangbang.html","https://h5.m.shop.example/guoguoact/paihangbang.html","https://h5.m.shop.example/guoguoact/paihangbang.html");
        addH5Page("taking_contraband_description","https://h5.m.shop.example/guoguo/prohibited-items.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO","https://h5.m.shop.example/guoguo/prohibited-items.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO","https://h5.m.shop.example/guoguo/prohibited-items.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO");
        // The fragment after the hash is stored already percent-encoded, so any edit should keep
        // it encoded rather than pasting in raw characters.
        addH5Page("h5_test","https://h5.waptest.shop.example/guoguo/postman-hybrid/index.html#%E5%AE%B9%E5%99%A8","https://h5.waptest.shop.example/guoguo/postman-hybrid/index.html#%E5%AE%B9%E5%99%A8","https://h5.waptest.shop.example/guoguo/postman-hybrid/index.html#%E5%AE%B9%E5%99%A8");
        addH5Page("user_protocol","https://h5.m.shop.example/guoguoact/protocol.html","https://h5.m.shop.example/guoguoact/protocol.html","https://h5.m.shop.example/guoguoact/protocol.html");
        addH5Page("recent_activities","https://h5.m.shop.example/guoguoact/courier-services/activities.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://h5.m.shop.example/guoguoact/courier-services/activities.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://h5.m.shop.example/guoguoact/courier-services/activities.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        // These two keys point at the same feedback path and productId. Only delivery_feed_back
        // adds the source parameter, so the key a caller chooses decides whether that parameter is
        // sent.
        addH5Page("delivery_feed_back","https://feedback.shop.example/h5/m/feedbacks?productId=1082&source=AndroidDelivery","https://feedback.shop.example/h5/m/feedbacks?productId=1082&source=AndroidDelivery","https://feedback.shop.example/h5/m/feedbacks?productId=1082&source=AndroidDelivery");
        addH5Page("new_delivery_feed_back","https://feedback.shop.example/h5/m/feedbacks?productId=1082","https://feedback.shop.example/h5/m/feedbacks?productId=1082","https://feedback.shop.example/h5/m/feedbacks?productId=1082");
        // This is the first entry whose three URLs differ. The path and options stay the same and
        // only the host changes per position, so a change to the path or options has to be made in
        // all three strings.
        addH5Page("wallet_statistics","https://h5.waptest.shop.example/guoguo/app-courier-delivery/statistics.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO","https://h5.wapa.shop.example/guoguo/app-courier-delivery/statistics.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO","https://h5.m.shop.example/guoguo/app-courier-delivery/statistics.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO");
        addH5Page("xiongan_send","https://page-daily.logistics-internal.example/courier-products/detail-xiongan/cabinet-entry.html","https://page-pre.logistics-internal.example/courier-products/detail-xiongan/cabinet-entry.html","https://page.logistics.example/courier-products/detail-xiongan/cabinet-entry.html");
        addH5Page("service_score_detail","https://h5.waptest.shop.example/guoguo/courier-services-judgement/accounts.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://h5.wapa.shop.example/guoguo/courier-services-judgement/accounts.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://h5.m.shop.example/guoguo/courier-services-judgement/accounts.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        addH5Page("taking_profile_guide","http://page-daily.logistics-internal.example/courier-sites/courier-helper-pages/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://page-pre.logistics-internal.example/courier-sites/courier-helper-pages/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://page.logistics.example/courier-sites/courier-helper-pages/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        addH5Page("taking_punishment_rule","https:/wapa.shop.example/guoguo/courier-help-center/courier-pub.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES","https:/wapa.shop.example/guoguo/courier-help-center/courier-pub.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES","https://h5.m.shop.example/guoguo/courier-help-center/courier-pub.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dYES");
        addH5Page("taking_dispatch_area_setting","https://h5.waptest.shop.example/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index","https://wapp.wapa.shop.example/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index","https://h5.m.shop.example/guoguo/courier/range/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO%26showTitleBar%3dNO%26showLoading%3dYES#/index");
        // Callers must use this exact spelling; its hyphens set it apart from the underscore style
        // of every other key in this list.
        addH5Page("order-sop-rule","https://h5.m.shop.example/guoguoact/ruiheng-subsidy30.html?spm=0.0.0.0.PV3cqS","https://h5.m.shop.example/guoguoact/ruiheng-subsidy30.html?spm=0.0.0.0.PV3cqS","https://h5.m.shop.example/guoguoact/ruiheng-subsidy30.html?spm=0.0.0.0.PV3cqS");
        addH5Page("wallet_recharge","http://page-daily.logistics-internal.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO","https://page-pre.logistics-internal.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO","https://page.logistics.example/courier-sites/recharge/index.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dYES%26showStatusBar%3dNO%26showOptionMenu%3dNO");
        addH5Page("taking_cabinet_send","http://page-daily.logistics-internal.example/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO","http://page-pre.logistics-internal.example/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO","https://page.logistics.example/courier-sites/courier-cabinet/cabinet-entry.html?__webview_options__=canPullDown%3dNO%26showTitleBar%3dNO");
        addH5Page("taking_order_modify","http://page-daily.logistics-internal.example/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","http://page-pre.logistics-internal.example/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://page.logistics.example/courier-sites/courier-cabinet/appointment-update.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        addH5Page("yz_order_dispatch","http://page-daily.logistics-internal.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO","http://page-pre.logistics-internal.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO","https://page.logistics.example/courier-sites/resource-transform/index.html?__webview_options__=showTitleBar%3dNO");
        addH5Page("bgx_yunhu_description","https://h5.m.shop.example/guoguoact/message-explain.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://h5.m.shop.example/guoguoact/message-explain.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://h5.m.shop.example/guoguoact/message-explain.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        addH5Page("bgx_yunhu_course","https://page.logistics.example/courier-sites/duanxinyunhu_jiaocheng/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://page.logistics.example/courier-sites/duanxinyunhu_jiaocheng/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO","https://page.logistics.example/courier-sites/duanxinyunhu_jiaocheng/index.html?__webview_options__=canPullDown%3dNO%26showOptionMenu%3dNO");
        addH5Page("bgx_yunhu_protocol","https://page.logistics.example/cn/docs/#/protocol/logistics_bgx_duanxinyunhu_220812","https://page.logistics.example/cn/docs/#/protocol/logistics_bgx_duanxinyunhu_220812","https://page.logistics.example/cn/docs/#/protocol/logistics_bgx_duanxinyunhu_220812");
        // Each of the three URLs is a login page whose redirectURL query parameter names the page
        // to open next. The login host and the redirect target change together from one position
        // to the next.
        addH5Page("guoguo_college","https://login.group-internal.example/tbSso.htm?isQTb=true&targetAccount=personal&redirectURL=http://page-daily.logistics-internal.example/yunlilvxing/courier-college/index.html","https://pre-login.logistics.example/tbSso.htm?isQTb=true&targetAccount=personal&redirectURL=http://page-pre.logistics-internal.example/yunlilvxing/courier-college/index.html","https://login.logistics.example/tbSso.htm?isQTb=true&targetAccount=personal&redirectURL=http://page.logistics.example/yunlilvxing/courier-college/index.html");
        // This uses the same three login hosts as guoguo_college, but with no redirectURL
        // parameter.
        addH5Page("miandeng_login","https://login.group-internal.example/tbSso.htm?targetAccount=personal","https://pre-login.logistics.example/tbSso.htm?targetAccount=personal","https://login.logistics.example/tbSso.htm?targetAccount=personal");
        addH5Page("gobuy_mail_no","http://page-pre.logistics.example/courier-products/electric-face-sheet-top-up/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO/#/topUp","http://page-pre.logistics.example/courier-products/electric-face-sheet-top-up/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO/#/topUp","https://page.logistics.example/courier-products/electric-face-sheet-top-up/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO#/topUp");
        // Here the first two positions are the same string and only the third differs, so
        // positions are not always three distinct values.
        addH5Page("go_daijidian","https://page-pre.logistics.example/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO#/task/fresh","https://page-pre.logistics.example/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO#/task/fresh","https://page.logistics.example/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar%3dNO%26canPullDown%3dNO#/task/fresh");
        // This key shares its page path with go_daijidian above; the two entries differ in their
        // options and in the fragment route after the hash.
        addH5Page("home_page_daijidian","http://page-pre.logistics.example/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar=NO&canPullDown=NO&debug=1#/bgxhome/test","http://page-pre.logistics.example/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar=NO&canPullDown=NO&debug=1#/bgxhome/test","https://page.logistics.example/courier-products/send-agent-center/index.html?__webview_options__=showTitleBar=NO&canPullDown=NO#/bgxhome");
        // The three wallet keys on this line and the next two load the same page and differ only
        // in the fragment route after the hash (Entry, Detail, Statistics). Their first two
        // positions are identical, and only the third changes host.
        addH5Page("to_be_post_list_h5","https://page-pre.logistics.example/courier-products/bgx-wallet/index.html#/Entry","https://page-pre.logistics.example/courier-products/bgx-wallet/index.html#/Entry","https://page.logistics.example/courier-products/bgx-wallet/index.html#/Entry");
        addH5Page("wallet2_bill_h5","https://page-pre.logistics.example/courier-products/bgx-wallet/index.html#/Detail","https://page-pre.logistics.example/courier-products/bgx-wallet/index.html#/Detail","https://page.logistics.example/courier-products/bgx-wallet/index.html#/Detail");
        addH5Page("wallet2_bill_statistics","https://page-pre.logistics.example/courier-products/bgx-wallet/index.html#/Statistics","https://page-pre.logistics.example/courier-products/bgx-wallet/index.html#/Statistics","https://page.logistics.example/courier-products/bgx-wallet/index.html#/Statistics");
        addH5Page("courier_award_festival","https://market.wapa.shop.example/app/cnAIService/customer-courier-home/elevenReward.html?__webview_options__=showTitleBar=NO&canPullDown=NO","https://market.wapa.shop.example/app/cnAIService/customer-courier-home/elevenReward.html?__webview_options__=showTitleBar=NO&canPullDown=NO","https://market.m.shop.example/app/cnAIService/customer-courier-home/elevenReward.html?__webview_options__=showTitleBar=NO&canPullDown=NO");
        // The four training center keys here differ only in titleId. That query sits after the
        // hash, so by URL rules it belongs to the fragment and is not sent to the server as a
        // query string.
        addH5Page("training_center_home_34","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=34&menuType=CATEGORY","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=34&menuType=CATEGORY","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=34&menuType=CATEGORY");
        addH5Page("training_center_home_36","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=36&menuType=CATEGORY","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=36&menuType=CATEGORY","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=36&menuType=CATEGORY");
        addH5Page("training_center_home_38","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=38&menuType=CATEGORY","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=38&menuType=CATEGORY","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=38&menuType=CATEGORY");
        addH5Page("training_center_home_41","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=41&menuType=CATEGORY","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=41&menuType=CATEGORY","https://m.fly.logistics.example/bizschool#/schoolhome?titleId=41&menuType=CATEGORY");
        // Both personal info keys share the same host, path and spm query and differ only in the
        // content path inside the fragment.
        addH5Page("personal_info_collect","https://page.logistics.example/cn/docs/?spm=tars.cms-article.0.0.27913053QsNtqX#/content/baoguoxia_collectionlist","https://page.logistics.example/cn/docs/?spm=tars.cms-article.0.0.27913053QsNtqX#/content/baoguoxia_collectionlist","https://page.logistics.example/cn/docs/?spm=tars.cms-article.0.0.27913053QsNtqX#/content/baoguoxia_collectionlist");
        addH5Page("personal_info_share","https://page.logistics.example/cn/docs/?spm=tars.cms-article.0.0.27913053QsNtqX#/content/baoguoxia_sharelist","https://page.logistics.example/cn/docs/?spm=tars.cms-article.0.0.27913053QsNtqX#/content/baoguoxia_sharelist","https://page.logistics.example/cn/docs/?spm=tars.cms-article.0.0.27913053QsNtqX#/content/baoguoxia_sharelist");
        // The two keys here use different channel values in their query, so each string must be
        // copied exactly when edited.
        addH5Page("baoka_apply","https://alicard.carrier.example/hzzx/logisticscard/html/triple/fee/index.html?channel=02-1181-abp8-9999&childChannel=200","https://alicard.carrier.example/hzzx/logisticscard/html/triple/fee/index.html?channel=02-1181-abp8-9999&childChannel=200","https://alicard.carrier.example/hzzx/logisticscard/html/triple/fee/index.html?channel=02-1181-abp8-9999&childChannel=200");
        addH5Page("baoka_white_list_apply","https://alicard.carrier.example/hzzx/logisticscardWhitelist/baoguoxia/index.html?channel=02-1181-8583-9999","https://alicard.carrier.example/hzzx/logisticscardWhitelist/baoguoxia/index.html?channel=02-1181-8583-9999","https://alicard.carrier.example/hzzx/logisticscardWhitelist/baoguoxia/index.html?channel=02-1181-8583-9999");
    }
}
