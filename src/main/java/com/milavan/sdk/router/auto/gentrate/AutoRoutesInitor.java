/*
 * Fills a caller's register list with one register per project, all given the same target map, and
 * keeps a static two-level table of route descriptions keyed by project name and then by route
 * key. The table is filled only inside init, so it stays empty until init has run. getDescs
 * returns the live static map rather than a copy.
 */
package com.milavan.sdk.router.auto.gentrate;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class AutoRoutesInitor {

    /**
     * The outer key is a project name such as "courier-sdk-v2", and each inner map goes from route
     * key to a human-readable description.
     */
    static HashMap<String, HashMap<String, String>> _descs = new HashMap<>();

    public static void init(List<BaseRouterRegister> registers, Map<String, Target> targetHashMap) {
        initDescs();
        // Registers are appended in this fixed order, which is the order AutoRoutes later calls
        // registerRoutes on them; entries already in the list are kept.
        registers.add(new CourierProducts$CourierSdk(targetHashMap));
        registers.add(new CourierProducts$CourierDeliveryOrder(targetHashMap));
        registers.add(new CourierProducts$H5(targetHashMap));
        registers.add(new CourierProducts$CourierOrderdetail(targetHashMap));
        registers.add(new CourierProducts$CourierSdkV2(targetHashMap));
        registers.add(new CourierProducts$CourierCabinet(targetHashMap));
        registers.add(new CourierProducts$BluetoothBiz(targetHashMap));
    }

    /**
     * Each inner map is stored in _descs before its entries are added, which works because the map
     * is held by reference. Calling this again replaces each project's inner map with a fresh one
     * instead of merging into it.
     */
    private static void initDescs() {
        HashMap<String, String> descs = null;

        //courier-delivery-order
        descs = new HashMap<>();
        _descs.put("courier-delivery-order", descs);
        descs.put("bgx_buy_msg", "云呼购买");
        descs.put("bgx_mobile_scan_cp_list", "云呼cp列表");
        descs.put("bgx_mobile_scan", "云呼扫码");
        //courier-sdk-v2
        descs = new HashMap<>();
        _descs.put("courier-sdk-v2", descs);
        descs.put("ui_component_cnc_color", "包裹侠视觉统一的颜色列表展示");
        descs.put("add_shop", "添加店铺");
        descs.put("ui_component_cnc_contact_customer", "姓名、地址、电话组合组件");
        descs.put("ui_component_cnc_input_cell", "带输入框的cell");
        descs.put("my_company_list", "我加入的快递公司列表");
        descs.put("edit_shop", "编辑店铺");
        descs.put("ui_component_cnc_button_group", "Button按钮组组件");
        descs.put("tab_curisor_task", "包裹侠第二tab");
        descs.put("my_client_list", "我的客户列表");
        descs.put("ui_component_cnc_font-size", "包裹侠视觉统一的字体大小展示");
        descs.put("ui_component_cnc_tab_bar", "页面顶部的tab组件");
        descs.put("ui_component_cnc_contact_view", "消费者信息展示组件");
        descs.put("identity_detection_join", "检测员工身份页面-加入");
        descs.put("shop_detail", "店铺详情页");
        descs.put("ui_component_cnc_common_cell", "包裹侠通用cell");
        descs.put("identity_detection_exit", "检测员工身份页面-退出");
        descs.put("yz_fwd_group_manage", "服务队管理");
        descs.put("ui_component_cnc_bottom_tab", "底部tabbar组件");
        descs.put("single_order_list", "二级任务列表页");
        descs.put("save_send_code", "寄件码预览页面");
        descs.put("history_order_list", "历史订单页");
        descs.put("ui_component_cnc_tag", "标签view组件");
        descs.put("ui_component_demo", "UI组件罗列展示");
        descs.put("ui_component_cnc_radio", "单选按钮组组件");
        descs.put("ui_component_cnc_richtext_button", "带图片&文本的富文本按钮组组组件");
        descs.put("ui_component_cnc_stepper", "步进器组件");
        descs.put("ui_component_cnc_checkbox", "多选按钮组件");
        descs.put("ui_component_cnc_hint_view", "通用提示(空页面)组件");
        descs.put("ui_component_cnc_address_choose_cell", "带地址选择器的cell");
        //H5
        descs = new HashMap<>();
        _descs.put("H5", descs);
        descs.put("guoguo_college", "裹裹大学");
        descs.put("bgx_yunhu_description", "云呼说明");
        descs.put("miandeng_login", "免登入口");
    }


    /**
     * Because this is the live static table, any change a caller makes is seen by every later
     * reader.
     */
    public static HashMap<String, HashMap<String, String>> getDescs() {
        return _descs;
    }
}
