/*
 * A router hook bound to one RouterModel that turns a matched route into a page launch. The
 * constructor turns the route key into a path for the hook. hook(Postcard) switches on the model's
 * container type and merges the incoming URI's query parameters into the model's URL. It then
 * starts an Intent through JumperManager, or for H5 opens the URL through OperateSDK. After the
 * switch it reports three things to ConfigCenter: the page name derived from the key, the version
 * RouterHelper reads from the model URL, and the incoming query parameters.
 */
package com.milavan.sdk.router.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.android.hxcontainer.container.weexv2.HxSBWeexV2ContainerActivity;
import com.android.hxcontainer.container.weexv2.HxWeexV2ContainerActivity;
import com.android.hxcontainer.container.windvane.HxSBWVContainerActivity;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.bgxlibrary.ParameterMaps;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.sdk.router.RouterModel;
import com.milavan.wireless.sdk.router.hook.Hook;
import com.milavan.wireless.sdk.router.lifecycle.JumperManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicHook extends Hook {
    /**
     * The route target, read on every hook call. Its container selects the launch branch, its url
     * is the base that incoming parameters are appended to, and isSingleTask picks the Weex
     * scheme.
     */
    private RouterModel mRouterModel;
    /**
     * Prefix given to keys that have only one segment.
     */
    private static final String BUNDLE = "/bgx/";

    public DynamicHook(String oldKey, RouterModel routerModel) {
        mRouterModel = routerModel;
        setPath(convertKey(oldKey));
    }

    /**
     * Maps a key to a path with a leading slash. Keys that contain no further slash after dropping
     * one leading slash go under BUNDLE: "sds_home" and "/sds_home" both become "/bgx/sds_home".
     * Keys with an inner slash keep their segments and only gain a leading slash if it is missing:
     * "a/b" becomes "/a/b", and "/a/b" stays as it is. A null or empty key gives "".
     */
    private String convertKey(String oldKey) {
        if (TextUtils.isEmpty(oldKey)) {
            return "";
        }

        String subKey = oldKey;
        if (subKey.startsWith("/")) {
            subKey = oldKey.substring(1);
        }

        if (subKey.contains("/")) {
            return oldKey.startsWith("/") ? oldKey : ("/" + oldKey);
        } else {
            return BUNDLE + subKey;
        }
    }

    @Override
    public void hook(Postcard postcard) {
        // The postcard's URI supplies the query parameters to forward. Its path is the key, which
        // is sent along as extras and used for the reported page name.
        Uri uri = postcard.getUri();
        String key = postcard.getPath();
        switch (mRouterModel.container) {
            case WEEX: {
                Uri.Builder builder;
                if (mRouterModel.isSingleTask) {
                    builder = Uri.parse("cp://single-task-weex").buildUpon();
                    builder.appendQueryParameter("url", mRouterModel.url);
                } else {
                    builder = Uri.parse("cp://weex").buildUpon();
                    builder.appendQueryParameter("url", mRouterModel.url);
                }

                // getQueryParameterNames yields each name once and getQueryParameter returns its
                // first value, so ?a=1&a=2 is forwarded as a=1 only. Incoming names are appended
                // after url, so a caller-sent url parameter becomes a second url entry rather than
                // replacing the first.
                Set<String> argSet = uri.getQueryParameterNames();
                if (argSet != null && argSet.size() > 0) {
                    for (String arg : argSet) {
                        builder.appendQueryParameter(arg, uri.getQueryParameter(arg));
                    }
                }

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(builder.build());
                // Setting the app's own package limits this VIEW Intent to activities in this app.
                // Without a context the Intent stays implicit.
                Context context = CourierSDK.instance().getApplicationContext();
                if (context != null) {
                    String packageName = context.getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        intent.setPackage(packageName);
                    }
                }

                // The same key goes out under two extra names, alongside the postcard's ticket.
                intent.putExtra("originalKey", key);
                intent.putExtra("route_inner_ticket", postcard.getTicket());
                intent.putExtra("NTeRQWvye18AkPd6G", key);
                JumperManager.startActivity(intent);
                break;
            }
            case H5: {
                //处理bizId的情况
                String bizId = ParameterMaps.encodedQueryParameters(Uri.parse(mRouterModel.url)).get("__webview_options__");
                Uri originUri = Uri.parse(mRouterModel.url);
                Uri.Builder builder = originUri.buildUpon();
                Set<String> argSet = uri.getQueryParameterNames();
                if (argSet != null && argSet.size() > 0) {
                    for (String arg : argSet) {
                        builder.appendQueryParameter(arg, uri.getQueryParameter(arg));
                    }
                }
                //直接这里拼接url的参数
                Context context = CourierSDK.instance().getApplicationContext();
                // Without an application context nothing is opened, but the route is still
                // reported after the switch.
                if (context != null) {
                    OperateSDK.getInstance().openUrlForH5(context, builder.build().toString(), bizId);
                }
                break;
            }
            case Legox: {
                Uri.Builder builder;
                //legox://node?url=node.js
                builder = Uri.parse("legox://node").buildUpon();
                builder.appendQueryParameter("url", mRouterModel.url);
                Set<String> argSet = uri.getQueryParameterNames();
                if (argSet != null && argSet.size() > 0) {
                    for (String arg : argSet) {
                        builder.appendQueryParameter(arg, uri.getQueryParameter(arg));
                    }
                }

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(builder.build());
                Context context = CourierSDK.instance().getApplicationContext();
                if (context != null) {
                    String packageName = context.getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        intent.setPackage(packageName);
                    }
                }

                intent.putExtra("originalKey", key);
                intent.putExtra("route_inner_ticket", postcard.getTicket());
                intent.putExtra("NTeRQWvye18AkPd6G", key);
                JumperManager.startActivity(intent);
                break;
            }
            case WINDVANE: {
                String url = mRouterModel.url;

                Uri originUri = Uri.parse(url);
                Uri.Builder builder = originUri.buildUpon();
                Set<String> queryParameters = uri.getQueryParameterNames();
                if (queryParameters != null && queryParameters.size() > 0) {
                    for (String arg : queryParameters) {
                        builder.appendQueryParameter(arg, uri.getQueryParameter(arg));
                    }
                }

                // Only swipeback=1 (in any letter case) selects the swipe-back container; any
                // other value, or no value, uses the plain one. The swipeback parameter itself is
                // still forwarded inside pageUrl.
                boolean isNeedSwipeBack = false;
                if (queryParameters.contains("swipeback")) {
                    isNeedSwipeBack = "1".equalsIgnoreCase(uri.getQueryParameter("swipeback"));
                }

                Context context = CourierSDK.instance().getApplicationContext();
                Class windVaneContainerClass = isNeedSwipeBack ? HxSBWVContainerActivity.class : HxWVContainerActivity.class;
                // This is an explicit Intent with a fixed container class, so no package is set.
                // pageUrl carries the merged URL, while the Intent data is the unmodified model
                // URL. pageName is the key's last segment.
                Intent intent = new Intent(context, windVaneContainerClass);
                intent.putExtra("pageUrl", builder.build().toString());
                intent.putExtra("pageName", getFormattedPageName(key));
                intent.setData(originUri);
                JumperManager.startActivity(intent);
                break;
            }
            // WEEX2 follows WINDVANE step for step, only choosing between the two Weex V2
            // container activities.
            case WEEX2: {
                String url = mRouterModel.url;

                Uri originUri = Uri.parse(url);
                Uri.Builder builder = originUri.buildUpon();
                Set<String> queryParameters = uri.getQueryParameterNames();
                if (queryParameters != null && queryParameters.size() > 0) {
                    for (String arg : queryParameters) {
                        builder.appendQueryParameter(arg, uri.getQueryParameter(arg));
                    }
                }

                boolean isNeedSwipeBack = false;
                if (queryParameters.contains("swipeback")) {
                    isNeedSwipeBack = "1".equalsIgnoreCase(uri.getQueryParameter("swipeback"));
                }

                Context context = CourierSDK.instance().getApplicationContext();
                Class weexPageActivity = isNeedSwipeBack ? HxSBWeexV2ContainerActivity.class : HxWeexV2ContainerActivity.class;
                Intent intent = new Intent(context, weexPageActivity);
                intent.putExtra("pageUrl", builder.build().toString());
                intent.putExtra("pageName", getFormattedPageName(key));
                intent.setData(originUri);
                JumperManager.startActivity(intent);
                break;
            }
            // Opens the model URL as a VIEW Intent with the forwarded query parameters. Unlike the
            // other branches, it also carries the postcard's flags and extras.
            case NATIVE:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri.Builder builder = Uri.parse(mRouterModel.url).buildUpon();
                Set<String> argSet = uri.getQueryParameterNames();
                if (argSet != null && argSet.size() > 0) {
                    for (String arg : argSet) {
                        builder.appendQueryParameter(arg, uri.getQueryParameter(arg));
                    }
                }

                intent.setData(builder.build());
                // Zero means the postcard set no flags, so the Intent's default flags are left
                // untouched.
                if (postcard.getFlags() != 0) {
                    intent.setFlags(postcard.getFlags());
                }

                Context context = CourierSDK.instance().getApplicationContext();
                if (context != null) {
                    String packageName = context.getPackageName();
                    if (!TextUtils.isEmpty(packageName)) {
                        intent.setPackage(packageName);
                    }
                }

                intent.putExtra("originalKey", key);
                // Only String, Integer and Boolean extras are copied; a long or Parcelable value,
                // for example, is dropped. originalKey is written before this loop, so a bundle
                // entry of that name replaces it. The ticket and key extras are written after the
                // loop, so they override bundle entries with the same names.
                Bundle bundle = postcard.getExtras();
                if (bundle != null) {
                    for (String k : bundle.keySet()) {
                        Object value = bundle.get(k);
                        if (value instanceof String) {
                            intent.putExtra(k, (String)value);
                        } else if (value instanceof Integer) {
                            intent.putExtra(k, (Integer)value);
                        } else if (value instanceof Boolean) {
                            intent.putExtra(k, (Boolean)value);
                        }
                    }
                }
                intent.putExtra("route_inner_ticket", postcard.getTicket());
                intent.putExtra("NTeRQWvye18AkPd6G", key);
                JumperManager.startActivity(intent);
                break;
        }
        // Runs after every branch, including an H5 route that opened nothing and a container that
        // matches no case.
        ConfigCenter.reportOnPageRoute(getFormattedPageName(key), RouterHelper.getInstance().getVersionByUrl(mRouterModel.url), getUriParams(uri));
    }


    /**
     * Keeps the last path segment of the key, without its query: "/bgx/sds_home?from=push" gives
     * "sds_home", and a key ending in "/" gives "". A null or empty key comes back unchanged. On
     * any exception, the key as trimmed so far is returned.
     */
    private String getFormattedPageName(String key) {
        try {
            if (TextUtils.isEmpty(key)) {
                return key;
            }

            if (key.contains("?")) {
                key = key.substring(0, key.indexOf('?'));
            }

            if (key.contains("/")) {
                return key.substring(key.lastIndexOf('/') + 1);
            } else {
                return key;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return key;
    }


    /**
     * Collects one value per parameter name, the first one. A null URI gives null rather than an
     * empty map.
     */
    private Map<String, String> getUriParams(Uri uri) {
        if (uri == null) {
            return null;
        }
        Set<String> argSet = uri.getQueryParameterNames();
        Map<String, String> paramMap = new HashMap<String, String>();
        for (String arg : argSet) {
            paramMap.put(arg, uri.getQueryParameter(arg));
        }
        return paramMap;
    }

    /**
     * Returns the first run of three dot-separated digit groups in the URL, for example "7.0.3"
     * from ".../7.0.3/page.js". It returns null for an empty URL or when no such run is found.
     */
    private String getPageVersionByUrl(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }
        String patternStr = "\\d+\\.\\d+\\.\\d+";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(url);
        if(matcher.find()){
            return matcher.group(0);
        }
        return null;
    }
}
