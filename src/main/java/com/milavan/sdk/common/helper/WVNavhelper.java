package com.milavan.sdk.common.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.webview.WVWebviewActivity;
import com.milavan.sdk.common.webview.WebviewActivity;

public class WVNavhelper {

    private static final String TAG = "WVNavhelper";

    /**
     * Builds an intent identical to the one from the two-argument gotoWVWebView, logging the URL
     * first.
     */
    public static void gotoWVWebViewWithParam(Context context, String url, String param) {
        Log.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WVWebviewActivity.class);
        intent.putExtras(bundle);
        intent.setData(Uri.parse("cp://webview"));
        context.startActivity(intent);
    }

    public static void gotoWVWebView(Context context, String url) {
        Log.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WVWebviewActivity.class);
        intent.putExtras(bundle);
        intent.setData(Uri.parse("cp://webview"));
        context.startActivity(intent);
    }

    public static void gotoWVWebView(Context context, String url, String title) {
        gotoWVWebView(context, url, title, true);
    }

    /**
     * Unlike the two-argument forms, this sets no FLAG_ACTIVITY_NEW_TASK, so the page opens in the
     * caller's task; it also adds the title and showH5Title to the bundle.
     */
    public static void gotoWVWebView(Context context, String url, String title,
                                     boolean showH5Title) {
        Log.i(TAG, "go to wv webview url: " + url);
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        bundle.putString("title", title);
        bundle.putBoolean("showH5Title", showH5Title);
        Intent intent = new Intent();
        intent.setClass(context, WVWebviewActivity.class);

        intent.putExtras(bundle);
        intent.setData(Uri.parse("cp://webview"));
        context.startActivity(intent);
    }

    /**
     * 跳转webview
     *
     * @param context
     * @param url
     * @param title
     */
    public static void gotoWebView(Context context, String url, String title) {
        gotoWebView(context, url, title, true);
    }

    /**
     * Extras go straight onto the intent under plain string keys rather than into a Bundle keyed
     * by WVWebViewFragment.URL, and no task flag or data URI is set.
     */
    public static void gotoWebView(Context context, String url, String title, boolean showH5Title) {
        Log.i(TAG, "go to webview url: " + url);
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("showH5Title", showH5Title);
        context.startActivity(intent);
    }
}
