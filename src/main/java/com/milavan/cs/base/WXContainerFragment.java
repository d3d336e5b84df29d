/*
 * Hosts one Weex page inside a Fragment. The page URL comes from the fragment arguments, and extra
 * query parameters come from the hosting Activity's intent data. The fragment creates a
 * WXSDKInstance, waits for the "WeexSdk" boot event, and then renders the bundle either from
 * cached content or by URL. Lifecycle callbacks go to the instance and, in debug builds, to an
 * analyzer delegate. Push data, broadcasts, orientation changes and results from popped pages
 * become Weex events. mInstance is replaced on every createWeexInstance call and nulled on
 * destroy, so almost every path checks it before use.
 */
package com.milavan.cs.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.base.widget.LazyFragment;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgx.spm.IPage;
import com.milavan.bgxlibrary.Otto;
import com.milavan.bgxlibrary.ParameterMaps;
import com.milavan.one.hybrid.base.WXAnalyzerDelegate;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.RLog;
import com.milavan.sdk.common.util.ScreenUtils;
import com.milavan.sdk.common.weex.base.PerfTimes;
import com.milavan.sdk.common.weex.model.CNWXPopParameter;
import com.milavan.sdk.common.weex.model.WXJSExceptionInfo;
import com.milavan.sdk.multi.operate.R;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.task.Action;
import com.milavan.wireless.task.BootManager;
import com.zenrevel.videoplayer.utils.PlayerUtils;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives the IWXRenderListener callbacks (onViewCreated, onRenderSuccess, onException) from
 * whichever instance createWeexInstance last registered.
 */
public class WXContainerFragment extends LazyFragment implements IWXRenderListener, IPage {
    
  private static final String PREFIX_FILE = "file://";
  protected ViewGroup mContainer;
  protected WXSDKInstance mInstance;
  /**
   * Bundle URL copied from pageURL in initLocalData; renderWXJS uses it both as the cache key and
   * as the "bundleUrl" option. It stays "" while no URL has been supplied.
   */
  protected String url = "";
  /**
   * Taken from the "weex_loading_title" query parameter of the Activity intent data, falling back
   * to a string resource.
   */
  protected String loadingStr = "";
  protected String title = "";
  protected boolean interceptBack = false;
  /**
   * Query parameters handed to Weex as "urlParams". It stays null if initLocalData returns before
   * building it, for example when the URL is empty.
   */
  protected Map<String, String> paramMap;
  private boolean isActive = false;
  private String pageName = "";
  private Map<String, KeyboardListen> keyListenMap = new LinkedHashMap<>();
  /**
   * Set to true by the first successful render and never reset, so a later re-created instance
   * does not fire the first-render appear event again. It also gates the appear event in onResume
   * and the double-click handling.
   */
  private boolean isInstanceLoadCompleted = false;

  /**
   * Ref of the Weex root element, used as the target for the "cncviewappear" and
   * "cncviewdisappear" events.
   */
  public static final String WEEX_SDK_ROOT_REF="_root";
  private static final String TAG = "WXContainerFragment";
  /**
   * Registered in initEvent and unregistered in onDestroyView. A null or empty payload is ignored.
   * Any other payload is parsed as a JSON object and forwarded as the "onACCSData" global event,
   * and a parse failure propagates out of onData.
   */
  private IACCSListener pushListener = new IACCSListener() {
    public void onData(BgxPushData data) throws Exception {
      if (data != null && !TextUtils.isEmpty(data.getData())) {
        Log.i(TAG, "push消息: " + data.getData());
        JSONObject map = JSON.parseObject(data.getData());

        if (mInstance != null) {
          mInstance.fireGlobalEventCallback("onACCSData", map);//推送
        }
      }
    }
  };

