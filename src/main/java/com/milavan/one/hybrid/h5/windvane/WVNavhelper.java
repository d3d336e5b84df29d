/*
 * Static helpers that start WVWebviewActivity for a URL. They differ in how they pass the URL: the
 * gotoWVWebView variants put it in a Bundle under WVWebViewFragment.URL, while gotoWebView sets it
 * as a plain KEY_URL extra. In both cases the activity hands the intent extras to its fragment as
 * arguments. The title and showH5Title extras are read when the activity sets up its title.
 */
package com.milavan.one.hybrid.h5.windvane;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;

import com.milavan.android.log.CNLog;

public class WVNavhelper {

    private static final String TAG = "WVNavhelper";

    public static void gotoWVWebViewWithParam(Context ctx, String url, String param) {
        CNLog.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application
        // context, start the page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, WVWebviewActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    public static void gotoWVWebView(Context ctx, String url) {
        CNLog.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        Intent intent = new Intent();
        // Same new-task flag as above, so any Context can be passed here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, WVWebviewActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * 进入WV加载页面
     *
     * @param ctx   通常是Activity的上下文
     */
    public static void gotoWVWebView(Context ctx, String url, String title) {
        // Delegates with showH5Title set to true.
        gotoWVWebView(ctx, url, title, true);
    }

    /**
     * 进入WV加载页面
     *
     * @param ctx   通常是Activity的上下文
     */
    public static void gotoWVWebView(Context ctx, String url, String title, boolean showH5Title) {
        CNLog.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        bundle.putString(WVWebviewActivity.KEY_TITLE, title);
        bundle.putBoolean(WVWebviewActivity.KEY_SHOW_H5_TITLE, showH5Title);
        Intent intent = new Intent();
        // No new-task flag is set here, so ctx must be an Activity context for startActivity to
        // succeed.
        intent.setClass(ctx, WVWebviewActivity.class);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * 以url、title extra 进入WV加载页面
     */
    public static void gotoWebView(Context context, String url, String title) {
        // Delegates with showH5Title set to true.
        gotoWebView(context, url, title, true);
    }

    public static void gotoWebView(Context context, String url, String title, boolean showH5Title) {
        CNLog.i(TAG, "go to webview url: " + url);
        Intent i = new Intent(context, WVWebviewActivity.class);
        // The URL goes in as a plain extra instead of a Bundle keyed by WVWebViewFragment.URL.
        // These extras still reach the fragment as its arguments through onCreate.
        i.putExtra(WVWebviewActivity.KEY_URL, url);
        i.putExtra(WVWebviewActivity.KEY_TITLE, title);
        i.putExtra(WVWebviewActivity.KEY_SHOW_H5_TITLE, showH5Title);
        context.startActivity(i);
    }
}
