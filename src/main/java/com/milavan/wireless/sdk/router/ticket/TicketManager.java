/*
 * Keeps RouteCallback instances reachable across a navigation by storing each under a generated
 * ticket string in one static map, while only the string travels in the Intent or Bundle.
 * injectTicket registers the callback and writes its ticket under KEY_TICKET. The target later
 * calls doCallback with its own Intent or Bundle, which reads the ticket back, invokes onResult
 * and removes the entry unless the sticky variant is used. The release overloads unwrap an
 * Activity, Fragment, Intent or Bundle down to the ticket and drop its entry.
 */
package com.milavan.wireless.sdk.router.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.milavan.wireless.sdk.router.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class TicketManager {
    private static final String TAG = "TicketManager_";
    /**
     * Insertion-ordered, so the logged ticket list reads oldest first; entries stay until a
     * release removes them.
     */
    private static Map<String, RouteCallback> sTicketMap = new LinkedHashMap<>();

    public static final String KEY_TICKET = "route_inner_ticket";

    //回调如果在Activity中不释放,导致的则是内存泄露
    public static void autoRelease(Postcard postcard) {
        LogUtil.log(TAG + "autoRelease (postcard) = " + postcard);
        release(postcard);
    }

    //回调如果在Activity中不释放,导致的则是内存泄露
    public static void autoRelease(Activity activity) {
        LogUtil.log(TAG + "autoRelease (activity) = " + activity);
        release(activity);
    }

    /**
     * Delegates to the postcard's own releaseCallback and leaves sTicketMap untouched.
     */
    public static void release(Postcard postcard) {
        if (postcard != null) {
            postcard.releaseCallback();
        }
    }

    public static void release(Activity activity) {
        if (activity != null) {
            release(activity.getIntent());
        }
    }

    public static void release(Fragment fragment) {
        if (fragment != null) {
            release(fragment.getArguments());
        }
    }

    public static void release(android.app.Fragment fragment) {
        if (fragment != null) {
            release(fragment.getArguments());
        }
    }

    public static void release(Intent intent) {
        if (intent != null) {
            release(intent.getExtras());
        }
    }

    public static void release(Bundle bundle) {
        if (bundle != null) {
            release(bundle.getString(KEY_TICKET));
        }
    }

    /**
     * Removing an unknown or null ticket changes nothing; the remaining tickets are logged either
     * way.
     */
    public static void release(String ticket) {
        if (ticket != null) {
            sTicketMap.remove(ticket);
        }
        LogUtil.log(TAG + "release (tickets) = " + LogUtil.logTicketStackInfo(sTicketMap));
    }

    //手动释放callback对应的ticket
    public static void release(RouteCallback callback) {
        // Searches linearly by identity and removes only the first match in insertion order, so a
        // callback registered under several tickets keeps its other entries. With no match,
        // release(null) only logs.
        if (callback != null) {
            String ticket = null;
            for (Map.Entry<String, RouteCallback> routeCallbackEntry : sTicketMap.entrySet()) {
                if (routeCallbackEntry.getValue() == callback) {
                    ticket = routeCallbackEntry.getKey();
                    break;
                }
            }
            release(ticket);
        }
    }

    /**
     * Each call creates a fresh ticket, so injecting the same callback twice leaves two map
     * entries unless both calls fall in the same millisecond.
     */
    public static void injectTicket(Intent intent, RouteCallback callback) {
        if (intent != null && callback != null) {
            String ticket = createTicket(callback);
            setTicket(intent, ticket);
        }
    }

    public static void injectTicket(Bundle bundle, RouteCallback callback) {
        if (bundle != null && callback != null) {
            String ticket = createTicket(callback);
            setTicket(bundle, ticket);
        }
    }

    //存储ticket和callback的关系
    public static String createTicket(RouteCallback callback) {
        String key = null;
        if (callback != null) {
            // The key is the current time in milliseconds, an underscore and the callback's
            // hashCode; for example, 1000 and 42 give "1000_42". The same callback ticketed twice
            // within one millisecond gets the same key and replaces its entry.
            key = System.currentTimeMillis() + "_" + callback.hashCode();
            sTicketMap.put(key, callback);
        }
        return key;
    }

    //利用ticket从缓存中查找callback
    public static RouteCallback findCallback(String ticket) {
        return ticket != null ? sTicketMap.get(ticket) : null;
    }

    public static String getTicket(Intent intent) {
        return intent != null ? getTicket(intent.getExtras()) : null;
    }

    public static String getTicket(Bundle bundle) {
        return bundle != null ? bundle.getString(KEY_TICKET, null) : null;
    }

    public static void setTicket(Intent intent, String ticket) {
        if (intent != null && ticket != null) {
            // getExtras() returns a copy, so write into the intent itself
            intent.putExtra(KEY_TICKET, ticket);
        }
    }

    public static void setTicket(Bundle bundle, String ticket) {
        if (bundle != null && ticket != null) {
            bundle.putString(KEY_TICKET, ticket);
        }
    }

    public static void doCallback(Intent data, RouteCallback.Result result) {
        doCallback(getTicket(data), result);
    }

    public static void doCallback(Bundle data, RouteCallback.Result result) {
        doCallback(getTicket(data), result);
    }

    public static void doCallback(String ticket, RouteCallback.Result result) {
        doCallback(ticket, result, true);
    }

    public static void doCallbackSticky(Intent data, RouteCallback.Result result) {
        doCallbackSticky(getTicket(data), result);
    }

    public static void doCallbackSticky(Bundle data, RouteCallback.Result result) {
        doCallbackSticky(getTicket(data), result);
    }

    public static void doCallbackSticky(String ticket, RouteCallback.Result result) {
        doCallback(ticket, result, false);
    }

    /**
     * The release flag decides whether the entry outlives this call: doCallback passes true so the
     * callback fires once, and doCallbackSticky passes false so later results reach it too. An
     * unknown ticket invokes nothing but still runs release, which only logs.
     */
    public static void doCallback(String ticket, RouteCallback.Result result, boolean release) {
        RouteCallback callback = findCallback(ticket);
        LogUtil.log("doCallback (ticket,result,release,callback) = " + ticket + "," + result + "," + release + "," + callback);
        if (callback != null) {
            callback.onResult(result);
        }
        if (release) {
            release(ticket);
        }
    }

}
