/*
 * Keeps a stack of CPage records in creation order and turns page, module and visibility changes
 * into tracking hits through doRecord. doRecord logs when DEBUG is set, then always sends the hit
 * as "appinsight_" plus the action through HunterTrack. Creating a page backgrounds the previous
 * one. Destroying a page closes its modules from last to first, removes it and brings the new last
 * page to the foreground. Pages are looked up by activity identity, newest first. App online time
 * runs from onForeground to onBackground, and an optional business chain map is merged into
 * trace().
 */
package com.milavan.component.insight;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.milavan.component.insight.analysis.CModule;
import com.milavan.component.insight.analysis.CPage;
import com.milavan.component.insight.base.InsightNode;
import com.milavan.hunter.sdk.HunterTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsightRuntime {

    public static final String TAG = "InsightRuntime";
    public static boolean DEBUG = true;
    public static final String ACTION_APP_ONLINE = "app_online_time";
    public static final String ACTION_MODULE_ONLINE = "module_online_time";
    public static final String ACTION_JUMP_NEW = "jump";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_APPEND_ACTION = "append_action";
    public static final String KEY_FROM = "i_from";
    public static final String KEY_NAME = "i_name";
    public static final String KEY_ONLINE_TIME = "onlineTime";
    /**
     * Pages are appended on create and removed on destroy, and current is always the last element,
     * or null when the list is empty.
     */
    List<CPage> pages = new ArrayList<>();
    CPage current = null;
    long startTime = -1;//APP启动时间
    /**
     * Set at construction, so an onBackground with no earlier onForeground measures from
     * construction.
     */
    long onlineStartTime = System.currentTimeMillis();
    Map<String, String> bizChain = null;

    public void onDestory() {
    }

    public void onCreate() {
        startTime = System.currentTimeMillis();
    }

    public void onForeground() {
        onlineStartTime = System.currentTimeMillis();
        if (current != null) {
            current.onForeground();
        }
    }

    public void onBackground() {
        if (current != null) {
            current.onBackground();
        }
        // Reset to -1 below, so repeated background events report only once. For example, a
        // foreground at 10000 and a background at 70000 record onlineTime 60000.
        if (onlineStartTime > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put(KEY_ONLINE_TIME, System.currentTimeMillis() - onlineStartTime);
            doRecord(ACTION_APP_ONLINE, params);
        }
        onlineStartTime = -1;
    }

    public void onPageCreate(Activity activity, InsightNode node) {
        CPage previous = current;
        if (previous != null) {
            previous.onBackground();
        }
        current = new CPage(activity, node);
        pages.add(current);

        Map<String, Object> params = current.turnMap();
        // The first page records a null origin; later pages record the chain name of the page that
        // was current before.
        if (previous == null) {
            params.put(KEY_FROM, null);
        } else {
            params.put(KEY_FROM, previous.getChainName());
        }
        doRecord(ACTION_JUMP_NEW, params);
    }

    public void onPageDestory(Activity activity, InsightNode node) {
        CPage page = getPageFromActivity(activity);
        if (page != null) {
            closeAllModule(page);
            pages.remove(page);
            // The last remaining page becomes current and resumes, even when the destroyed page
            // was not the current one.
            if (pages.size() > 0) {
                current = pages.get(pages.size() - 1);
                current.onForeground();
            } else {
                current = null;
            }
            // Its modules have already been recorded as closed above; the page's own close record
            // comes last.
            page.close();
            doRecord(ACTION_CLOSE, page.turnMap());
        }
    }


    public void onPageChangeModule(Activity activity, InsightNode node) {
        CPage page = getPageFromActivity(activity);
        if (page != null) {
            Map<String, Object> params = new HashMap<>();
            if (page == null) {
                params.put(KEY_FROM, null);
            } else {
                // A module change records the page name as its origin, while a push records the
                // chain name.
                params.put(KEY_FROM, page.getName());
            }

            //先关闭所有模块，再新建节点
            closeAllModule(page);
            // Existing modules are closed and recorded first, so the new module replaces them
            // rather than stacking on them.
            page.changeNode(new CModule(activity, node));

            params.putAll(page.turnMap());
            doRecord(ACTION_JUMP_NEW, params);
        }
    }


    public void onPagePushModule(Activity activity, InsightNode node) {
        CPage page = getPageFromActivity(activity);
        if (page != null) {
            Map<String, Object> params = new HashMap<>();
            if (page == null) {
                params.put("KEY_FROM", null);
            } else {
                params.put(KEY_FROM, page.getChainName());
            }

            // Unlike a change, a push keeps the existing modules and adds the new one on top.
            page.pushNode(new CModule(activity, node));

            params.putAll(page.turnMap());
            doRecord(ACTION_JUMP_NEW, params);
        }
    }

    public void appendAction(String name, Map<String, Object> params) {
        if (current != null) {
            Map<String, Object> infoParams = current.turnMap();
            infoParams.put(KEY_NAME, name);
            // Caller entries are added last, so they overwrite keys of the same name from the page
            // map, including i_name.
            infoParams.putAll(params);
            doRecord(ACTION_APPEND_ACTION, infoParams);
        }
    }

    public void onPageCloseModule(Activity activity, String chain) {
        CPage page = getPageFromActivity(activity);
        if (page != null) {
            Map<String, Object> params = page.closeNode(chain);
            // Nothing is recorded when closeNode returns null.
            if (params != null) {
                doRecord(ACTION_CLOSE, params);
            }
        }
    }

    private void doRecord(String action, Map<String, Object> params) {
        if (DEBUG) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("【").append(action).append("】");
            // The log line is formatted by action. For example, a close with i_begin 1000 and
            // i_end 4000 on chain A logs "A:1000-4000=3000".
            switch (action) {
                case ACTION_APP_ONLINE:
                case ACTION_MODULE_ONLINE:
                    stringBuilder.append(params.get(KEY_ONLINE_TIME));
                    break;
                case ACTION_APPEND_ACTION:
                    stringBuilder.append(params.get("i_chain"))
                            .append("|")
                            .append(params.get(KEY_NAME));
                    break;
                case ACTION_JUMP_NEW:
                    stringBuilder.append(params.get(KEY_FROM))
                            .append("-->")
                            .append(params.get("i_chain"));
                    break;
                case ACTION_CLOSE:
                    stringBuilder.append(params.get("i_chain"))
                            .append(":").append(params.get("i_begin"))
                            .append("-").append(params.get("i_end"))
                            .append("=").append((Long) params.get("i_end") - (Long) params.get("i_begin"));
                    break;
            }
            stringBuilder.append("===================")
                    .append(JSON.toJSONString(params));
            Log.v(TAG, stringBuilder.toString());
        }

        // Sent whether or not DEBUG is set.
        HunterTrack.getInstance().hit("appinsight_" + action, null, params);
    }

    private void closeAllModule(CPage page) {
        List<CModule> modules = page.getChildren();
        if (modules == null) return;
        // Walks from last to first, so the most recently added module closes first.
        for (int i = modules.size() - 1; i >= 0; i--) {
            //从后向前关闭模块
            Map<String, Object> params = page.close(modules.get(i));
            doRecord(ACTION_CLOSE, params);
        }
    }

    private CPage getPageFromActivity(Activity activity) {
        CPage page = null;
        CPage temp = null;
        // Scans newest first and compares by reference, so the newest page for an activity wins
        // when there are several.
        for (int i = pages.size() - 1; i >= 0; i--) {
            temp = pages.get(i);
            if (activity == temp.getActivity()) {
                page = temp;
                break;
            }
        }
        return page;
    }

    public Map<String, String> trace() {
        if (current == null) return null;
        Map<String, String> result = new HashMap<>();
        result.put("i_t_name", current.getName());
        result.put("i_t_trace", current.getChainName());
        // Chain entries are merged last, so any that share a key with i_t_name or i_t_trace
        // overwrite it.
        if (bizChain != null) {
            result.putAll(bizChain);
        }
        return result;
    }

    public void beginBizChain(String bizId, Map<String, String> traceMap) {
        // The caller's map is stored as is, so later changes to it appear in trace().
        bizChain = traceMap;
        //记录当前模块的在线时长
        if (current != null) {
            long timeLen = current.getModuleOnlineTime();
            // Module online time is reported only when positive; the chain is stored either way.
            if (timeLen > 0) {
                Map<String, Object> params = new HashMap<>();
                params.put("a_id", bizId);
                params.put(KEY_ONLINE_TIME, timeLen);
                params.putAll(current.turnMap());
                doRecord(ACTION_MODULE_ONLINE, params);
            }
        }
    }

    public void endBizChain() {
        bizChain = null;
    }

}
