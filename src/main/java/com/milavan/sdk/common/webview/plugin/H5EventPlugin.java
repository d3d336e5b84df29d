/*
 * Intercepts navigation and page-lifecycle events of the H5 container before its default handling.
 * On page resume it checks the pop target kept by Otto: the matching page is told to resume with
 * any stored result, and any other page finishes its activity. Window requests whose URL is not
 * http are turned into native route launches, with their params appended as a query string. After
 * a page finishes loading, the share entries are removed from its navigation menu by reflection.
 */
package com.milavan.sdk.common.webview.plugin;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5ViewHolder;
import com.alipay.mobile.nebulacore.view.H5NavMenu;
import com.alipay.mobile.nebulacore.view.H5NavigationBar;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.bgxlibrary.Otto;
import com.milavan.sdk.common.util.H5Util;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public class H5EventPlugin extends H5SimplePlugin {

    private static final String TAG = "H5EventPlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {

        // These five actions are the only ones this plugin sees; super.onPrepare is not called.
        filter.addAction("pushWindow");
        filter.addAction("popTo");
        filter.addAction("popWindow");
        filter.addAction("h5PageResume");
        filter.addAction("h5PageFinished");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if ("h5PageResume".equals(action)) {
            H5Page h5Page = H5Util.getH5Service().getTopH5Page();
            if (h5Page != null) {
                String _pageURL = h5Page.getUrl();
                // startCheck runs for every resumed top page, before the pop-target check.
                Otto.startCheck(event.getActivity(), _pageURL);
                if (Otto.isHasPopTarget()) {
                    Log.d(TAG, "_pageURL~~: " + _pageURL + " event.getParam(): " + event);
                    // When the resumed page's URL is the pop target, the page gets
                    // resumeFromNative with success true and any stored result parsed as a JSON
                    // object under data. Target and result are then cleared so this fires once.
                    if (Otto.isPopTarget(_pageURL)) {
                        Otto.setPopTarget(null);
                        if (h5Page != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", true);
                            if (Otto.getPopResult() != null) {
                                jsonObject.put("data", JSON.parseObject(Otto.getPopResult()));
                                Otto.setPopResult(null);
                            }
                            h5Page.getBridge().sendToWeb("resumeFromNative", jsonObject, null);
                        }
                    } else {
                        // A non-matching page closes its own activity while a pop target is
                        // pending.
                        event.getActivity().finish();
                    }
                    return true;
                }
            }
        }


        if ("pushWindow".equals(action) || "popTo".equals(action) || "popWindow".equals(action)) {
            String url = H5Utils.getString(event.getParam(), "url");
            Log.e(TAG, "我拦截到URL了：" + url);
            // Taken when the URL is blank or does not start with http; the http prefix test also
            // covers https.
            if (!StringUtil.isNotBlank(url) || (!url.startsWith("http") && !url.startsWith("https"))) {
                JSONObject param = event.getParam();
                if (param != null && param.containsKey("param")) {
                    JSONObject p = param.getJSONObject("param");
                    if (p.size() > 0) {
                        String prames = "";
                        Iterator<Map.Entry<String, Object>> it = p.entrySet().iterator();
                        while (it.hasNext()) { //遍历参数内容
                            Map.Entry entry = it.next();
                            prames = prames + "&" + entry.getKey() + "=" + entry.getValue();
                        }
                        // For example, url page/detail with param {a:1,b:2} becomes
                        // page/detail?a=1&b=2, and an existing ? makes the joiner &. Key order
                        // follows the JSONObject's map.
                        url = url + ((!url.contains("?") ? "?" : "&") + prames.substring(1));
                    }
                }
                // popTo launches with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the
                // route is brought forward and the activities above it are cleared.
                if ("popTo".equals(action))
                    CommonRouter.getInstance().launch(url, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                else CommonRouter.getInstance().launch(url);

                // After popTo or popWindow the current top page is sent h5PageClose; pushWindow
                // leaves it open.
                if ("popTo".equals(action) || "popWindow".equals(action)) {
                    H5Page h5Page = H5Util.getH5Service().getTopH5Page();
                    if (h5Page != null) {
                        h5Page.sendEvent("h5PageClose", null);
                    }
                }
                return true;
            }
        }

        // Not consumed: the container still runs its own finish handling after startCheck and the
        // menu cleanup.
        if ("h5PageFinished".equals(action)) {
            H5Page h5Page = H5Util.getH5Service().getTopH5Page();

            if (h5Page != null) {
                String _pageURL = h5Page.getUrl();
                Otto.startCheck(event.getActivity(), _pageURL);
                //隐藏分享菜单
                if (event.getTarget() instanceof H5Page) {
                    removeshare((H5Page) event.getTarget());
                }
            }
        }
        return false;
    }

    /**
     * Reaches the private fields h5ViewHolder of H5PageImpl and h5NavMenu of H5NavigationBar by
     * reflection, then removes the shareFriend and ppchatShare entries if present. A missing field
     * is printed and the menu stays unchanged.
     */
    private void removeshare(H5Page page) {
        if (page instanceof H5PageImpl) {
            H5PageImpl h5PageImpl = (H5PageImpl) page;
            if (h5PageImpl != null) {
                try {
                    Field h5ViewHolderField = H5PageImpl.class.getDeclaredField("h5ViewHolder");
                    if (h5ViewHolderField != null) {
                        h5ViewHolderField.setAccessible(true);
                        H5ViewHolder viewHolder = (H5ViewHolder) h5ViewHolderField.get(h5PageImpl);
                        if (viewHolder != null) {
                            H5NavigationBar h5NavigationBar = viewHolder.getH5NavBar();
                            if (h5NavigationBar != null) {
                                Field shareBtnField = H5NavigationBar.class.getDeclaredField("h5NavMenu");
                                if (shareBtnField != null) {
                                    shareBtnField.setAccessible(true);
                                    H5NavMenu h5NavMenu = (H5NavMenu) shareBtnField.get(h5NavigationBar);
                                    if (h5NavMenu != null) {
                                        if (h5NavMenu.hasMenu("shareFriend")) {
                                            h5NavMenu.removeMenu("shareFriend");
                                        }
                                        if (h5NavMenu.hasMenu("ppchatShare")) {
                                            h5NavMenu.removeMenu("ppchatShare");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
