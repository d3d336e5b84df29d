package com.android.hxcontainer.container.windvane;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.android.hxcontainer.R;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.container.IItemClickListener;
import com.android.hxcontainer.lifecycle.ILifeCycle;
import com.android.hxcontainer.util.Log;
import com.android.hxcontainer.util.ParameterUtils;

import java.util.Map;

public class HxWVContainerActivity extends AppCompatActivity implements IContainer {
    /**
     * Set in initWebView during onCreate. The forwarding methods check it because they may be
     * called before then.
     */
    private HxWVContainerFragment fragment = null;

    /**
     * Nothing in this class changes this value, so gotoUrlPage always passes true to the new page.
     */
    private boolean showH5Title = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybridx_wv_container_layout);
        initTitleBar();
        Intent intent = getIntent();
        // Intent parameters form the base bundle. Below, either a rebuilt URL or the raw extras
        // are added on top.
        Bundle params = ParameterUtils.parseIntent(intent);
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            String rebuildUrl = reBuildGuoGuoAddr(intent.getDataString());
            // If a URL is extracted, the raw extras are not merged. If extraction gives an empty
            // string, the extras are merged instead.
            if (!TextUtils.isEmpty(rebuildUrl)) {
                params.putString(WVWebViewFragment.URL, rebuildUrl);
            }
            else if (intent.getExtras() != null) {
                params.putAll(intent.getExtras());
            }
        }
        else if(intent.getExtras() != null){
            params.putAll(intent.getExtras());
        }
        initWebView(params);
    }

    private void initWebView(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The commit is asynchronous, so the fragment is set here but its view and web view only
        // exist once the transaction has run.
        fragment = new HxWVContainerFragment(this);
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fragment_layout, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Returns the text between the marker ref={"url":" (12 characters long, hence the +12) and the
     * first "}#Intent. For example, "abc" wrapped in those markers gives "abc". Input that lacks
     * the prefix or either marker gives "".
     */
    private String reBuildGuoGuoAddr(String url) {
        String result = "";
        String HEAD_PATTERN = "intent://guoguo/";
        if (url.startsWith(HEAD_PATTERN)) {
            int refIdx = url.indexOf("ref={\"url\":\"");
            int beginIdx = refIdx + 12;
            int endIdx = url.indexOf("\"}#Intent");
            // the embedded target url may be absent
            if (refIdx < 0 || endIdx < beginIdx) {
                return result;
            }
            Log.e("devlog", "shouldOverrideUrlLoading xxxx= " + url.substring(beginIdx, endIdx));
            result = url.substring(beginIdx, endIdx);
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // While there is no fragment, back presses are ignored. Otherwise the activity finishes
        // only when the fragment does not consume the press.
        if (fragment != null) {
            if (!fragment.onBackPressed()) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees the result before the activity's default dispatch.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 对外接口，提供某一个H5页面需要跳转到某一个新的activity中去承接
     */
    public void gotoUrlPage(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);
        bundle.putString("title", title);
        bundle.putBoolean("showH5Title", showH5Title);
        Intent intent = new Intent();
        intent.setClass(this, HxWVContainerActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 对外接口，当登录成功后需要调用该方法，来处理重定向等过程
     */
    public void loginSuccess() {
        if (fragment == null) {
            return;
        }
        Bundle bundle = fragment.getArguments();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString(WVWebViewFragment.URL))) {
            fragment.getWebView().loadUrl(bundle.getString(WVWebViewFragment.URL));
        }
    }

    /**
     * 对外接口，提供JS调用的功能提供native发送事件出来
     */
    public static void postNotificationToJS(WVWebView webView, String event, String param) {
        WVCallBackContext.fireEvent(webView, event, param);
    }

    @Override
    public String getPageName() {
        if(fragment != null) {
            return fragment.getPageName();
        }
        // Example: with no fragment and a page key "p", the name is "HxWindvane_p", since
        // getContainerName falls back the same way.
        String pageUrl = ParameterUtils.parsePageUrl(getIntent());
        return getContainerName() + "_" + ParameterUtils.parseKeyFromUrl(pageUrl);
    }

    @Override
    public String getPageUrl() {
        if(fragment != null) {
            return fragment.getPageUrl();
        }
        return ParameterUtils.parsePageUrl(getIntent());
    }

    @Override
    public String getRouteKey() {
        if(fragment != null) {
            return fragment.getRouteKey();
        }
        return ParameterUtils.parseKeyFromUrl(ParameterUtils.parsePageUrl(getIntent()));
    }

    @Override
    public String getContainerName() {
        if(fragment != null) {
            return fragment.getContainerName();
        }
        return "HxWindvane";
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void registerLifeCycleObserver(ILifeCycle observer) {
        if (fragment != null) {
            fragment.registerLifeCycleObserver(observer);
        }
    }

    @Override
    public void unregisterLifeCycleObserver(ILifeCycle observer) {
        if (fragment != null) {
            fragment.unregisterLifeCycleObserver(observer);
        }
    }

    @Override
    public void sendEvent(String eventName, Map<String, Object> objectMap) {
        if (fragment != null) {
            fragment.sendEvent(eventName, objectMap);
        }
    }

    public void setNavBarShow(boolean isShow) {
        if (fragment != null) {
            fragment.setNavBarShow(isShow);
        }
    }

    public void setNavTitleText(String title) {
        if (fragment != null) {
            fragment.setNavTitleText(title);
        }
    }

    public void setInterceptBack(boolean intercept) {
        if (fragment != null) {
            fragment.setInterceptBack(intercept);
        }
    }

    public void setNavigationRightItems(JSONArray items, IItemClickListener clickListener) {
        if (fragment != null) {
            fragment.setNavigationRightItems(items, clickListener);
        }
    }

    private void initTitleBar() {
    }

}
