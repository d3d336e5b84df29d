package com.milavan.sdk.common.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toolbar;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.multi.operate.R;

import java.net.MalformedURLException;
import java.net.URL;

public class WVWebviewActivity extends ToolbarActivity implements IWVWebviewView {

    public static final String PARAM_TITLE = "title";
    /**
     * Request code shared by every chooser launch; onActivityResult delivers picked files only for
     * this code.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Delay in milliseconds before the timeout runs after a page starts: 20000 ms is 20 seconds.
     */
    protected static long URL_LOADING_TIMEOUT_VALUE = 20000;
    // H5容器
    private MyWVWebViewFragment fragment = null;
    Toolbar mTitleBarView;
    /**
     * Main-thread handler holding the queued timeout runs, which onDestroy removes.
     */
    private Handler mHandler = new Handler();
    private String titleString = "";
    /**
     * When false, titles from onReceivedTitle are ignored and the intent title stays.
     */
    private boolean showH5Title = true;
    /**
     * Pending chooser callbacks: the single-Uri form comes from the openFileChooser overloads and
     * the array form from onShowFileChooser. Both are cleared after each result.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;

    /**
     * Acts only if a progress dialog is still showing: it dismisses the dialog and loads the web
     * view's error page. Every page start queues another run.
     */
    private Runnable mTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            if (isShowProgressDialog()) {
                dismissProgressDialog();
                if (fragment != null && fragment.getWebView() != null) {
                    fragment.getWVWebView().getWvUIModel().loadErrorPage();
                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

        // 检查参数
        Intent intent = getIntent();
        Bundle args = null;
        if (intent != null && StringUtil.isNotBlank(intent.getDataString())) {
            String tempUrl = intent.getDataString();
            String real = reBuildGuoGuoAddr(tempUrl);
            if (StringUtil.isNotBlank(real)) {
                args = new Bundle();
                args.putString(WVWebViewFragment.URL, real);
            } else {
                args = intent.getExtras();
            }
        } else {
            args = intent.getExtras();
        }

        initWebView(args);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_webview_fragementcontainer;
    }

    private void initTitleBar() {
        String title = getIntent().getStringExtra(PARAM_TITLE);
        getIntent().getBooleanExtra("isShowShare", false);
        // Defaults to true, so page titles replace the toolbar title unless the caller passes
        // false.
        showH5Title = getIntent().getBooleanExtra("showH5Title", true);
        // A missing title leaves titleString as "", which onBackPressed also compares.
        if (TextUtils.isEmpty(title)) {
            setTitle("");
        } else {
            setTitle(title);
            titleString = title;
        }

    }

    private void initWebView(Bundle args) {

        String url = null;
        if (args != null) {
            // Reads the "url" key only to decide whether to hide the toolbar; the fragment still
            // gets the whole Bundle.
            url = args.getString("url");
        }

        performNarBar(url);

        // 注册拦截器
        WVURLInterceptService.registerWVURLInterceptHandler(new WVURLIntercepterHandlerImp(this));

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // Both clients are set on the fragment before setArguments and the commit that adds it to
        // browser_fragment_layout.
        fragment = new MyWVWebViewFragment(this);
        fragment.setWebchormeClient(new WVWebChromeClient(this) {
            // These overloads have no @Override and match only by signature. Each stores the
            // single-Uri callback and opens a content picker.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // This overload alone allows any type, and it ignores acceptType.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                fragment.getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            // Returning true commits this activity to call filePathCallback, which
            // onActivityResult does with one Uri or with null.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                mUploadMessageArray = filePathCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);

                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Blank titles are skipped, so the toolbar keeps its previous title.
                if (!StringUtil.isEmpty(title)) {
                    if (WVWebviewActivity.this.showH5Title) {
                        WVWebviewActivity.this.setTitle(title);
                    }
                }
            }
        });
        fragment.setWebViewClient(new WVWebViewClient(this) {
            //         兼容国国app
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A guoguo link is rewritten to its embedded URL and loaded in the same view, and
                // true stops the original load. Other URLs are parsed with java.net.URL only as a
                // test. A scheme it can't handle, such as "tel:123", throws and is handed to the
                // system as ACTION_VIEW. The super call still runs afterwards.
                try {
                    if (StringUtil.isNotBlank(url)) {
                        if (url.startsWith("intent://guoguo/")) {
                            view.loadUrl(reBuildGuoGuoAddr(url));
                            return true;
                        } else {
                            new URL(url);
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    try {
                        Intent testShare = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        // NEW_TASK is required when starting an activity from the application
                        // context, and EXCLUDE_FROM_RECENTS keeps that task out of recents.
                        testShare.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(testShare);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The dialog is cleared at page start, so the queued timeout acts only if a dialog
                // is shown again during the load.
                dismissProgressDialog();

                mHandler.postDelayed(mTimeoutRunnable, URL_LOADING_TIMEOUT_VALUE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissProgressDialog();
                // Only an unsupported-scheme error hands the failing URL to the system; other
                // errors just clear the dialog.
                if (WebViewClient.ERROR_UNSUPPORTED_SCHEME == errorCode) {
                    try {
                        Intent testShare = new Intent("android.intent.action.VIEW", Uri.parse(failingUrl));
                        testShare.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(testShare);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                dismissProgressDialog();
            }
        });
        fragment.setArguments(args);
        mFragmentTransaction.add(R.id.browser_fragment_layout, fragment);
        mFragmentTransaction.commit();
    }

    // Extracts the target url from an intent://guoguo/...ref={"url":"..."}#Intent;... link
    private String reBuildGuoGuoAddr(String url) {
        if (url.startsWith("intent://guoguo/")) {
            // 12 is the length of the ref={"url":" marker, so start points just past it. A missing
            // marker gives -1 + 12 = 11, which start < 12 catches. For example,
            // ...ref={"url":"abc"}#Intent;end yields "abc". A missing or earlier terminator gives
            // "", and so does any non-guoguo URL.
            int start = url.indexOf("ref={\"url\":\"") + 12;
            int end = url.indexOf("\"}#Intent");
            if (start < 12 || end < start) {
                return "";
            }
            Log.e("dyh", "shouldOverrideUrlLoading xxxx= " + url.substring(start, end));
            return url.substring(start, end);
        }
        return "";
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every queued timeout run so none touches the fragment after the activity is
        // gone.
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    @Override
    public void onBackPressed() {
        // For these two fixed titles, back always closes the page. Otherwise the fragment gets the
        // press first, and the activity finishes only if the fragment returns false.
        if (titleString.equals("送货上门") || titleString.equals("上门取件")) {
            finish();
        } else if (fragment != null && !fragment.onBackPressed()) {
            finish();
        }

    }

    //处理图片选择结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // The single-Uri callback wins if both callbacks are set.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                if (mUploadMessage != null) {
                    // A cancelled pick or missing data delivers null, which ends the page's
                    // pending chooser.
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                } else if (mUploadMessageArray != null) {
                    Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                    if (result != null) {
                        // The array callback always gets a one-element array, because only
                        // intent.getData() is read.
                        Uri[] returnUris = new Uri[1];
                        returnUris[0] = result;
                        mUploadMessageArray.onReceiveValue(returnUris);
                    } else {
                        mUploadMessageArray.onReceiveValue(null);
                    }
                }
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally, so even a failed delivery leaves no stale callback for the
                // next chooser.
                mUploadMessage = null;
                mUploadMessageArray = null;
            }
        }
        // Every result, chooser or not, also reaches the superclass.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void gotoUrlPage(String title, String url) {
        // The transition is overridden right after the start so it applies to this switch.
        WVNavhelper.gotoWVWebView(this, url, title);
        overridePendingTransition(R.anim.cn_anim_webview_none, R.anim.cn_anim_webview_out);
    }

    @Override
    public void loginSuccess() {
        // Reloads the URL stored under WVWebViewFragment.URL in the fragment arguments; if that
        // key is empty, nothing happens.
        if (fragment != null) {
            Bundle bundle = fragment.getArguments();
            if (bundle != null && !TextUtils.isEmpty(bundle.getString(WVWebViewFragment.URL))) {
                fragment.getWVWebView().loadUrl(bundle.getString(WVWebViewFragment.URL));
            }
        }
    }

    /**
     * Fires a named event with the body string to the script in the given web view.
     */
    public static void postNotificationToJS(WVWebView webView, String name,
                                            String body) {
        WVCallBackContext.fireEvent(webView, name, body);
    }

    @Override
    public void showDialogDial(final String phoneNum, boolean isShowDialog) {
        // With the dialog, item 0 places a call and item 1 opens an SMS composer to the number.
        // Without the dialog, the call starts directly.
        if (isShowDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setItems(new String[]{"拨打电话", "发送短信"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:  //表示选择第一项
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                            startActivity(callIntent);
                            break;
                        case 1:
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phoneNum));
                            startActivity(it);
                            break;
                    }
                }
            });
            builder.show();
        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
            startActivity(callIntent);
        }
    }

    /**
     * The no-argument constructor lets the system recreate the fragment.
     */
    public static class MyWVWebViewFragment extends WVWebViewFragment {
        /**
         * Set only in onViewCreated, and only when the web view is a WVWebView; it is null until
         * then.
         */
        private WVWebView mWVWebView;

        public WVWebView getWVWebView() {
            return mWVWebView;
        }

        public MyWVWebViewFragment() {
            super();
        }

        public MyWVWebViewFragment(Activity context) {
            super(context);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            WebView webView = getWebView();
            if (webView instanceof WVWebView) {
                mWVWebView = (WVWebView) webView;
                mWVWebView.setPadding(0, 0, 0, 0);
                mWVWebView.setVerticalScrollBarEnabled(false);
                // Overview mode together with a wide viewport fits wide pages to the screen width.
                mWVWebView.getSettings().setLoadWithOverviewMode(true);
                mWVWebView.getSettings().setUseWideViewPort(true);
                mWVWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                mWVWebView.getSettings().setJavaScriptEnabled(true);
                //禁止保存登陆密码的提示框出现！
                mWVWebView.getSettings().setSavePassword(false);
            }
        }
    }

    /**
     * Hides the toolbar when the start URL contains cn_hide_nav_bar=true. An empty URL changes
     * nothing, and exceptions are only printed.
     */
    private void performNarBar(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (url.contains("cn_hide_nav_bar=true")) {
                android.support.v7.widget.Toolbar toolbar = getToolbar();
                if (null != toolbar) {
                    toolbar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
