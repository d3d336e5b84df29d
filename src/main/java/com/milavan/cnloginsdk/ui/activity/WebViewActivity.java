/*
 * Shows a URL under a title in a WindVane web view fragment and reports leaving as an
 * account-activation cancel. openUrl packs the url and title into the intent. initViews reads them
 * back, enables JavaScript and DOM storage on the fragment's web view, passes the url as the
 * fragment's "url" argument and adds the fragment at once. The back button ends in cancel, while
 * system back first steps back through the web history.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;

/**
 * webview加载显示页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String URL_PARAM = "url_param";
    public static final String TITLE_PARAM = "title_param";

    private View backBtn;

    private String url;
    private String title;

    private TextView titleView;

    private WVWebViewFragment webviewFragment;

    /**
     * 打开网页页面
     */
    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra(URL_PARAM, url);
        intent.putExtra(TITLE_PARAM, title);
        // Starting an activity from a non-activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.cnloginsdk_activity_webview;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        webviewFragment = new WVWebViewFragment(this);
        // Settings go on the fragment's web view before the fragment is added to the container.
        WebSettings webViewSettings = (webviewFragment.getWebView()).getSettings();
        webViewSettings.setBlockNetworkImage(false);            // 解决图片不显示
        webViewSettings.setDomStorageEnabled(true);                     // 解决js存储localstorage 不显示
        webViewSettings.setJavaScriptEnabled(true);

        url = getIntent().getStringExtra(URL_PARAM);
        title = getIntent().getStringExtra(TITLE_PARAM);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // With an empty url, no arguments are set and the fragment is added without a page to
        // load.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            webviewFragment.setArguments(bundle);              //封装参数
        }

        fragmentTransaction.add(R.id.root_contaniner, webviewFragment);
        fragmentTransaction.commit();
        //执行未决事务：需要马上调用webviewFragment生命周期及相关联内容，才可以继续操作容器

        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            cancel();
        }
    }

    /**
     * Broadcasts the cancel action locally, then finishes.
     */
    private void cancel() {
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL.name());
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back moves through the page history while there is any, and only cancels at its start.
        if (webviewFragment != null
                && webviewFragment.getWebView() != null
                && webviewFragment.getWebView().canGoBack()) {
            webviewFragment.getWebView().goBack();
        } else {
            cancel();
        }
    }
}
