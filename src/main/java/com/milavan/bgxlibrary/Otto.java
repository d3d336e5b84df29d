/*
 * Deprecated helper that remembers which page indices each activity was opened with, and holds a
 * single pop target and a pop result. startCheck records a URL's authority-plus-path index against
 * its activity in a WeakHashMap, so entries disappear once an activity is no longer strongly
 * reachable. setPopTarget accepts a URL only if some recorded activity holds its index.
 * isPopTarget compares a URL's index with the target, and isHasPopTarget rechecks that the target
 * is still recorded. The pop result is a separate static slot that is never tied to the target.
 */
package com.milavan.bgxlibrary;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

@Deprecated
public class Otto {
    private static boolean isInit;
    public static final String TAG = "Otto";
    @Deprecated
    private static String staticPopWithParamsTarget;
    @Deprecated
    private static String staticPopWithParamsResult;
    /**
     * Weak keys let a collected activity drop out of isPageExist without explicit removal.
     */
    private static WeakHashMap<Activity, HashSet<String>> activityIndexRecoder = new WeakHashMap<Activity, HashSet<String>>();

    public static void startCheck(Activity mContext, String url) {
        try {
            checkInitOtto(mContext);
            // checkInitOtto runs before this check, so even a call with empty arguments sets the
            // init flag.
            if (TextUtils.isEmpty(url) || mContext == null) {
                return;
            }
            Uri uri = Uri.parse(url);
            String indexUrl = getIndexUrl(uri);
            HashSet<String> hashSet = activityIndexRecoder.get(mContext);
            if (hashSet == null) {
                hashSet = new HashSet<String>();
                activityIndexRecoder.put(mContext, hashSet);
            }
            // A set per activity, so recording the same index twice has no effect.
            hashSet.add(indexUrl);
        } catch (Exception e) {
        }
    }


    /**
     * 构建页面索引,忽略scheme
     *
     * @param uri
     * @return
     */
    @Deprecated
    private static String getIndexUrl(Uri uri) {
        // Example: a URL with a scheme, authority "host" and path "/a/b" gives "host/a/b", so the
        // same page under different schemes matches. Query and fragment never take part.
        String host = uri.getAuthority();
        String scheme = uri.getScheme();
        String path = uri.getPath();
        String indexUrl = "";
        if (scheme != null && host != null) {
            //这里过滤掉scheme
            indexUrl = host + path;
        } else {
            indexUrl = path;
        }
        return indexUrl;
    }

    public static boolean isPopTarget(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // With no target set, every URL is reported as not a target.
            if (staticPopWithParamsTarget != null) {
                Uri uri = Uri.parse(url);
                String indexUrl = getIndexUrl(uri);
                return indexUrl.equals(staticPopWithParamsTarget);
            }

        } catch (Exception e) {
        }
        return false;
    }

    public static void setPopTarget(String url) {
        if (TextUtils.isEmpty(url)) {
            staticPopWithParamsTarget = null;
        } else {
            String indexUrl = getIndexUrl(Uri.parse(url));
            // An index that no recorded activity holds is ignored, and the previous target stays
            // in place.
            if (!isPageExist(indexUrl)) {
                return;
            }
            staticPopWithParamsTarget = indexUrl;
        }
    }

    public static boolean isHasPopTarget() {
        // Rechecks existence because the activity holding the target may have been collected since
        // setPopTarget.
        return !TextUtils.isEmpty(staticPopWithParamsTarget) && isPageExist(staticPopWithParamsTarget);
    }

    public static void setPopResult(String popResult) {
        staticPopWithParamsResult = popResult;
    }

    public static String getPopResult() {
        return staticPopWithParamsResult;
    }

    /**
     * Scans every recorded activity's set until one contains the index.
     */
    private static boolean isPageExist(String filterIndexUrl) {
        Set<Map.Entry<Activity, HashSet<String>>> entries = activityIndexRecoder.entrySet();
        Iterator<Map.Entry<Activity, HashSet<String>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Activity, HashSet<String>> next = iterator.next();
            HashSet<String> value = next.getValue();
            if (value.contains(filterIndexUrl)) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void checkInitOtto(Activity activity) {
        if (isInit) {
            return;
        }
        isInit = true;
    }

    private static void unCheckActivity(Activity activity) {
        if (activityIndexRecoder != null && activity != null) {
            activityIndexRecoder.remove(activity);
        }
    }

}
