/*
 * Wraps the UT analytics tracker for page appear and disappear, clicks, custom events, and page
 * name and property updates. Most calls first check that UTAnalytics and its default tracker exist
 * and return quietly if not. They also catch any Exception, so tracking errors do not reach the
 * caller. Page, click and event calls merge basic info from a new StatPlugin with the caller's
 * properties, and the caller's values win on shared keys. Click hits are built by the nested
 * UTControlHitBuilder, which fills in the UT page, event id and arg1 fields.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.wireless.divine.plugin.StatPlugin;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * UT使用, 只适用于支付宝容器及TB容器
 *
 */
public class UTStatTool {

    /**
     * Creates a new StatPlugin on every call; its basicInfo map is the base layer for every merged
     * property set.
     */
    private static Map getBasicProperties() {
        StatPlugin statPlugin = new StatPlugin();
        return statPlugin.basicInfo();
    }

    /**
     * 页面进入监控
     *
     * @param activity
     * @param page
     */

    public static void pageAppear(Activity activity, String page) {
        // Basic info is passed in as the caller's properties and merged again inside, so the
        // result holds only the basic info.
        pageAppear(activity, page, getBasicProperties());
    }

    /**
     * 附带基础参数的页面进入监控
     *
     * @param activity
     * @param page
     * @param properties
     */
    public static void pageAppear(Activity activity, String page, Map<String, String> properties) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }

            // The appear hit is sent first, then the page name is updated and properties are
            // attached to the same activity.
            UTAnalytics.getInstance().getDefaultTracker()
                    .pageAppear(activity, page);

            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, page);

            HashMap<String, String> map = new HashMap<String, String>();

            // Merge order is basic info first and caller properties second, so basic {a=1} with
            // properties {a=2} yields a=2.
            map.putAll(getBasicProperties());

            if (properties != null) {
                map.putAll(properties);
            }

            // Properties are attached to the activity's page after the appear call above.
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 页面退出监控
     *
     * @param activity
     */
    public static void pageDisAppear(Activity activity) {
        // Null properties means only basic info is attached.
        pageDisAppear(activity, null);
    }

    /**
     * 含属性的页面退出监控
     *
     * @param activity
     */
    public static void pageDisAppear(Activity activity, Map<String, String> properties) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }

            // Properties are updated after the disappear call, on the same activity.
            UTAnalytics.getInstance().getDefaultTracker()
                    .pageDisAppear(activity);
            HashMap<String, String> map = new HashMap<String, String>();
            map.putAll(getBasicProperties());
            if (properties != null) {
                map.putAll(properties);
            }
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击监控
     *
     * @param controlName 在ut发现的控件名字，注意使用当前页面名称
     */
    public static void click(String controlName, Map<String, String> properties) {
        // An empty page makes UTControlHitBuilder fall back to the current UT page name.
        click("", controlName, properties);
    }

    /**
     * 点击监控
     *
     * @param page        页面名称
     * @param controlName 点击的控件名称
     * @param properties
     */
    public static void click(String page, String controlName, Map<String, String> properties) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.putAll(getBasicProperties());
            if (properties != null) {
                map.putAll(properties);
            }
            // Uses the two-argument constructor, so arg1 is the control name as given, without the
            // page prefix that the one-argument constructor adds.
            UTControlHitBuilder builder = new UTControlHitBuilder(page, controlName);
            builder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 业务事件监控
     *
     * @param controlName 在ut申请的控件名字
     */
    public static void event(String controlName, Map<String, String> properties) {
        // The null page is passed through to setEventPage unchanged.
        event(null, controlName, properties);
    }

    public static void event(String page, String controlName, Map<String, String> properties) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(controlName);
            builder.setEventPage(page);
            HashMap<String, String> map = new HashMap<String, String>();
            map.putAll(getBasicProperties());
            if (properties != null) {
                map.putAll(properties);
            }
            builder.setProperties(map);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 自定义事件监控 ，用于弹窗，view显示等场景
     *
     * @param controlName 在ut申请的控件名字
     */
    public static void customHit(String controlName) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            // Sends a bare custom hit with no page, no properties and no basic info.
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(controlName);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件监控 ，用于弹窗，view显示等场景
     *
     * @param controlName 在ut申请的控件名字
     */
    public static void customEvent(String controlName, Map<String, String> properties) {

        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(controlName);
            // Caller properties are sent as they are, without the basic-info merge that event
            // performs; null is passed through.
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件监控
     *
     * @param controlName 事件名称
     * @param page        控件所在页面
     * @param properties  自定义参数
     */
    public static void customHit(String page, String controlName, Map<String, String> properties) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            // A null page or control name drops the hit without any error.
            if (page == null || controlName == null) {
                return;
            }
            // Null properties become an empty map; unlike event, basic info is not merged in.
            if (properties == null) {
                properties = new HashMap<String, String>();
            }
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(controlName);
            builder.setEventPage(page);
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于后期动态设置页面名字
     *
     * @param activity
     * @param pageName
     */
    public static void updatePageName(Activity activity, String pageName) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配合控件使用更新属性
     *
     * @param key
     * @param value
     */
    public static void updatePageProperties(String key, String value) {
        try {

            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            // A null or empty key is ignored, but a null value is still sent.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            Map<String, String> param = new HashMap<String, String>();
            param.put(key, value);
            // Goes through UTPageHitHelper, with no activity argument, unlike the tracker calls
            // elsewhere in this class.
            UTPageHitHelper.getInstance().updatePageProperties(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配合控件使用更新属性
     *
     * @param hashMap
     */
    public static void updatePageProperties(HashMap<String, String> hashMap) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            // The map is passed straight through, including null.
            UTPageHitHelper.getInstance().updatePageProperties(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入页面时更新页面名称、属性及URL
     */
    private static void enter(Context context, String pageName, String url, Map<String, String> properties) {
        try {
            if (UTAnalytics.getInstance() == null || UTAnalytics.getInstance().getDefaultTracker() == null) {
                return;
            }
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(context, pageName);
            // The page name is always updated, but properties are applied only when the map is
            // non-empty and the URL only when the string is non-empty.
            if (properties != null && properties.size() > 0) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, properties);
            }
            if (!TextUtils.isEmpty(url)) {
                // Uri.parse does not validate the string, so a malformed URL is passed on as
                // parsed.
                UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(context, Uri.parse(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds control-click hits by setting the UT page, event id and arg1 properties directly;
     * both constructors use the same event id.
     */
    public static class UTControlHitBuilder extends UTHitBuilders.UTHitBuilder {

        /**
         * If either check below fails, this throws IllegalArgumentException before any property is
         * set. arg1 becomes the page name, then "-", then the control name, so page "Home" and
         * control "btn" give "Home-btn".
         */
        public UTControlHitBuilder(String controlName) {
            super();
            // 基础校验：控件名称是否为空
            if (TextUtils.isEmpty(controlName)) {
                throw new IllegalArgumentException("Control name can not be empty");
            }
            // 基础校验：自动从当前UTActivity中获取PageName，如果没有进行初始化会抛出异常
            String currentPageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (TextUtils.isEmpty(currentPageName)) {
                throw new IllegalArgumentException("Please call in at PageAppear and PageDisAppear");
            }
            String fullControlName = currentPageName + "-" + controlName;
            // 设置：UT模型字段 Page,  Event id, Event Arg1
            super.setProperty("_field_page", currentPageName);
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", fullControlName);
        }

        /**
         * Runs no checks, and arg1 is the control name without the page prefix.
         */
        public UTControlHitBuilder(String pageName, String controlName) {
            super();
            // 页面名称为空时取当前页面名称
            super.setProperty("_field_page", TextUtils.isEmpty(pageName) ? UTPageHitHelper.getInstance().getCurrentPageName() : pageName);
            super.setProperty("_field_event_id", "2101");
            super.setProperty("_field_arg1", controlName);
        }

        /**
         * Joins page and control with "-" unless the control name already starts with the page
         * name. ("Home", "btn") gives "Home-btn" and ("Home", "Home-btn") is returned unchanged.
         * An empty page name also leaves the control name unchanged, since every string starts
         * with "". Both arguments must be non-null.
         */
        public static String getFullControlName(String pageName, String controlName) {
            return (controlName.startsWith(pageName)) ? controlName : pageName + "-" + controlName;
        }
    }
}
