/*
 * Hosts a Weex page inside an AppCompat activity. onCreate asks the subclass for its views and
 * container, attaches a RenderContainer to a fresh WXSDKInstance, reads the page URL, query
 * parameters and jsonModel from the intent, and then posts the render so it runs after onCreate
 * returns. Lifecycle callbacks are forwarded to both the instance and the analyzer delegate. Key
 * events go to the KeyboardListen callbacks held in keyListenMap before normal dispatch.
 * Navigation and photo results return through navigatorJSCallback, while permission results and
 * debug volume-down presses rebuild the instance and render again.
 */
package com.milavan.one.hybrid.weex.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.base.WXAnalyzerDelegate;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.sdk.common.util.BitmapUtils;
import com.milavan.one.hybrid.common.utils.RenderUtils;
import com.milavan.one.hybrid.common.utils.StringUtil;
import com.milavan.one.hybrid.util.ParameterUtils;
import com.milavan.weex.sdk.R;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import workflow.Global;

/**
 * Weex页面基类
 */
@Deprecated
public abstract class BaseWeexActivity extends AppCompatActivity implements IWXRenderListener
{

    /**
     * Not final, and shared by every subclass; it always holds this base class's simple name,
     * never the subclass's.
     */
    protected static String TAG = BaseWeexActivity.class.getSimpleName();

    /**
     * onReceive does nothing; onDestroy tries to unregister this receiver and ignores any
     * exception that raises.
     */
    private   BroadcastReceiver mReceiver          = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    /**
     * Created in onCreate after the Weex instance; the null checks in the lifecycle and key
     * handlers cover calls that arrive before that.
     */
    protected WXAnalyzerDelegate mWxAnalyzerDelegate;
    /**
     * dismissLoadingProgress dismisses this dialog only while it is showing and then clears the
     * field, so repeated calls do nothing.
     */
    protected ProgressDialog     progressDialog;
    // 扫码结果返回的key
    public static final   String  KEY_QCODE_RESULT         = "key_qcode_result";
    // 拍照
    public static final   int     REQ_CAMERA               = 30001;
    // 照片文件
    public static final   int     REQ_IMAGE_CHOOSE         = 30002;
    // 照相机拍照
    public static final   int     REQ_CAPTURE_IMAGE        = 30003;
    // 通用页面跳转的request code
    public static final   int     REQ_CODE_COMMON          = 1;
    // 成功的result code
    public static final   int     RESULT_SUCCESS           = 10001;
    // 失败的result code
    public static final   int     RESULT_FAILURE           = 10002;

    /**
     * weex page url
     **/
    protected             String  weexUrl;
    /**
     * pageName
     */
    protected             String  pageName;
    /**
     * 从url解析后的参数会放到此集合
     */
    protected             Map<String, String> paramMap;
    /**
     * 跳转页面传递过来的对象(暂时为JSONObject)
     */
    protected             JSONObject     jsonModel;
    /**
     * 界面跳转的结果回调
     */
    protected             JSCallback     navigatorJSCallback;
    /**
     * 键盘监听数据包含在JSCallback
     */
    private Map<String, KeyboardListen> keyListenMap = new LinkedHashMap<String, KeyboardListen>();

    /**
     * Set in onCreate from the application's debuggable flag; it gates the depth logging in
     * onPause and the error toast in onException.
     */
    private boolean       isDebugged         = false;
    /**
     * Supplied by the subclass through findContainerView; it holds the RenderContainer and any
     * views Weex creates.
     */
    private ViewGroup     mContainer;
    /**
     * Replaced only through createWeexInstance, which destroys the previous instance first.
     */
    private WXSDKInstance mInstance;
    /**
     * Consulted in initData, which runs during onCreate after initViews, so it only changes
     * weexUrl if it is set before that point.
     */
    private WeexJsCacheProvider weexJsCacheProvider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: findContainerView runs after initViews so it can return a view the
        // subclass set up there, and the instance must exist before onActivityCreate and
        // setRenderContainer.
        super.onCreate(savedInstanceState);
        isDebugged = isApkInDebug(this);
        initViews();
        mContainer = findContainerView();
        // 页面创建时即绑定渲染容器
        RenderContainer container = new RenderContainer(this);
        mContainer.addView(container);
        createWeexInstance();
        mInstance.onActivityCreate();
        mInstance.setRenderContainer(container);


        mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWxAnalyzerDelegate.onCreate();

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initData();
        View contentView = mContainer;
        // Posting defers rendering until after onCreate, including initEvent, has finished;
        // initData has already filled weexUrl, paramMap and jsonModel by then. The render is
        // posted even when the URL was empty.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                renderWXJS();
            }
        });

        initEvent();
    }

    protected abstract void initViews();

    protected abstract ViewGroup findContainerView();

    private void initEvent() {
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    public WXSDKInstance getWeexInstance() {
        return mInstance;
    }

    public void showLoadingProgress() {

    }


    public void dismissLoadingProgress() {
        // Returns early while finishing.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 设置 JS 回放文件与所要渲染页面的 Map
     */
    protected void setWeexJsCacheProvider(WeexJsCacheProvider weexJsCacheProvider) {
        this.weexJsCacheProvider = weexJsCacheProvider;
    }

    /**
     * 初始化数据，获取传递的参数
     */
    protected void initData() {
        // The url parameter is decoded twice: getQueryParameter decodes once and Uri.decode
        // decodes again. For example, url=a%252Fb.js gives "a%2Fb.js" and then "a/b.js".
        Intent intent = getIntent();
        if (intent != null) {
            /**
             *  data要通过cno://one/mod/weex?xxx=1&yyy=2这样的方式传递
             *  该weex页面对应的uri，我们其实没有特殊处理，直接放过了。
             *
             *  也可以通过addExtarss方式传值
             *  但是仅在activity->activity跳转时才能使用，外部使用的时候无法透传传递过来,需要各个模块自己去处理。
             */
            Uri data = getIntent().getData();
            // A missing url parameter, or a null data Uri, yields the empty string.
            weexUrl = getQueryParameter(data, "url", "");
            if (!TextUtils.isEmpty(weexUrl)) {
                weexUrl = Uri.decode(weexUrl);
            }
            // 使用js 回放文件渲染页面
            if (weexJsCacheProvider != null) {
                // The mapping runs after decoding and before the page-name default, so pageName
                // falls back to the mapped URL.
                weexUrl = weexJsCacheProvider.map(weexUrl);
            }
            pageName = getQueryParameter(data, "page-name", weexUrl);
            paramMap = ParameterUtils.encodedQueryParameters(data);
            if (data != null) {
                // handleSchema compares the whole data string against the subclass scheme.
                handleSchema(data.toString());
            }
            // 解析传递过来的json
            String json = intent.getStringExtra("jsonModel");
            if (json != null) {
                jsonModel = JSON.parseObject(json);
            }
        }
        // 不存在相关的url,进行提示
        if (TextUtils.isEmpty(weexUrl)) {
            toast(getResources().getString(R.string.weex_empty_url));
            return;
        }
    }

    /**
     * 处理schema中的参数统一
     */
    private void handleSchema(String url) {
        // Does nothing unless a subclass returns a non-empty scheme that prefixes the data string.
        // It then parses the query of weexUrl, not of the data Uri, and merges it into paramMap so
        // that equal keys are overwritten. Any exception is printed and ignored.
        String activityScheme = getActivityScheme();
        if (!TextUtils.isEmpty(activityScheme) && url.startsWith(activityScheme)) {
            try {
                Map<String, String> queryParams = ParameterUtils.encodedQueryParameters(Uri.parse(weexUrl));
                if (queryParams != null) {
                    paramMap.putAll(queryParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null Uri or an absent key returns defValue; a key present with an empty value returns "",
     * not the default.
     */
    private String getQueryParameter(Uri uri, String key, String defValue) {
        if (uri == null) {
            Log.e(TAG, "[getQueryParameter] uri is null.");
            return defValue;
        }
        String value = uri.getQueryParameter(key);
        return value == null ? defValue : value;
    }

    private void renderWXJS() {
        // onConfigWeexParams runs first, so the three fixed keys put afterwards overwrite any
        // values the hook set under the same names.
        Map<String, Object> bundleModelMap = new HashMap<String, Object>();
        onConfigWeexParams(bundleModelMap);
        bundleModelMap.put("bundleUrl", weexUrl);
        bundleModelMap.put("urlParams", paramMap);
        bundleModelMap.put("jsonModel", jsonModel);//输入的jsonModel
        CNLog.d(TAG, "should render:" + weexUrl);
        RenderUtils.renderPage(this, bundleModelMap);
    }

    /**
     * 提供给子类覆盖，以便对 Weex 渲染参数做一些调整
     */
    protected void onConfigWeexParams(Map<String, Object> bundleMap) {}

    protected void createWeexInstance() {
        // The old instance is torn down before the new one replaces the field. Registering this
        // activity as render listener routes onViewCreated, onRenderSuccess and onException here.
        destoryWeexInstance();
        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
    }

    protected void destoryWeexInstance() {
        // Clears the listener before destroying, then nulls the field so the lifecycle forwards
        // skip it until a new instance exists.
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            mInstance.destroy();
            mInstance = null;
        }
    }

    protected final ViewGroup getContainer() {
        return mContainer;
    }

    private void recreateWeexInstance() {
        // Mirrors the setup in onCreate: new instance, old views removed, fresh RenderContainer.
        // Callers must call renderWXJS afterwards to show content.
        createWeexInstance();
        mContainer.removeAllViews();
        RenderContainer container = new RenderContainer(this);
        mContainer.addView(container);
        mInstance.onActivityCreate();
        mInstance.setRenderContainer(container);
    }


    public String getPageName() {
        // Only when pageName is null and the URL starts with "http" does this return the URL's
        // path component instead.
        if (pageName == null && weexUrl.startsWith("http")) {
            return Uri.parse(weexUrl).getPath();
        }
        return pageName;
    }



    @Override
    public void onStart() {
        super.onStart();
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The view depth is measured and handed to the instance before onActivityPause, and only
        // while the instance has a container view.
        if (mInstance != null) {

            /** 获取weex最大的view深度 */
            if(mInstance.getContainerView() != null){
                if (isGetDeepViewLayer()){
                    int maxDeepViewLayer = getMaxDeepViewLayer((ViewGroup) mInstance.getContainerView());
                    if (isDebugged) {
                        Log.i(TAG, "weex page deep: " + maxDeepViewLayer);
                    }
                    mInstance.setMaxDeepLayer(maxDeepViewLayer);
                }
            }

            mInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
        navigatorJSCallback = null;
        keyListenMap.clear();
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    protected String getDefaultHost() {
        return "https://g.alicdn.com";
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The delegate may substitute its own view. It is added only when it has no parent,
        // because ViewGroup.addView throws for a view that already has one.
        View newView = null;
        if (mWxAnalyzerDelegate != null) {
            newView = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        if (newView != null) {
            view = newView;
        }
        if (view.getParent() == null) {
            mContainer.addView(view);
        }
        if (null != mContainer) {
            mContainer.requestLayout();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        Log.d(TAG, "onRefreshSuccess-----------> i: " + width + " i1: " + height);
    }



    @Override
    public void onRenderSuccess(WXSDKInstance wxSDKInstance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(wxSDKInstance);
        }

        dismissLoadingProgress();

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
        Log.e(TAG, "onException -----------> errCode: " + errCode + " msg: " + msg);
        dismissLoadingProgress();
        if (isDebugged) {
            toast(msg);
        }
    }

    // 判断应用是否为debug
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every listener is checked in registration order, and all matches fire, not just the
        // first. A listener matches when it has a callback, its keyCode equals the event's or it
        // is global, and its action is negative (any) or equals the event's. invokeAndKeepAlive
        // lets the callback fire again. Any match short-circuits super, so onKeyDown, onKeyUp and
        // onBackPressed never see that event. For example, a listener with keyCode 4 (back) and
        // action -1 consumes both the press and the release.
        boolean consume = false;
        for (KeyboardListen listen : getKeyListenMap().values()) {
            if (listen.jsCallback != null && ((listen.keyCode == event.getKeyCode()) || (listen instanceof GlobalKeyboardListen)) && (listen.action < 0 || listen.action == event.getAction())) {
                Log.d(TAG, "event weex catch: " + event);
                KeyEventModel model = new KeyEventModel();
                model.action = event.getAction();
                model.keyCode = event.getKeyCode();
                model.downTime = event.getDownTime();
                model.eventTime = event.getEventTime();
                model.repeatCount = event.getRepeatCount();
                model.flags = event.getFlags();
                listen.jsCallback.invokeAndKeepAlive(model);
                consume = true;
            }
        }
        if (consume || super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In Weex debug mode, volume-down rebuilds the instance and renders again; the event still
        // continues to super afterwards.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            if (WeexSDKManager.getInstance().isDebug()) {
                Log.i(TAG, "[DEBUG]:weex page refresh");
                recreateWeexInstance();
                renderWXJS();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate gets the key-up first, and super runs only if the delegate does not consume
        // it.
        if ((mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) || super.onKeyUp(keyCode, event)) {
            return true;
        }
        return false;
    }
    
    @Override
    public void onBackPressed() {
        // Hides any loading dialog before the page finishes.
        super.onBackPressed();
        dismissLoadingProgress();
        if (paramMap != null) {
            String backpage = paramMap.get("backpage");
            StringUtil.isNotBlank(backpage);
        }
        // 物理back直接退出页面
        finish();
    }

    /**
     * Holds a single callback, so setting one replaces the previous one. Results deliver it with
     * invoke, not invokeAndKeepAlive.
     */
    public void setNavigatorJSCallback(JSCallback navigatorJSCallback) {
        this.navigatorJSCallback = navigatorJSCallback;
    }

    public JSCallback getNavigatorJSCallback() {
        return this.navigatorJSCallback;
    }

    /**
     * Returns the live map, so changes made by callers directly affect dispatchKeyEvent.
     */
    public Map<String, KeyboardListen> getKeyListenMap() {
        return keyListenMap;
    }

    /**
     * 注冊按键监听
     */
    public void registerKeyListen(KeyboardListen keyboardListen) {
        if (keyboardListen != null && keyboardListen.keyCode >= 0) {
            keyListenMap.put(keyboardListen.getKey(), keyboardListen);
        } else if (keyboardListen instanceof GlobalKeyboardListen) {
            keyListenMap.put("global", keyboardListen);
        }
    }

    /**
     * 取消按键监听
     */
    public void unRegisterKeyListen(KeyboardListen keyboardListen) {
        // Removes by the same keys registration used, so the argument only needs a matching key
        // and kind.
        if (keyboardListen != null && keyboardListen.keyCode >= 0) {
            keyListenMap.remove(keyboardListen.getKey());
        } else if (keyboardListen instanceof GlobalKeyboardListen) {
            keyListenMap.remove("global");
        }
    }

    /** 获取最大view深度，没有子view的ViewGroup为0，每向外一层加1 */
    private int getMaxDeepViewLayer(ViewGroup group) {
        if (group == null) {
            return -1;
        }
        if (group.getChildCount() == 0 ) {
            return 0;
        }

        int maxLayer = 0;
        int tmpChildDeep = 0;
        for (int i = 0 ;i < group.getChildCount(); i++){
            View child = group.getChildAt(i);
            if(child != null){
                if (child instanceof ViewGroup) {
                    tmpChildDeep = getMaxDeepViewLayer((ViewGroup)child);
                    if (tmpChildDeep > maxLayer) {
                        maxLayer = tmpChildDeep;
                    }
                }
            }
        }
        return  maxLayer+1;
    }

    /**
     * Always true here; a subclass can override it to skip the depth walk in onPause.
     */
    public synchronized boolean isGetDeepViewLayer(){
        return true;
    }

    /**
     * 该方法统一处理拍照，选择照片的结果，并生成一个response返回给web端
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void handlePicResult(int requestCode, int resultCode, Intent data) {
        // With null data, the URI comes from BitmapUtils.getUri(this, false). Data carrying extras
        // but no data URI leaves uri null. A success reports photoURL as that string or null, a
        // failure reports requestCode, and nothing is sent when no navigation callback is set.
        Uri uri = null;
        if (data == null) {
            // 当打开相机拍照返回时，data一定为null,这样在data为null的情况下，我们需要直接去获取之前保存图片的uri。
            uri = BitmapUtils.getUri(this, false);
        } else if (data != null && (data.getData() != null || data.getExtras() != null)) {
            uri = data.getData();
        }
        HybridResponse response;
        if (isResultSuccess(resultCode)) {
            response = HybridResponse.newSuccessResponseWithKV("photoURL", uri != null ? uri.toString() : null);
        } else {
            response = HybridResponse.newFailResponse(requestCode, "");
        }
        if (navigatorJSCallback != null) {
            navigatorJSCallback.invoke(response);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQ_CODE_COMMON expects a serializable HybridResponse under the "data" extra. REQ_CAMERA
        // and any other codes reach the default branch and do nothing.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case REQ_CODE_COMMON: {
            if (isResultSuccess(resultCode) && data != null) {
                HybridResponse resp = (HybridResponse) data.getSerializableExtra("data");
                if (resp != null && navigatorJSCallback != null) {
                    navigatorJSCallback.invoke(resp);
                }
            }
            break;
        }
        case REQ_IMAGE_CHOOSE:
        case REQ_CAPTURE_IMAGE:
            handlePicResult(requestCode, resultCode, data);
            break;
        default:
            break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any permission result, whether granted or not, rebuilds the instance and renders again.
        // The work is deferred through the handler from Global, so it runs after this callback
        // returns.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Global.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                recreateWeexInstance();
                renderWXJS();
            }
        });
    }

    /** result code 是否成功返回 */
    private boolean isResultSuccess(int resultCode) {
        // Accepts both the platform RESULT_OK (-1) and this class's RESULT_SUCCESS (10001).
        return resultCode == Activity.RESULT_OK || resultCode == RESULT_SUCCESS;
    }

    /**
     * Returning null leaves handleSchema doing nothing.
     */
    protected String getActivityScheme() {
        return null;
    }
}
