/*
 * Helpers for scheme URIs: launching them with an ACTION_VIEW intent, routing the target URI
 * carried in a bundle extra, building URIs with appended query parameters, and copying query
 * parameters into a Bundle. The one-argument openApp overloads take their context from the Router
 * config. Those overloads and the String overload all lead into openApp(Context, Uri).
 * appendQueryParam by event name builds a base URI from the config's default scheme and host, then
 * defers to the Uri overload, which converts the value to text.
 */
package com.milavan.wireless.sdk.router.extra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.milavan.wireless.sdk.router.Config;
import com.milavan.wireless.sdk.router.Router;
import com.milavan.wireless.sdk.router.util.JsonUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 辅助使用Scheme内容，提供呼启scheme地址的方法
 */
public class SchemeUrlUtil {

    public static void openApp(Uri uri) {
        openApp(Router.getInstance().getConfig().getApplication(), uri);
    }

    public static void openApp(String uri) {
        openApp(Router.getInstance().getConfig().getApplication(), uri);
    }

    /**
     * 呼起scheme
     */
    public static void openApp(Context ctx, String schemeUrl) {
        // A null string stops here, before Uri.parse.
        if (schemeUrl == null) return;
        openApp(ctx, Uri.parse(schemeUrl));
    }

    public static void openApp(Context ctx, Uri uri) {
        if (ctx == null) return;
        if (uri == null) return;

        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // makes startActivity throw, so the flag is added for application or service contexts.
            if (!(ctx instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析路由器配置的目标uri，并执行路由。
     */
    public static void routeTargetUri(Intent intent) {
        // getTargetUri may return null, and that value is passed to Router.build unchecked.
        String targetUri = getTargetUri(intent);
        Router.getInstance().build(targetUri).route();
    }

    public static void routeTargetUri(Bundle bd) {
        String targetUri = getTargetUri(bd);
        Router.getInstance().build(targetUri).route();
    }

    /**
     * 获取路由配置的uri，可能为null内容。
     */
    public static String getTargetUri(Intent intent) {
        if (intent == null) return null;
        return getTargetUri(intent.getExtras());
    }

    /**
     * 获取路由配置的uri，可能为null内容。
     */
    public static String getTargetUri(Bundle extra) {
        if (extra == null) return null;
        // The sender must store the target under exactly this key as a String; an entry of another
        // type reads as null.
        return extra.getString("target_router_uri", null);
    }

    /**
     * 向指定名字后面追加参数，参数是对象
     *
     * @param event 地址名字
     * @param key   键名
     * @param value 值
     * @return 拼接后内容
     */
    public static Uri appendQueryParam(String event, String key, Object value) {
        return appendQueryParam(event, key, value, true);
    }

    /**
     * 向指定名字后面追加参数，参数是对象，
     *
     * @param event    地址名字
     * @param key      键名
     * @param value    值
     * @param skipNull 是否跳过null值
     * @return 拼接后内容
     */
    public static Uri appendQueryParam(String event, String key, Object value, boolean skipNull) {
        // A null or blank event returns null before the config is read.
        if (StringUtil.isTrimEmptyOrNull(event)) return null;
        Config cfg = Router.getInstance().getConfig();
        Uri.Builder builder = new Uri.Builder();
        Uri uri = builder.scheme(cfg.getDefScheme())
                .authority(cfg.getDefHost())
                .path(event)
                .build();
        return appendQueryParam(uri, key, value, skipNull);
    }

    public static Uri appendQueryParam(Uri uri, String key, Object value) {
        return appendQueryParam(uri, key, value, true);
    }

    public static Uri appendQueryParam(Uri uri, String key, Object value, boolean skipNull) {
        if (uri == null) return null;
        if (key == null) return uri;
        // A null value with skipNull false continues past this point and ends up as an empty
        // parameter value when the JSON conversion returns null.
        if (value == null && skipNull) return uri;
        String params;

        // Text and boxed primitives use toString, so Integer 5 becomes "5" and Boolean true
        // becomes "true"; any other object is converted by JsonUtil.object2Json.
        if (value instanceof CharSequence) {
            params = value.toString();
        } else if (value instanceof Character) {
            params = value.toString();
        } else if (value instanceof Byte) {
            params = value.toString();
        } else if (value instanceof Short) {
            params = value.toString();
        } else if (value instanceof Integer) {
            params = value.toString();
        } else if (value instanceof Long) {
            params = value.toString();
        } else if (value instanceof Float) {
            params = value.toString();
        } else if (value instanceof Double) {
            params = value.toString();
        } else if (value instanceof Boolean) {
            params = value.toString();
        } else {
            params = JsonUtil.object2Json(value);
        }
        if (params == null) {
            params = "";
        }
        // appendQueryParameter encodes the value, and if the key already exists it adds the key
        // again rather than replacing it.
        return uri.buildUpon().appendQueryParameter(key, params).build();
    }

    public static String getQueryParam(Uri uri, String key, String def) {
        if (uri == null || key == null) return def;
        // A key present with no value, as in ?k=, gives an empty string, not def.
        String value = uri.getQueryParameter(key);
        return value != null ? value : def;
    }

    /**
     * 抽取地址中的参数部分， 并写入到Bundle中
     *
     * @param uri 预解析地址
     */
    public static void extractUriQuery2Bundle(Uri uri, Bundle output) {
        if (uri == null || output == null) return;
        // Entries are written as Strings in query order and overwrite existing keys in output.
        Iterator<Map.Entry<String, String>> it = extractUriParams(uri).entrySet().iterator();
        Map.Entry<String, String> e;
        while (it.hasNext()) {
            e = it.next();
            output.putString(e.getKey(), e.getValue());
        }
    }

    /**
     * 抽取地址中的参数部分
     *
     * @param uri 预解析地址
     * @return 解析后的map, 不可能为null
     */
    private static Map<String, String> extractUriParams(Uri uri) {
        // Parameter names form a set, so a repeated key appears once and keeps only the first
        // value returned by getQueryParameter. Opaque URIs such as mailto:x make
        // getQueryParameterNames throw.
        Map<String, String> ret = new LinkedHashMap<>();
        if (uri != null) {
            Set<String> argSet = uri.getQueryParameterNames();
            if (argSet != null) {
                for (String args : argSet) {
                    if (args == null) continue;
                    String param = uri.getQueryParameter(args);
                    ret.put(args, param);
                }
            }
        }
        return ret;
    }
}
