/*
 * Registers Hook objects as provider routes keyed by their path, entering them in ARouter's
 * Warehouse.routes table. addHook validates the path and derives a group from its first segment.
 * It then writes both the route table and a local path-to-hook map under the class lock.
 * clearHooks removes from the route table exactly the paths held in that map before emptying it,
 * and getHook reads the map.
 */
package com.milavan.wireless.sdk.router.hook;

import com.alibaba.android.arouter.core.Warehouse;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.milavan.wireless.sdk.router.util.LogUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicHookManager {

    private final static String TAG = "DynamicHookManager_";

    private static Map<String, Hook> mHooks = new LinkedHashMap<>();

    public static boolean addHook(Hook hook) {
        if (hook == null) {
            LogUtil.log(TAG + "addHook [失败] (hook) = " + hook);
            return false;
        }

        String path = hook.getPath();
        if (StringUtil.isTrimEmptyOrNull(path)) {
            LogUtil.log(TAG + "addHook [失败] (hook) = " + hook);
            return false;
        }
        // Trimmed before the checks and before storage, so " /a/b " is registered as "/a/b" and
        // getHook must be given the trimmed form.
        path = path.trim();
        // Needs a leading slash plus another slash after it: "/a" fails because its last slash is
        // at index 0, while "/a/b" passes.
        if (!path.startsWith("/") || path.lastIndexOf("/") <= 0) {
            LogUtil.log(TAG + "addHook [失败] (hook) = " + hook);
            return false;
        }

        // 分组取path的第一段
        String group = path.split("/")[1];
        // Catches paths such as "//b", which pass the slash check but split so that the second
        // element, used as the group, is empty.
        if (StringUtil.isTrimEmptyOrNull(group)) {
            LogUtil.log(TAG + "addHook [失败] (hook) = " + hook);
            return false;
        }
        RouteMeta routeMeta = null;
        synchronized (DynamicHookManager.class) {
            // Priority is fixed at -1 and the hook's extra value goes into the route meta; a later
            // hook with the same path replaces the earlier one in both maps.
            routeMeta = RouteMeta.build(RouteType.PROVIDER, Hook.class, path, group, null, -1, hook.getExtra());
            Warehouse.routes.put(path, routeMeta);
            mHooks.put(path, hook);
        }
        LogUtil.log(TAG + "addHook [成功] (hook) = " + hook);
        return true;
    }

    public static void clearHooks() {
        synchronized (DynamicHookManager.class) {
            // Only paths this class registered are removed, so routes added elsewhere stay in the
            // table.
            for (String key : mHooks.keySet()) {
                if (key != null) {
                    Warehouse.routes.remove(key);
                }
            }
            mHooks.clear();
        }
        LogUtil.log(TAG + "clearHooks");
    }

    public static Hook getHook(String path) {
        if (path != null) {
            return mHooks.get(path);
        } else {
            return null;
        }
    }

}