  /**
   * Registered on the Activity in initEvent. An unread-count change sends "onMessageCountChange"
   * with the current count.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("milavan.cpsdk.message.unread.count.change")) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("messageCount", MessageCenterManager.getUnreadMessageCount());
        if (mInstance != null) {
          mInstance.fireGlobalEventCallback("onMessageCountChange", map);
        }
      } else if (intent.getAction().equals("DEBUG_INSTANCE_REFRESH")) {
        // Refresh happens only for template URLs containing "_wx_tpl" in debug builds. It renders
        // directly instead of going through checkIfRender, so it skips the BootManager wait and
        // does not hide the refresh button.
        if ((url.contains("_wx_tpl"))) {
          if (CourierSDK.instance().isDebug()) {
            Log.i(TAG, "[DEBUG]:weex page refresh");
            createWeexInstance();
            renderWXJS();
          }
        }
      }
    }
  };

  /**
   * Returns null before init or after destruction, and a different object after each refresh.
   */
  public WXSDKInstance getInstance() {
    return mInstance;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof Activity) {
      System.out.println("========================");
    }
  }
  
  /**
   * Creates the analyzer delegate only in debug builds, so every later mWxAnalyzerDelegate null
   * check passes only there. Page loading itself happens in initData.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Paired with onCreateEnd, which initData stamps after init finishes.
    PerfTimes.instance.onCreateStart = System.currentTimeMillis();
    super.onCreate(savedInstanceState);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ACTION_REFRESH_WEEX);
    if (CourierSDK.instance().isDebug()) {
      mWxAnalyzerDelegate = new WXAnalyzerDelegate(getActivity());
      mWxAnalyzerDelegate.onCreate();
    }
    
  }

  /**
   * The order of calls matters. initLocalData must set url and paramMap before any render.
   * createWeexInstance must run before onActivityCreate because it replaces mInstance.
   * checkIfRender only queues the render until the SDK is ready. initEvent registers the receivers
   * that onDestroyView later removes.
   */
  private void init() {
    // initLocalData runs right after this line and may switch the mode to ADJUST_RESIZE when the
    // page URL asks for it, so that choice wins over pan.
    getActivity().getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    initLocalData();
    createWeexInstance();
    mInstance.onActivityCreate();
    checkIfRender();
    initEvent();
  }

  @Override
  protected void initData() {
    init();
    PerfTimes.instance.onCreateEnd = System.currentTimeMillis();

  }
  
  protected final void setContainer(ViewGroup container) {
    mContainer = container;
  }

  public final ViewGroup getContainer() {
    return mContainer;
  }
  
  /**
   * The render listener is unregistered before destroy so late callbacks from the old instance no
   * longer reach this fragment. Nulling the field is what the null checks elsewhere rely on.
   */
  protected void destoryWeexInstance() {

    if (mInstance != null) {
      mInstance.registerRenderListener(null);
      mInstance.destroy();
      mInstance = null;
    }
  }

  /**
   * Always tears down the previous instance first, so at most one instance is alive. The refresh
   * receiver, the refresh button and addRefreshBtn's tap path all rely on this to restart the
   * page.
   */
  protected void createWeexInstance() {
    destoryWeexInstance();
    Rect outRect = new Rect();
    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
    mInstance = new WXSDKInstance(getActivity());
    mInstance.registerRenderListener(this);
  }
    
  /**
   * Names the same layout that onCreateView inflates directly.
   */
  protected int getLayoutResource() {
    return R.layout.cn_weex_container;
  }

  /**
   * Because the dialog is not cancelable, the back key cannot dismiss it; the only way out is
   * confirm, which finishes the hosting Activity.
   */
  private void showSecurityWarningDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(R.string.cn_warning).setMessage(R.string.cn_security_warning)
        .setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            getActivity().finish();
          }
        }).setCancelable(false);
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  private String getQueryParameter(Uri data, String key, String defVal) {
    if (data == null) {
      Log.e("WXContainerFragment", "[getQueryParameter] uri is null.");
      return defVal;
    }
    String val = data.getQueryParameter(key);
    return val == null ? defVal : val;
  }

  /**
   * Reads "url" from the Activity intent data, or "" when the intent carries no data.
   */
  private String getUrlFromIntent() {
    Intent intent = getActivity().getIntent();
    Uri data = intent.getData();
    return getQueryParameter(data, "url", "");
  }

  /**
   * Re-parses whenever arguments change. Before attachment getActivity() is null, so initLocalData
   * returns at once and the full parse happens again from init.
   */
  @Override
  public void setArguments(Bundle args) {
    super.setArguments(args);
    initLocalData();
  }

  public static final String ACTION_REFRESH_WEEX = "android.intent.action.REFRESH_WEEX_BROADCAST";

  /**
   * Fills pageURL, pageIndex and pageName from the arguments. It takes the loading title, the back
   * flag and the extra query parameters from the Activity intent data, and may switch the
   * soft-input mode. Without an Activity it does nothing.
   */
  protected void initLocalData() {
    Activity activity = getActivity();
    
    if (activity == null) {
      return;
    }
    
    Uri uri = null;
    Intent intent = activity.getIntent();
    uri = intent.getData();
    boolean hidePlaceholder = false;
    if (getArguments() != null) {
      // pageURL is overwritten only when arguments exist, so an earlier value survives a call with
      // no arguments.
      pageURL = getArguments().getString("url");
      this.pageIndex = getArguments().getInt("index");
      hidePlaceholder = getArguments().getBoolean("hidePlaceholder");
    }
    
    // The placeholder is created in onCreateView, so it is null when this runs from setArguments
    // before the view exists.
    if (hidePlaceholder && mPlaceholderView != null) {
      mPlaceholderView.setVisibility(View.GONE);
    }
    
    // With no URL the method stops here after the toast, so url keeps its old value and paramMap
    // is not rebuilt.
    if (TextUtils.isEmpty(pageURL)) {
      Toast.makeText(getActivity(), getResources().getString(R.string.cn_weex_empty_url), Toast.LENGTH_SHORT).show();
      return;
    }

    url = pageURL;
    loadingStr = getQueryParameter(uri, "weex_loading_title",
        getString(R.string.cn_weex_loading_title));
    // Boolean.parseBoolean accepts only "true", ignoring case. "1", "yes" or a missing key all
    // give false.
    interceptBack = Boolean.parseBoolean(getQueryParameter(uri, "interceptBack", "false"));
    paramMap = new HashMap<>();
    // The softInput flag is read from the page URL itself, not from the intent data.
    Uri u = Uri.parse(pageURL);
    String half = u.getQueryParameter("softInput");

    // In resize mode a layout listener on the container's parent watches its bottom edge. When the
    // keyboard opens, the bottom shrinks (for example from 1920 to 1200), and a local
    // "softKeyboardShow" broadcast is sent; growth sends nothing. mContainer must already be set
    // by onCreateView, and onDestroyView removes the listener.
    if (half != null && half.equals("resize")) {
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          if (bottom < oldBottom) {
            Intent intent = new Intent("softKeyboardShow");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
          }
        }
      };
      ((ViewGroup)mContainer.getParent()).addOnLayoutChangeListener(onLayoutChangeListener);
    }

    // pageName becomes part of the Weex page name and the statistics key, and decides whether the
    // refresh button appears.
    pageName = getArguments().getString("key");

    paramMap = new HashMap<String, String>();
    Map<String, String> encodeParams = null;
    try {
      // A parse failure is only logged and leaves encodeParams null, so paramMap stays empty.
      encodeParams = ParameterMaps.encodedQueryParameters(uri);
    } catch (Exception e) {
      CNLog.e(TAG,"ParameterMaps encodedQueryParameters error:" + uri);
    }
    
    // For the "url" key, the nested URL's own query parameters are copied in first, and then the
    // "url" entry is stored without decoding. Every other value is decoded with URLDecoder, which
    // turns "%20" and "+" into spaces.
    if (encodeParams != null) {
      for (String key : encodeParams.keySet()) {
        if (key.equals("url")) {
          injectParam(encodeParams, key);
          paramMap.put(key, encodeParams.get(key));
        } else {
          // The one-argument URLDecoder.decode uses the platform default charset and throws
          // IllegalArgumentException on a malformed % escape, which is not caught here.
          paramMap.put(key, URLDecoder.decode(encodeParams.get(key)));
        }
      }
    }
    
    if (TextUtils.isEmpty(url)) {
      Toast.makeText(getActivity(), getResources().getString(R.string.cn_weex_empty_url), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The nested value is decoded once and parsed as a URI, and its raw query values are copied into
   * paramMap. When the outer and nested URLs share a key, whichever is put last wins, which
   * depends on the order the map is iterated.
   */
  private void injectParam(Map<String, String> encodeParams, String key) {
    Uri urlUri = Uri.parse(URLDecoder.decode(encodeParams.get(key)));
    Map<String, String> tempEncodeParams = ParameterMaps.encodedQueryParameters(urlUri);
    for (String tempKey : tempEncodeParams.keySet()) {
      paramMap.put(tempKey, tempEncodeParams.get(tempKey));
    }
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    Log.v(TAG, "onViewStateRestored");
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.v(TAG, "onSaveInstanceState");
  }

  /**
   * Inflates the page layout and wires the error view so a click retries the render with the
   * current instance. It inserts a status-bar-height placeholder at the top of content_container
   * and hides the toolbar.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.cn_weex_container, container, false);
    mContainer = (ViewGroup) view.findViewById(R.id.cn_weex_container);
    errorView = view.findViewById(R.id.error_view);
    errorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        checkIfRender();
      }
    });
    LinearLayout root = (LinearLayout) view.findViewById(R.id.content_container);
    // getIdentifier returns 0 when the platform has no such dimension, which leaves the
    // placeholder at height 0.
    int resourceId = getActivity().getBaseContext().getApplicationContext().getResources()
            .getIdentifier("status_bar_height", "dimen", "android");
    int height = 0;
    if (resourceId > 0) {
      height = getActivity().getBaseContext().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
    }
    mPlaceholderView = new View(getActivity());
    mPlaceholderView.setBackgroundColor(getActivity().getBaseContext().getResources().getColor(R.color.cn_color_primary_dark));
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
    mPlaceholderView.setLayoutParams(lp);
    // Index 0 puts the placeholder above every other child of the content container.
    root.addView(mPlaceholderView, 0);

    View toolbarView = view.findViewById(R.id.toolbar);
    toolbarView.setVisibility(View.GONE);
    return view;
  }

  // 渲染weex
  private void renderWXJS() {
    // 组装参数
    Map<String, Object> mConfigMap = new HashMap<>();
    // These two keys form the options map for both render paths. urlParams may be null if
    // initLocalData stopped early.
    mConfigMap.put("urlParams", paramMap);
    mConfigMap.put("bundleUrl", url);

    final long startTime = WXUtils.getFixUnixTime();
    // A one-element array lets the anonymous callback write the download end time, because
    // captured locals must be effectively final.
    final long[] endTime ={0,};

    CNLog.d("RouterRender", "url:" + url);
    // Empty content falls back to renderByUrl, which lets Weex fetch the bundle, and the callback
    // returns false. Non-empty content is rendered from the string, APM stages are recorded with
    // request type "zcache", and the callback returns true.
    CacheManager.getInstance().featchContent(url, new com.milavan.wireless.cache.loader.base.Action<String>() {
      @Override
      public boolean action(String content) {
        // The instance may have been destroyed or replaced before the content arrives, so nothing
        // is rendered in that case.
        if (mInstance == null) {
          return false;
        }
        if (TextUtils.isEmpty(content)) {
          // The page name is prefixed: with pageName "tab_my" a debug build uses "bgx_tab_my" and
          // a release build uses "cnbgx_tab_my". The cast means the hosting Activity must be an
          // AppCompatActivity.
          mInstance.renderByUrl(pageNamePre + pageName, url, mConfigMap, null, ScreenUtils.getDisplayWidth(getActivity()),
                  ScreenUtils.getDisplayHeight((AppCompatActivity)getActivity()), WXRenderStrategy.APPEND_ASYNC);
        } else {
          endTime[0] = WXUtils.getFixUnixTime();
          CNLog.d("RouterRender", "url:" + url);
          mInstance.render(pageNamePre + pageName, content,
                  mConfigMap, null, ScreenUtils.getDisplayWidth(getActivity()), ScreenUtils.getDisplayHeight((AppCompatActivity)getActivity()),
                  WXRenderStrategy.APPEND_ASYNC);

          // Download stages are recorded only when the instance exposes an APM object. startTime
          // was taken before the cache lookup began.
          if(mInstance!=null && endTime[0]!=0 && mInstance.getApmForInstance()!=null){
            mInstance.getApmForInstance().onStageWithTime("wxStartDownLoadBundle",startTime);
            mInstance.getApmForInstance().onStageWithTime("wxEndDownLoadBundle",endTime[0]);
            mInstance.getApmForInstance().addProperty("wxRequestType","zcache");
          }

          return true;
        }
        return false;
      }
    });
  }

  /**
   * In debug builds the analyzer may return a wrapping view that replaces the Weex root.
   * removeAllViews clears the previous render's view, including any refresh button, before the new
   * one is added.
   */
  @Override
  public void onViewCreated(WXSDKInstance instance, View view) {
    Log.e(TAG, "WEEX onViewCreated");
    PerfTimes.instance.onViewCreated = System.currentTimeMillis();
    View analyzedView = null;
    if (mWxAnalyzerDelegate != null) {
      analyzedView = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
    }
    if (analyzedView != null) {
      view = analyzedView;
    }
    if (mContainer != null) {
      mContainer.removeAllViews();
      mContainer.addView(view);
    }
  }

  /**
   * Assigned in onCreateView, shown by onException and hidden by onRenderSuccess. Clicking it
   * re-runs checkIfRender on the existing instance.
   */
  View errorView = null;
  @Override
  public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    Log.e(TAG, "WEEX onRenderSuccess");
    if (errorView != null) {
      errorView.setVisibility(View.GONE);
    }
    PerfTimes.instance.onRenderSuccess = System.currentTimeMillis();
    if (CourierSDK.instance().isDebug()) {
      PerfTimes.instance.buildAndPrint();
    }
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
    }
    if (!isInstanceLoadCompleted && mInstance != null) {
      mInstance.fireEvent(WEEX_SDK_ROOT_REF, "cncviewappear");
      isInstanceLoadCompleted = true;
    }

    addRefreshBtn();

  }

  /**
   * Evaluated once when the fragment object is constructed, so a later change to the debug flag
   * does not affect it.
   */
  private final String pageNamePre = CourierSDK.instance().isDebug() ? "bgx_" : "cnbgx_";
  ImageView btnRefresh = null;

  /**
   * Runs only for the "tab_my" page, ignoring case, and adds a semi-transparent 40dp draggable
   * button over the page. The position is remembered in lastX/lastY across re-renders. On first
   * use lastY is still -1, so the top margin becomes three quarters of the container height, for
   * example 1600 gives 1200.
   */
  private void addRefreshBtn() {
    if (!"tab_my".equalsIgnoreCase(pageName)) {
      return;
    }
    btnRefresh = new ImageView(getContext());
    btnRefresh.setImageResource(R.drawable.refresh_btn);

    btnRefresh.setAlpha(0.4f);
    int size = DisplayUtils.dp2px(getContext(), 40);
    FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(size, size);
    ll.setMargins(0,0,0,0);

    if (lastY < 0) {
      lastY = mContainer.getHeight() * 3 / 4;
    }

    ll.leftMargin =(int)lastX;
    ll.topMargin = (int)lastY;

    // On down, the offset between the view and the finger and the start point are saved. On move,
    // the margins follow the finger plus that offset and are remembered. On up, a total movement
    // smaller than the button size on both axes counts as a tap and reloads the page. With size
    // 120px, a 30px drift is a tap, while a 200px drag only moves the button.
    btnRefresh.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            dX = v.getX() - event.getRawX();
            dY = v.getY() - event.getRawY();

            startX = event.getRawX();
            startY = event.getRawY();
            break;
          case MotionEvent.ACTION_MOVE:
            int endX = (int) (event.getRawX() + dX);
            int endY = (int) (event.getRawY() + dY);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            layoutParams.leftMargin = endX;
            layoutParams.topMargin = endY;
            v.setLayoutParams(layoutParams);
            v.requestLayout();

            lastX = endX;
            lastY = endY;
            break;
          case MotionEvent.ACTION_UP:
            float diffX = event.getRawX() - startX;
            float diffY = event.getRawY()- startY;
            if (Math.abs(diffX) < size && Math.abs(diffY) < size) {
              createWeexInstance();
              checkIfRender();
            }
            break;
          default:
            // Other actions are not consumed, so they fall through to other handlers.
            return false;
        }
        return true;
      }
    });

    mContainer.addView(btnRefresh, ll);
  }

  @Override
  public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
  }

  /**
   * Shows the error view and a toast. In release builds the toast has generic text and the error,
   * with the instance id and bundle URL, is uploaded; in debug builds the toast shows the code and
   * message and nothing is uploaded.
   */
  @Override
  public void onException(WXSDKInstance instance, String errCode, String msg) {
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onException(instance, errCode, msg);
    }
    if (errorView != null) {
      errorView.setVisibility(View.VISIBLE);
    }

    String alertMessage = "加载失败，请稍后再试";
    if (CourierSDK.instance().isDebug()) {
      alertMessage = errCode + msg;
    }
    Toast.makeText(instance.getContext(), alertMessage, Toast.LENGTH_LONG)
            .show();
    if (!CourierSDK.instance().isDebug() && mInstance != null) {
      RLog.upWeexErrorLog(
        new WXJSExceptionInfo(mInstance.getInstanceId(), mInstance.getBundleUrl(), errCode, msg));
    }
  }

  @Override
  public void onStart() {
    // The start and end stamps bracket the instance's start handling for the debug timing
    // printout.
    PerfTimes.instance.onStartStart = System.currentTimeMillis();
    super.onStart();
    if (mInstance != null) {
      mInstance.onActivityStart();
    }
    PerfTimes.instance.onStartEnd = System.currentTimeMillis();
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onStart();
    }
  }

  /**
   * Forwards resume and the "onPageResume" event, records the page view, marks this Activity as
   * top, and delivers any result from a popped page. After the first load it also re-fires
   * "cncviewappear".
   */
  @Override
  public void onResume() {
    PerfTimes.instance.onResumeStart = System.currentTimeMillis();
    isActive = true;
    super.onResume();
    getActivity();
    WXSDKInstance instance = mInstance;

    if (instance != null) {
      instance.onActivityResume();

      if (mInstance != null) {
        mInstance.fireGlobalEventCallback("onPageResume", null);
      }
    }

    CNStatisticHelper.onWeexPageShow(getActivity(), this.pageName, this.url);

    CourierSDK.instance().setCurrentTopActivity(getActivity());
    PerfTimes.instance.onResumeEnd = System.currentTimeMillis();

    if (getActivity() != null) {
      checkAndDoPopWithParameterEvent();
      if (mWxAnalyzerDelegate != null) {
        mWxAnalyzerDelegate.onResume();
      }
    }

    if (isInstanceLoadCompleted) {
      // Posting delays the appear event until the current message finishes, after resume
      // completes. The instance is checked again inside because it may be destroyed by then.
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          if (mInstance != null) {
            mInstance.fireEvent(WEEX_SDK_ROOT_REF, "cncviewappear");
          }
        }
      });
      
    }
    
  }

  /**
   * Result data is chosen in this order: the "data" field of the "result_data" parcelable;
   * otherwise a pending Otto pop result, which is cleared so it is delivered once; otherwise the
   * "data" string extra. The result is parsed as a JSON object and sent as "resumeFromNative" with
   * success true, and malformed JSON throws from fastjson.
   */
  private void processResultData() {
    //resumeFromNative
    Intent intent = getActivity().getIntent();
    Bundle bundle = intent.getExtras();
    CNWXPopParameter resultParameter = null;
    String stringExtra = null;
    if (bundle != null) {
      resultParameter = bundle.getParcelable("result_data");
      stringExtra = bundle.getString("data");
      Log.d("WXContainerActivity", "processResultData: " + stringExtra);
    }
    String data = stringExtra;
    if (resultParameter != null && resultParameter.data != null) {
      data = resultParameter.data;
    } else if (Otto.getPopResult() != null) {
      data = Otto.getPopResult();
      Otto.setPopResult(null);
    }

    if (mInstance != null && data != null) {
      JSONObject jsonObject = JSON.parseObject(data);
      Log.d("WXContainerActivity", "data jsonObject: " + jsonObject);
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("data", jsonObject);
      map.put("success", true);

      if (mInstance != null) {
        mInstance.fireGlobalEventCallback("resumeFromNative", map);
      }
    }
  }

  /**
   * When a pop target is pending, results go only to the page whose URL matches, and the target is
   * cleared on delivery. When none is pending, every resume tries to deliver.
   */
  private void checkAndDoPopWithParameterEvent() {
    Otto.startCheck(getActivity(), pageURL);
    if (Otto.isHasPopTarget()) {
      if (Otto.isPopTarget(pageURL)) {
        Otto.setPopTarget(null);
        processResultData();
      }
    } else {
      processResultData();
    }
  }

  @Override
  public void onPause() {
    isActive = false;
    super.onPause();
    if (mInstance != null) {
      mInstance.onActivityPause();
    }

    // The top activity is cleared only if it is still this Activity, so a newer page that already
    // registered itself is not erased.
    if (CourierSDK.instance().getCurrentTopActivity() == getActivity()) {
      CourierSDK.instance().setCurrentTopActivity(null);
    }
    
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onPause();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (mInstance != null) {
      // The disappear event is fired before onActivityStop so the page receives it while the
      // instance is still running.
      mInstance.fireEvent(WEEX_SDK_ROOT_REF, "cncviewdisappear");
      mInstance.onActivityStop();
    }
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onStop();
    }
  }

  /**
   * The instance is told about the destroy before being torn down. The receivers are unregistered
   * inside try because unregisterReceiver throws IllegalArgumentException when init never
   * registered them.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mInstance != null) {
      mInstance.onActivityDestroy();
    }
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onDestroy();
    }
    destoryWeexInstance();

    ACCSPushManager.getInstance().unregisterListener(pushListener);
    try {
      getActivity().unregisterReceiver(mReceiver);
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (onLayoutChangeListener != null) {
      ((ViewGroup)mContainer.getParent()).removeOnLayoutChangeListener(onLayoutChangeListener);
    }
  }
  
  /**
   * The map carries "orientation" only for portrait or landscape; any other value sends an empty
   * map. The instance is then resized to the new screen width and height.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Log.d(TAG, "onConfigurationChanged");
    Map<String, Object> map = new HashMap<String, Object>();
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      map.put("orientation", "portrait");
    } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      map.put("orientation", "landscape");
    }
    if (mInstance != null) {
      mInstance.fireGlobalEventCallback("onConfigurationChanged", map);
      int width = PlayerUtils.getScreenWidth(getActivity()); 
      int height = PlayerUtils.getScreenHeight(getActivity());
      mInstance.setSize(width, height);
    }
  }
  
  /**
   * Activity-level broadcasts cover debug refresh and unread counts, and local broadcasts cover
   * home-tab events. Every registration here is undone in onDestroyView.
   */
  private void initEvent() {

    ACCSPushManager.getInstance().registerListener(pushListener);

    IntentFilter filter = new IntentFilter();
    filter.addAction("DEBUG_INSTANCE_REFRESH");
    filter.addAction("milavan.cpsdk.message.unread.count.change");

    IntentFilter filter2 = new IntentFilter();
    filter2.addAction("ACTION_HOME_TAB_CHANGED");
    filter2.addAction("ACTION_HOME_TAB_DOUBLE_CLICK");

    getActivity().registerReceiver(mReceiver, filter);
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mLocalReceiver, filter2);
  }

  /**
   * On a tab change, selecting "tab_my" fires "cncviewappear" on the root, and any other tab sends
   * "onTabChanged" with selectedTab. The analyzer then resumes when the fragment is attached and
   * pauses otherwise.
   */
  private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("ACTION_HOME_TAB_CHANGED")) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("selectedTab", intent.getStringExtra("selectedTab"));
        if (mInstance != null) {
          if ("tab_my".equals(intent.getStringExtra("selectedTab"))) {
            mInstance.fireEvent(WEEX_SDK_ROOT_REF, "cncviewappear");
          } else {
            mInstance.fireGlobalEventCallback("onTabChanged", jsonObject);
          }
        }

        if (getActivity() != null) {
          if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
          }
        } else {
          if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
          }
        }
      }
      if (intent.getAction().equals("ACTION_HOME_TAB_DOUBLE_CLICK")) {
        getArguments().getString("key");
        String tabId = intent.getStringExtra("tabId");
        // A double click is ignored until the first render has completed.
        if (!isInstanceLoadCompleted || mInstance == null) {
          return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("selectedTab", tabId);
        if (mInstance != null) {
          if ("tab_my".equals(tabId)) {
            mInstance.fireEvent(WEEX_SDK_ROOT_REF, "cncviewappear");
          } else {
            mInstance.fireGlobalEventCallback("onTabChanged", jsonObject);
          }
        }
      }
    }
  };

  /**
   * Set to true once a render has been started through checkIfRender.
   */
  boolean isdoRender=false;

  /**
   * Hides the refresh button so it cannot be tapped during a reload. The render itself is deferred
   * to BootManager until the "WeexSdk" event is ready.
   */
  private synchronized void checkIfRender() {
    if (btnRefresh != null) {
      btnRefresh.setVisibility(View.GONE);
    }
    BootManager.getInstance().waitEventInitAndGo("WeexSdk", new Action<String>() {
      @Override
      public void onAction(String event) {
        renderWXJS();
        isdoRender = true;
      }
    });
  }

  /**
   * dX/dY hold the finger-to-view offset during a drag, and startX/startY hold the press point for
   * tap detection. lastX/lastY keep the button position, with -1 in lastY meaning not placed yet.
   */
  private float dX;
  private float dY;
  private float lastX = 0;
  private float lastY = -1;
  private float startX;
  private float startY;

  /**
   * This is not a Fragment override, so the host must call it. It only feeds the debug analyzer
   * and consumes nothing.
   */
  public void dispatchTouchEvent(MotionEvent ev) {
    if (getActivity() != null) {
      if (mWxAnalyzerDelegate != null) {
        mWxAnalyzerDelegate.onReceiveTouchEvent(ev);
      }
    }
  }

  /**
   * Returns false in release builds. In debug builds the analyzer decides whether the key is
   * consumed.
   */
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (!CourierSDK.instance().isDebug()) {
      return false;
    }
    if (getActivity() != null) {
      if (mWxAnalyzerDelegate != null) {
        return mWxAnalyzerDelegate.onKeyUp(keyCode, event);
      }
    }
    return false;
  }

  @Override
  public String getPageName() {
    return pageName;
  }

  public String getPageURL() {
    return pageURL;
  }

  /**
   * pageIndex comes from the "index" argument. pageURL comes from the "url" argument and also
   * selects pop results in checkAndDoPopWithParameterEvent.
   */
  private int pageIndex;
  private String pageURL;

  /**
   * Non-null only in debug builds, created in onActivityCreated.
   */
  protected WXAnalyzerDelegate mWxAnalyzerDelegate;
  private View mPlaceholderView;
  /**
   * Non-null only when the page URL asked for softInput=resize.
   */
  private View.OnLayoutChangeListener onLayoutChangeListener;

  private native boolean checkCheating(String url);
  private native boolean checkCheating2(String url, Activity activity);
}
