package com.milavan.one.hybrid.h5.windvane;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toolbar;

import com.milavan.weex.sdk.R;

public class WVWebviewActivity extends AppCompatActivity implements IWVWebviewView {

    public static final String KEY_TITLE = "title";

    public static final String KEY_URL = "url";

    public static final String KEY_SHOW_H5_TITLE = "showH5Title";

    /**
     * Keeps a typed reference to the web view. getWVWebView returns null until onViewCreated has
     * run, or when the view is not a WVWebView.
     */
    public static class MyWVWebViewFragment extends WVWebViewFragment {

        private WVWebView mWVWebView;

        public WVWebView getWVWebView() {
            return mWVWebView;
        }

        public MyWVWebViewFragment() {
            super();
        }

        public MyWVWebViewFragment(Activity activity) {
            super(activity);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            WebView webView = getWebView();
            // Settings are applied only when the web view is a WVWebView; otherwise mWVWebView
            // stays null.
            if (webView instanceof WVWebView) {
                mWVWebView = (WVWebView) webView;
                mWVWebView.setPadding(0, 0, 0, 0);
                mWVWebView.setVerticalScrollBarEnabled(false);
                WebSettings webSettings = mWVWebView.getSettings();
                // Overview mode together with a wide viewport makes pages that declare no viewport
                // fit the screen width.
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSavePassword(true);

            }
        }
    }

    private MyWVWebViewFragment fragment = null;

    public static final String PARAM_TITLE = "title";

    protected static long URL_LOADING_TIMEOUT_VALUE = 20000L;

    Toolbar mTitleBarView;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    private Handler mHandler = new Handler();

    /**
     * 网页加载超时时的runnable
     */
    private Runnable mTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    /**
     * 页面标题
     */
    private String titleString = "";

    /**
     * 是否显示h5的Title，默认显示
     */
    private boolean showH5Title = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_webview_fragementcontainer);

        initTitleBar();
        Bundle bundle = null;

        Intent intent = getIntent();
        if(intent!=null && !TextUtils.isEmpty(intent.getDataString())){
            String url = reBuildGuoGuoAddr(intent.getDataString());
            if(!TextUtils.isEmpty(url)){
                bundle = new Bundle();
                bundle.putString(WVWebViewFragment.URL, url);
            }else{
                bundle = intent.getExtras();
            }
        }else{
            bundle = intent.getExtras();
        }
        initWebView(bundle);
    }

    private void initTitleBar() {
        String title = getIntent().getStringExtra(PARAM_TITLE);
        getIntent().getBooleanExtra("isShowShare", false);

        // Defaults to true when the extra is absent.
        showH5Title = getIntent().getBooleanExtra(KEY_SHOW_H5_TITLE, true);

        // titleString is updated only for a non-empty title; otherwise it stays "", and
        // onBackPressed compares against that value.
        if (TextUtils.isEmpty(title)) {
            setTitle("");
        } else {
            setTitle(title);
            titleString = title;
        }

    }

    private void initWebView(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new MyWVWebViewFragment(this);

        // The arguments carry the URL the fragment loads, and loginSuccess reads them again later.
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.browser_fragment_layout, fragment);
        // The commit is asynchronous, so the fragment's view, and with it getWVWebView, is not
        // available immediately after this returns.
        fragmentTransaction.commit();
    }

    // 从 intent://guoguo/ 链接的 ref 参数中取出真正的 url
    private String reBuildGuoGuoAddr(String dataStr) {
        String tmpnormalUrl = "";
        if (dataStr.startsWith("intent://guoguo/")) {
            final int start = dataStr.indexOf("ref={\"url\":\"");
            final int pos = start + 12;
            final int endpos = dataStr.indexOf("\"}#Intent");
            // Returns "" when the start marker is missing or the end marker comes before the URL.
            // onCreate reads that as no URL and uses the extras.
            if (start < 0 || endpos < pos) {
                return tmpnormalUrl;
            }
            Log.e("dev", "shouldOverrideUrlLoading xxxx= " + dataStr.substring(pos, endpos));
            return dataStr.substring(pos, endpos);
        }
        return tmpnormalUrl;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    @Override
    public void onBackPressed() {
        // These two page titles close the activity at once, without asking the fragment to go
        // back.
        if (titleString.equals("送货上门") || titleString.equals("上门取件")) {
            finish();
        } else if (fragment != null && !fragment.onBackPressed()) {
            finish();
        }
    }

    private ValueCallback<Uri> mUploadMessage;

    private ValueCallback<Uri[]> mUploadMessageArray;

    private final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only file-chooser results are handled here. Either the single or the array callback is
        // answered, and the result is also passed to the fragment. The finally block clears both
        // callbacks, so each is answered at most once.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            try {
                if (null != mUploadMessage) {
                    // A cancelled result or a missing intent delivers null, which still completes
                    // the page's pending request.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    mUploadMessage.onReceiveValue(result);
                } else if (null != mUploadMessageArray) {
                    Uri data_uri = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                    // The array callback is answered only when a URI actually came back.
                    if (data_uri != null) {
                        Uri[] results = new Uri[]{data_uri, data_uri};
                        mUploadMessageArray.onReceiveValue(results);
                    }

                }

                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mUploadMessage = null;
                mUploadMessageArray = null;
            }
        }
        // super is called for every request code, including the file-chooser one.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void gotoUrlPage(String title, String url) {
        WVNavhelper.gotoWVWebView(this, url, title);
    }


    @Override
    public void loginSuccess() {
        if (fragment != null) {
            Bundle bundle = fragment.getArguments();
            // Reloads the URL first given in the fragment arguments. This needs the fragment's
            // view to exist, because getWVWebView is null before onViewCreated.
            if (bundle != null
                    && !TextUtils.isEmpty(bundle.getString(WVWebViewFragment.URL))) {
                fragment.getWVWebView().loadUrl(
                        bundle.getString(WVWebViewFragment.URL));
            }
        }
    }

    public static void postNotificationToJS(WVWebView webView, String type, String json) {
        // Fires a JavaScript event of the given type, with the JSON payload, on the given web
        // view.
        WVCallBackContext.fireEvent(webView, type, json);
    }
}
