/*
 * Runs one hybrid web page for its hosting fragment. The constructor hooks the web view's title,
 * page-load, error, link, download and long-press callbacks. prepareRenderData keeps the page
 * arguments, and onCreate later uses them to build the title bar and the two right-side item
 * slots. Lifecycle callbacks and back presses go out as named events, both to the page's
 * JavaScript and to any container injector. startTime and hasFinished are shared between onCreate
 * and the page callbacks, so the first finished load is timed and reported only once.
 * prepareRenderData must run before onCreate, and onCreate needs the fragment's view to exist
 * already.
 */
package com.android.hxcontainer.container.windvane;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.R;
import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.container.IItemClickListener;
import com.android.hxcontainer.container.base.BaseContainerController;
import com.android.hxcontainer.lifecycle.ILifeCycle;
import com.android.hxcontainer.vconsole.VConsoleHelper;
import com.squareup.picasso.Picasso;
import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HxWVContainerController extends BaseContainerController implements View.OnClickListener {

    private Fragment fragment;
    /**
     * When true, onBackPressed only emits its event; it neither goes back in history nor finishes
     * the activity.
     */
    private boolean interceptBack = false;
    /**
     * Defaults to true; initView sets it to false only when the "showH5Title" argument equals
     * "false", ignoring case.
     */
    private boolean showH5Title = true;
    private String titleString = null;
    private String pageName;
    private String pageUrl;
    private String routeKey;
    private IWVWebView webView;
    /**
     * Set in onCreate and again on every page start; onPageFinished subtracts it to get the render
     * time in milliseconds.
     */
    private long startTime = 0;
    boolean isFullScreen = false;
    /**
     * Latches after the first onPageFinished, so observers get onRenderSuccess once per controller
     * even if later pages finish.
     */
    private boolean hasFinished = false;
    /**
     * The fragment's argument bundle. If it holds "title" or "customH5Title", page-reported titles
     * are ignored.
     */
    private Bundle pageArgs;
    private View titleBar;
    private TextView titleTv;
    private ViewGroup rightItemsLayout;
    private ViewGroup rightItem1Layout;
    private ImageView rightItem1Image;
    private TextView rightItem1Text;
    private ViewGroup rightItem2Layout;
    private ImageView rightItem2Image;
    private TextView rightItem2Text;

    public HxWVContainerController(Activity activity, Fragment fragment, IContainer container) {
        super(activity, container);
        this.fragment = fragment;
        // Web callbacks are installed only for this fragment type. For any other container,
        // webView stays null, sendEvent skips the JavaScript dispatch and onBackPressed just
        // finishes the activity.
        if (container instanceof HxWVContainerFragment) {
            HxWVContainerFragment wvContainerFragment = (HxWVContainerFragment) container;
            webView = wvContainerFragment.getWebView();
            wvContainerFragment.setWebchormeClient(new WVUCWebChromeClient() {
                @Override
                public void onReceivedTitle(WebView webView, String s) {
                    super.onReceivedTitle(webView, s);
                    // A title from the arguments wins whenever either key is present, even if the
                    // value stored under it is null.
                    if (pageArgs != null && (pageArgs.containsKey("title") || pageArgs.containsKey("customH5Title"))) {
                        return;
                    }
                    if (titleTv != null) {
                        // String.valueOf turns a null title into the text "null".
                        titleString = String.valueOf(s);
                        titleTv.setText(titleString);
                    }
                }
            });
            wvContainerFragment.setWebViewClient(new WVUCWebViewClient(activity) {

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    if (hasFinished) {
                        return;
                    }
                    hasFinished = true;
                    // Observers come from the base class list; null entries are skipped. The
                    // duration is measured from the latest page start, or from onCreate if no
                    // start was seen.
                    Iterator<ILifeCycle> iterator = lifeCycleObserverList.iterator();
                    while (iterator.hasNext()) {
                        final ILifeCycle lifeCycle = iterator.next();
                        if (lifeCycle != null) {
                            lifeCycle.onRenderSuccess(container, System.currentTimeMillis() - startTime);
                        }
                    }
                    // The cast holds because this client is only created inside the instanceof
                    // branch. The console wrapper is null when the fragment was built with its
                    // no-argument constructor.
                    if (((HxWVContainerFragment) container).getVConsoleWebview() != null) {
                        ((HxWVContainerFragment) container).getVConsoleWebview().setReady(true);
                    }
                    VConsoleHelper.getInstance().forceUploadCache();
                }

                @Override
                public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(webView, errorCode, description, failingUrl);
                    try {
                        // The title bar is forced visible on a failed load, even when the
                        // arguments hid it. titleBar is set only by initView, and anything thrown
                        // here is printed and swallowed after the superclass has handled the
                        // error.
                        if (titleBar.getVisibility() != View.VISIBLE) {
                            titleBar.setVisibility(View.VISIBLE);
                        }
                        Iterator<ILifeCycle> iterator = lifeCycleObserverList.iterator();
                        while (iterator.hasNext()) {
                            final ILifeCycle lifeCycle = iterator.next();
                            if (lifeCycle != null) {
                                // The numeric error code is sent as a string; for example, -2
                                // becomes "-2".
                                lifeCycle.onRenderException(container, String.valueOf(errorCode), description);
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                    try {
                        if (titleBar.getVisibility() != View.VISIBLE) {
                            titleBar.setVisibility(View.VISIBLE);
                        }
                        Iterator<ILifeCycle> iterator = lifeCycleObserverList.iterator();
                        while (iterator.hasNext()) {
                            final ILifeCycle lifeCycle = iterator.next();
                            if (lifeCycle != null) {
                                // Only the primary SSL error code is reported, with the fixed
                                // description "ssl error". Whether the load proceeds is left to
                                // the superclass call above.
                                lifeCycle.onRenderException(container, String.valueOf(sslError.getPrimaryError()), "ssl error");
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // Only URLs outside the http, https and file prefixes go to other apps, for
                    // example "tel:123" or a custom scheme. "https" passes because it starts with
                    // "http".
                    if (!s.startsWith("http") && !s.startsWith("file")) {
                        // 由html触发，打开三方app
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // With component and selector cleared, the intent resolves only
                            // through its action, browsable category and data URI.
                            intent.setComponent(null);
                            intent.setSelector(null);
                            activity.startActivity(intent);
                            // Returning true stops the web view from loading the URL itself. If no
                            // app can take it, the exception is printed and the URL falls through
                            // to the superclass.
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return super.shouldOverrideUrlLoading(webView, s);
                }
            });
            wvContainerFragment.getWebView().setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String downloadUrl, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    // Downloads are not handled in the page. The URL is opened with ACTION_VIEW in
                    // a new task, and a missing handler is only printed.
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            wvContainerFragment.getWebView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        // The view may be the platform web view or the library one, so both
                        // hit-test APIs are checked. Long presses on images are consumed so no
                        // default image menu appears, and any exception consumes the press too.
                        // Other targets return false and keep default handling.
                        if (view instanceof android.webkit.WebView) {
                            android.webkit.WebView webView = (android.webkit.WebView) view;
                            android.webkit.WebView.HitTestResult result = webView.getHitTestResult();
                            if (result.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE || result.getType() == android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                return true;
                            }
                        } else if (view instanceof WebView) {
                            WebView webView = (WebView) view;
                            WebView.HitTestResult result = webView.getHitTestResult();
                            // 5: image, 8: image inside a link
                            if (result.getType() == 5 || result.getType() == 8) {
                                return true;
                            }
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        initView();
    }

    /**
     * Null arguments leave pageName, pageUrl, routeKey and pageArgs as they were, which is null on
     * first use.
     */
    public void prepareRenderData(Bundle arguments) {
        if (arguments != null) {
            this.pageName = arguments.getString("pageName");
            this.pageUrl = arguments.getString("pageUrl");
            this.routeKey = arguments.getString("routeKey");
            this.pageArgs = arguments;
        }
    }

    private void initView() {
        if (pageArgs != null) {
            // customH5Title takes priority over title. With neither key present, the title text is
            // null.
            titleString = pageArgs.containsKey("customH5Title") ? pageArgs.getString("customH5Title") : pageArgs.getString("title");
            showH5Title = !"false".equalsIgnoreCase(pageArgs.getString("showH5Title", "true"));
        }
        View rootView = fragment.getView();
        // Without a root view, every view field stays null, and the title callback then skips its
        // text update.
        if (rootView == null) {
            return;
        }
        titleBar = rootView.findViewById(R.id.title_bar);
        // The back arrow goes through onBackPressed, so it honours interceptBack and the page
        // history.
        rootView.findViewById(R.id.nav_back).setOnClickListener(v -> onBackPressed());
        if (!showH5Title) {
            titleBar.setVisibility(View.GONE);
        }
        titleTv = rootView.findViewById(R.id.title_bar_title);
        titleTv.setText(titleString);

        rightItemsLayout = rootView.findViewById(R.id.right_items_layout);
        rightItem1Layout = rootView.findViewById(R.id.right_item_1_layout);
        rightItem1Image = rootView.findViewById(R.id.right_item_1_image);
        rightItem1Text = rootView.findViewById(R.id.right_item_1_text);
        rightItem2Layout = rootView.findViewById(R.id.right_item_2_layout);
        rightItem2Image = rootView.findViewById(R.id.right_item_2_image);
        rightItem2Text = rootView.findViewById(R.id.right_item_2_text);
    }

    /**
     * onStart and onStop are only forwarded as events named after the callback, with empty
     * parameters.
     */
    public void onStart() {
        Map<String, Object> map = new HashMap<>();
        sendEvent("onStart", map);
    }


    public void onStop() {
        Map<String, Object> map = new HashMap<>();
        sendEvent("onStop", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, Object> map = new HashMap<>();
        sendEvent("onResume", map);
    }

    @Override
    public void onPause() {
        super.onPause();
        Map<String, Object> map = new HashMap<>();
        sendEvent("onPause", map);
    }

    /**
     * Null params become an empty map. The map is serialized to JSON for the web view, for example
     * {"orientation":"landscape"}, and then posted unchanged to the injector if one is registered.
     * Injector failures are printed and swallowed so lifecycle handling goes on.
     */
    public void sendEvent(String name, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (webView != null) {
            JSONObject object = new JSONObject(params);
            webView.fireEvent(name, object.toJSONString());
        }
        if (HybridxContainerManager.getInstance().getContainerInjector() != null) {
            try {
                HybridxContainerManager.getInstance().getContainerInjector().postEvent(container, activity, name, params);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRouteKey() {
        return routeKey;
    }

    @Override
    public void onClick(View view) {
        // Tapping the error layout reloads the current page when a web view exists.
        if (view.getId() == R.id.error_container_layout) {
            if (webView != null) {
                webView.refresh();
            }
        }
    }

    /**
     * Needs initView to have run, since titleBar is only assigned there.
     */
    public void setNavBarShow(boolean isShow) {
        titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setNavTitleText(String title) {
        this.titleString = title;
        titleTv.setText(title);
    }

    public void setInterceptBack(boolean enable) {
        this.interceptBack = enable;
    }

    /**
     * An item with an "image" takes priority over its "text". The icon is loaded through Picasso
     * only when it starts with "http"; otherwise the image view is shown with whatever it already
     * holds. An item with neither field hides the slot.
     */
    private void setRightItem(JSONObject jsonObject, ViewGroup layout, final ImageView imageView, final TextView textView, IItemClickListener listener) {
        String iconUrl = jsonObject.getString("image");
        String text = jsonObject.getString("text");
        String action = jsonObject.getString("action");
        if (!TextUtils.isEmpty(iconUrl)) {
            layout.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            if (iconUrl.startsWith("http")) {
                Picasso.with(activity).load(Uri.parse(iconUrl)).into(imageView);
            }
            textView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(text)) {
            layout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            imageView.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        // Hidden slots lose their click listener so an earlier item's handler cannot fire.
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClicked(jsonObject);
                    }
                    // After the optional listener, the page gets an event named by the item's
                    // "action" field, with empty parameters.
                    sendEvent(action, new HashMap<>());
                }
            });
        } else {
            layout.setOnClickListener(null);
        }
    }

    /**
     * An empty or null array hides the whole group. One item fills slot 1 and hides slot 2. Two
     * items put the first in slot 2 and the second in slot 1, so slot 1 always shows the array's
     * last item. Arrays of three or more leave the views unchanged.
     */
    public void setNavigationRightItems(JSONArray jsonArray, IItemClickListener listener) {
        if (jsonArray == null || jsonArray.isEmpty()) {
            rightItemsLayout.setVisibility(View.GONE);
            return;
        }
        if (jsonArray.size() == 1) {
            rightItemsLayout.setVisibility(View.VISIBLE);
            rightItem2Layout.setVisibility(View.GONE);
            rightItem2Layout.setOnClickListener(null);
            // A null entry hides its slot instead of calling setRightItem.
            if (jsonArray.getJSONObject(0) != null) {
                setRightItem(jsonArray.getJSONObject(0), rightItem1Layout, rightItem1Image, rightItem1Text, listener);
            } else {
                rightItem1Layout.setVisibility(View.GONE);
            }
        } else if (jsonArray.size() == 2) {
            rightItemsLayout.setVisibility(View.VISIBLE);
            if (jsonArray.getJSONObject(0) != null) {
                setRightItem(jsonArray.getJSONObject(0), rightItem2Layout, rightItem2Image, rightItem2Text, listener);
            } else {
                rightItem2Layout.setVisibility(View.GONE);
            }
            if (jsonArray.getJSONObject(1) != null) {
                setRightItem(jsonArray.getJSONObject(1), rightItem1Layout, rightItem1Image, rightItem1Text, listener);
            } else {
                rightItem1Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes effect only on API 28 and above. Full screen lets content extend into short-edge
     * display cutouts, hides the status bar and lays out behind the navigation bar. The other
     * branch restores the default cutout mode and clears the flags; errors are printed and
     * ignored.
     */
    private void setFullScreen(boolean isFullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                View decorView = activity.getWindow().getDecorView();
                if (isFullScreen) {
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    activity.getWindow().setAttributes(params);
                    int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(visibility);
                } else {
                    params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
                    activity.getWindow().setAttributes(params);
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Always returns true, so the host treats back as handled even when interceptBack is set. The
     * event is sent first, with null params becoming an empty map. History navigation is tried
     * only when webView is the library WebView type; otherwise, or with no history, the activity
     * finishes.
     */
    public boolean onBackPressed() {
        sendEvent("onBackPressed", null);
        if (!interceptBack) {
            if (webView instanceof WebView) {
                if (((WebView) webView).canGoBack()) {
                    webView.back();
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
        return true;
    }
}
