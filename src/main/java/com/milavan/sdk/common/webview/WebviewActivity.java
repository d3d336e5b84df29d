/*
 * Hosts one web page inside the toolbar activity. onCreate reads the URL, title and
 * title-visibility extras from the launching Intent, configures the WebView and loads the URL, or
 * finishes at once when no URL was given. A chrome client turns the page's file-input requests
 * into a system content picker and parks the WebView's callback in a field. onActivityResult later
 * hands the picked Uri back through whichever callback was parked, then clears both. A view client
 * dismisses the progress dialog on page start, finish and errors, and sends one error code's URL
 * to an external viewer.
 */
package com.milavan.sdk.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.multi.operate.R;

import java.io.File;

public class WebviewActivity extends ToolbarActivity{
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SHOW_H5_TITLE = "showH5Title";
    private WebView webView;
    /**
     * Title from the KEY_TITLE extra; when it is non-empty it stays fixed and page titles are
     * ignored.
     */
    private String originTitle;
    private String originUrl;
    /**
     * Created in onCreate under the app's private files directory; nothing in this class reads it.
     */
    File feedImg;
    /**
     * Set by onShowFileChooser and answered in onActivityResult, which nulls it together with
     * filePathCallback after every result.
     */
    private ValueCallback<Uri[]> filePathCallbackArray;
    private ValueCallback<Uri> filePathCallback;
    /**
     * Request code shared by every chooser launch, so onActivityResult can recognise the picker's
     * result.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private boolean showH5Title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        originTitle = getIntent().getStringExtra(KEY_TITLE);
        // Defaults to true when the launching Intent omits KEY_SHOW_H5_TITLE.
        showH5Title = getIntent().getBooleanExtra(KEY_SHOW_H5_TITLE, true);
        if (!TextUtils.isEmpty(originTitle)) {
            setTitle(originTitle);
        }
        feedImg = new File(getFilesDir(), "feed-img.jpg");

        originUrl = getIntent().getStringExtra(KEY_URL);
        // A missing or empty URL shows a toast and closes the activity before the WebView is
        // looked up, so webView stays null on this path.
        if (TextUtils.isEmpty(originUrl)) {
            Toast.makeText(this, "页面为空!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        webView = (WebView) findViewById(R.id.webView);
        // Settings and clients are applied before loadUrl so the first load already uses them.
        initWebView();
        webView.loadUrl(originUrl);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_act_webview;
    }

    private void initWebView() {
        // A wide viewport combined with overview mode lets the page scale to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setWebChromeClient(new WebChromeClient() {

            // Legacy file chooser callbacks of older WebView versions
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Kept until onActivityResult delivers the picked Uri; a second request before
                // then replaces it.
                filePathCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "选择图片"),
                        FILECHOOSER_RESULTCODE);

            }

            // This variant ignores acceptType and opens the picker for any MIME type, unlike the
            // image-only variants.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

                filePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            // acceptType and capture are ignored here; the picker is limited to images.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

                filePathCallback = uploadMsg;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "选择图片"),
                        FILECHOOSER_RESULTCODE);

            }

            // Returning true tells the WebView this callback will be answered, which
            // onActivityResult does, passing null when nothing was picked.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                filePathCallbackArray = filePathCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "选择图片"),
                        FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title replaces the toolbar title only when no fixed title came in and
                // showH5Title is true.
                if (StringUtil.isEmpty(originTitle) && showH5Title) {
                    setTitle(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (url.equals(uri.getHost())) {

                }
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bm) {
                super.onPageStarted(webView, s, bm);
                dismissProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissProgressDialog();
                // For error code -10 the failing URL goes to any activity that handles
                // ACTION_VIEW. The application context needs FLAG_ACTIVITY_NEW_TASK to start it,
                // and failures such as a missing handler are only printed.
                if (-10 == errorCode) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        getApplicationContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                dismissProgressDialog();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                dismissProgressDialog();
            }
        });

    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for the chooser request are delivered; when both callbacks are set, the
        // single-Uri callback takes precedence.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                if (filePathCallback != null) {
                    Uri result = null;
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }
                    // On cancel or missing data this single-Uri callback is not called at all.
                    if (result != null) {
                        filePathCallback.onReceiveValue(result);
                    }
                } else if (filePathCallbackArray != null) {
                    Uri result = null;
                    if (intent != null && resultCode == Activity.RESULT_OK) {
                        result = intent.getData();
                    }
                    // A picked image gives a one-element array, for example [content uri]; a
                    // cancel passes null.
                    filePathCallbackArray.onReceiveValue(result != null ? new Uri[]{result} : null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Both callbacks are cleared for every request code, so a stale callback never receives a
        // later result.
        filePathCallback = null;
        filePathCallbackArray = null;
    }
	
}
