package com.milavan.one.hybrid.h5.interceptor;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.milavan.one.hybrid.common.utils.Log;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.bgxlibrary.ParameterMaps;

import java.util.Map;
import java.util.Set;

public class H5Interceptor implements Interceptor {

    @NonNull
    private final String tag;

    /**
     * Static, so setShouldIntercept(false) affects whichever instance runs next, not one
     * particular interceptor.
     */
    private static boolean shouldIntercept = true;

    public H5Interceptor(@NonNull final String tag) {
        this.tag = tag;
    }

    @Override
    @NonNull
    public Chain intercept(@NonNull final Chain chain) {
        if(!shouldIntercept) {
            // Resetting here makes the skip one-shot: only the very next request passes through
            // untouched.
            shouldIntercept = true;
            return chain;
        }
        Log.d("H5Interceptor", tag + ": " + chain.request());
        final Uri uri  = chain.request();
        final String scheme = uri.getScheme();
        final String host =uri.getAuthority();
        // h5 页面
        if("cp".equals(scheme)&&"h5".equals(host)){
            final Map<String, String> map= ParameterMaps.encodedQueryParameters(uri);
            String options = map.get("__webview_options__");
            final Uri.Builder builder = Uri.parse(uri.getQueryParameter("url")).buildUpon();
            Set<String> keys = map.keySet();
            for(String key :keys){
                if("url".equals(key)){
                    continue;
                }
                builder.appendQueryParameter(key, Uri.decode(map.get(key)));
            }
            final String fallbackUrl = builder.build().toString();

            if(TextUtils.isEmpty(options)){
                // If the request carries no options of its own, any options embedded in the target
                // URL's query are used instead.
                options =   Uri.parse(fallbackUrl).getQueryParameter("__webview_options__");
            }

            NebulaUtil.showTitleBar(options);
            NebulaUtil.startPage(null, fallbackUrl);
            // Aborting stops later interceptors from handling a request already opened as a page.
            return chain.abort();
        }else if("cp".equals(scheme) && "windvane".equals(host)) {

        }
        return chain;
    }

    public static void setShouldIntercept(final boolean shouldIntercept) {
        H5Interceptor.shouldIntercept = shouldIntercept;
    }
}
