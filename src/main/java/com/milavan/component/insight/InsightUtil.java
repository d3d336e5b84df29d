/*
 * Static entry points for manual tracking. They resolve any object to an InsightNode through
 * LifecycleManager.getNode and forward page, module, action and chain events to the singleton.
 * pushPage and closePage let a caller record a page for an activity by hand, alongside the pages
 * recorded automatically for created and destroyed activities.
 */
package com.milavan.component.insight;

import android.app.Activity;

import com.milavan.component.hooks.LifecycleManager;
import com.milavan.component.insight.base.InsightNode;

import java.util.Map;

public class InsightUtil {


    public static void changeModule(Activity activity, Object parent) {
        // The runtime finds the target page by the activity, then closes its modules before adding
        // this node.
        changeNode(activity, LifecycleManager.getInstance().getNode(parent));
    }

    public static void changeNode(Activity activity, InsightNode node) {
        LifecycleManager.getInstance().onPageChangeModule(activity, node);
    }

    public static void pushModule(Activity activity, Object parent) {
        pushNode(activity, LifecycleManager.getInstance().getNode(parent));
    }

    /**
     * 推入一个新模块，同时附加一些业务包装数据
     */
    public static void pushModule(Activity activity, Object parent, Map<String, Object> exts) {
        InsightNode node = LifecycleManager.getInstance().getNode(parent);
        // The extras are attached before the push, so they are part of the recorded module.
        node.putExtras(exts);
        pushNode(activity, node);
    }


    /**
     * 打开新页面节点，同时附加一些业务包装数据
     */
    public static void pushPage(Activity activity, Object parent, Map<String, Object> exts) {
        InsightNode node = LifecycleManager.getInstance().getNode(parent);
        node.putExtras(exts);
        // A null saved state only affects the log line.
        LifecycleManager.getInstance().onPageCreate(activity, node, null);
    }

    public static void closePage(Activity activity, Object parent) {
        // The node is resolved but the runtime finds the page by activity alone, so the newest
        // page recorded for that activity is closed.
        InsightNode node = LifecycleManager.getInstance().getNode(parent);
        LifecycleManager.getInstance().onPageDestory(activity, node);
    }


    public static void pushNode(Activity activity, InsightNode node) {
        LifecycleManager.getInstance().onPagePushModule(activity, node);
    }

    /**
     * The chain string selects which module of the activity's page to close; nothing is recorded
     * if the page has no match.
     */
    public static void closeModule(Activity activity, String chain) {
        LifecycleManager.getInstance().onPageCloseModule(activity, chain);
    }

    public static void appendAction(String action, Map<String, Object> params) {
        LifecycleManager.getInstance().appendAction(action, params);
    }

    /**
     * 场景链路开始节点，支持多次调用，以最近一次调用为准
     *
     * @param type     链路类型
     * @param category 类别
     * @param id       id
     */
    public static void beginChain(String type, String category, String id) {
        // Each call replaces the previous chain and records the current module's online time when
        // it is positive.
        LifecycleManager.getInstance().beginChain(type, category, id);
    }

    //场景链路手动重置，手动重置说明这是一个全新的链路；
    public static void clearChain() {
        // After this, trace() results carry no chain keys until the next beginChain.
        LifecycleManager.getInstance().endChain();
    }

    public static final String TYPE_TAKING_OPT = "t_";
    public static final String TYPE_TAKING_LIST_OPT = "t_l_";
    public static final String TYPE_PAI_OPT = "p_";
    public static final String TYPE_PAI_AB_OPT = "p_a_";
    public static final String TYPE_PAI_OTHER_OPT = "p_o_";
    public static final String TYPE_PAI_SIGN_OPT = "p_d_";
    public static final String TYPE_PAI_CALL_OPT = "p_call";
    public static final String TYPE_PAI_OTHER_CALL_OPT = "p_o_call";
    public static final String TYPE_PAI_AB_CALL_OPT = "p_a_call";
}
