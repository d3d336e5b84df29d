/*
 * Hosts a Weex page inside an activity: onCreate runs init, which finds the container, reads url
 * and page parameters, asks mHybridController to render, then registers the push listener and
 * broadcast receiver that forward native events to the page as named events. Lifecycle callbacks
 * send appear and disappear events to the page root, hand back results left by a popped page, and
 * keep CourierSDK's current top activity and timing statistics up to date. onDestroy undoes the
 * registrations. Key events first go to script listeners held by NebulaUtil, and three seconds
 * after each render the view tree is checked for a blank page.
 */
package com.milavan.sdk.common.weex.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.accsmodule.api.BgxPushData;
import com.milavan.bgx.accsmodule.api.IACCSListener;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.bgxlibrary.Otto;
import com.milavan.one.hybrid.base.CNHybridController;
import com.milavan.one.hybrid.common.model.GlobalKeyboardListen;
import com.milavan.one.hybrid.common.model.KeyEventModel;
import com.milavan.one.hybrid.common.model.KeyboardListen;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.operate.CustomOperateConfig;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.RLog;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.weex.model.CNWXPopParameter;
import com.milavan.sdk.common.weex.model.WXJSExceptionInfo;
import com.milavan.sdk.multi.operate.R;
import com.milavan.wireless.divine.sdk.life.LifecycleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WXContainerActivity extends CourierHybridActivity
  implements IBackKeyDispatcher
{
  private static final String PREFIX_FILE = "file://";
  private static final String TAG = "WXContainerActivity";
  /**
   * Ref passed to sendEventToRef so the appear and disappear events reach the page's root
   * component.
   */
  public static final String WEEX_SDK_ROOT_REF = "_root";
  protected ViewGroup mContainer;
  private View.OnLayoutChangeListener onLayoutChangeListener;
  /**
   * Cached by getPageURL from the intent URI's "url" query parameter and compared with Otto's pop
   * target. It differs from url, which comes from mPageUrl and is what gets rendered.
   */
  private String pageURL;
  protected String url = "";
  protected String title = "";
  /**
   * When true, onKeyDown still consumes the back key but no longer closes the page. It is set from
   * the "interceptBack" page parameter or by setInterceptBack, and it is cleared on a render
   * failure.
   */
  protected boolean interceptBack = false;
  /**
   * Becomes true after the first successful render, so onStart only sends the appear event once
   * the page instance exists. The first appear event comes from onRenderSuccess instead.
   */
  private boolean isInstanceLoadCompleted = false;
  private String mSessionType = "";
  /**
   * Set at the end of onCreate and used as the base for both the load time in onRenderSuccess and
   * the stay time in onDestroy.
   */
  private long startTime = 0L;
  /**
   * Parses each non-empty push payload as a JSON object and forwards it to the page as
   * "onACCSData". It is registered in initEvent and removed in onDestroy.
   */
  private IACCSListener pushListener = new IACCSListener()
  {
    public void onData(BgxPushData pushData)
      throws Exception
    {
      if ((pushData != null) && (!TextUtils.isEmpty(pushData.getData())))
      {
        Log.i("WXContainerActivity", "push消息: " + pushData.getData());
        JSONObject dataObject = JSON.parseObject(pushData.getData());
        if (WXContainerActivity.this.mHybridController != null) {
          WXContainerActivity.this.mHybridController.sendEvent("onACCSData", dataObject);
        }
      }
    }
  };
  private BroadcastReceiver mReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals("milavan.cpsdk.message.unread.count.change"))
      {
        if (WXContainerActivity.this.mHybridController != null)
        {
          Map<String, Object> params = new HashMap<>();
          params.put("messageCount", Integer.valueOf(0));
          WXContainerActivity.this.mHybridController.sendEvent("onMessageCountChange", params);
        }
        return;
      }
      // The refresh broadcast only re-renders debug builds whose url carries a _wx_tpl template
      // parameter.
      if ((intent.getAction().equals("DEBUG_INSTANCE_REFRESH")) && (WXContainerActivity.this.url.contains("_wx_tpl")) && (CourierSDK.instance().isDebug()))
      {
        Log.i("WXContainerActivity", "[DEBUG]:weex page refresh");
        WXContainerActivity.this.renderPage();
      }
    }
  };
  
  protected boolean isDebug()
  {
    return CourierSDK.instance().isDebug();
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Request 1001 maps to a "bluetoothOpened" or "bluetoothReject" broadcast, and all other
    // results only reach super.
    if (resultCode == RESULT_OK)
    {
      if (requestCode == 1001)
      {
        Intent broadcast = new Intent();
        broadcast.setAction("bluetoothOpened");
        sendBroadcast(broadcast);
      }
    }
    else if ((resultCode == RESULT_CANCELED) && (requestCode == 1001))
    {
      Intent broadcast = new Intent();
      broadcast.setAction("bluetoothReject");
      sendBroadcast(broadcast);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // setIntent comes first so that parseIntent and the later getIntent calls see the new intent.
    // url is updated, but the page is not rendered again here.
    setIntent(intent);
    parseIntent();
    this.url = mPageUrl;
    handleIntentBundles(intent);
  }
  
  private void handleIntentBundles(Intent intent)
  {
    Bundle extras = intent.getExtras();
    if (extras == null) {
      return;
    }
    Log.d("WXContainerActivity", "intent bundle: " + extras.toString());
    // The page is told it was reused only when the launcher sets this extra to true; no other
    // extra triggers an event here.
    boolean pageReused = extras.getBoolean("is_page_resused", false);
    Map<String, Object> params = new HashMap<>();
    params.put("success", Boolean.valueOf(true));
    if (pageReused)
    {
      Log.d("WXContainerActivity", "weex onPageReused({success:true})");
      if (this.mHybridController != null) {
        this.mHybridController.sendEvent("onPageReused", params);
      }
    }
  }
  
  /**
   * Reads at most one result and hands it to the page as "resumeFromNative". Text from the popped
   * page's parcelable wins over the plain "data" extra, and Otto's stored pop result also replaces
   * the extra: with extra "A" and Otto holding "B", B is sent and Otto is cleared. The extras are
   * removed after reading so a later onResume does not send the same result twice.
   */
  private void processResultData()
  {
    Bundle extras = getIntent().getExtras();
    CNWXPopParameter popParameter;
    String data;
    if (extras != null)
    {
      popParameter = (CNWXPopParameter)extras.getParcelable("result_data");
      data = extras.getString("data");
      Log.d("WXContainerActivity", "processResultData: " + data);
      getIntent().removeExtra("result_data");
      getIntent().removeExtra("data");
    }
    else
    {
      data = null;
      popParameter = null;
    }
    if ((popParameter != null) && (popParameter.data != null))
    {
      data = popParameter.data;
    }
    else if (Otto.getPopResult() != null)
    {
      data = Otto.getPopResult();
      Otto.setPopResult(null);
    }
    if ((data != null) && (this.mHybridController != null))
    {
      // The chosen text is parsed as a JSON object and wrapped together with success true.
      JSONObject dataObject = JSON.parseObject(data);
      Log.d("WXContainerActivity", "data jsonObject: " + dataObject);
      Map<String, Object> params = new HashMap<>();
      params.put("data", dataObject);
      params.put("success", Boolean.valueOf(true));
      this.mHybridController.sendEvent("resumeFromNative", params);
    }
  }
  
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
    Log.d("WXContainerActivity", "onConfigurationChanged");
    Map<String, Object> params = new HashMap<>();
    // Any other orientation sends the event with an empty map.
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      params.put("orientation", "portrait");
    } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      params.put("orientation", "landscape");
    }
    if (this.mHybridController != null) {
      this.mHybridController.sendEvent("onConfigurationChanged", params);
    }
  }
  
  private void initView()
  {
    this.mContainer = ((ViewGroup)findViewById(R.id.cn_weex_container));
  }
  
  protected void showLoading()
  {
    showLoadingProgress();
  }
  
  protected void hideLoading()
  {
    dismissLoadingProgress();
  }
  
  private void initEvent()
  {
    // These registrations are paired with the removals in onDestroy.
    ACCSPushManager.getInstance().registerListener(this.pushListener);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("DEBUG_INSTANCE_REFRESH");
    intentFilter.addAction("milavan.cpsdk.message.unread.count.change");
    registerReceiver(this.mReceiver, intentFilter);
  }
  
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    boolean result = false;
    try
    {
      CustomOperateConfig config = OperateSDK.getInstance().getCustomOperateConfig();
      boolean handled = false;
      // Script listeners apply only when the operate config asks for the shared key listener map.
      if ((config != null) && (config.getKeyListenMapWithNebular))
      {
        Iterator<KeyboardListen> iterator = NebulaUtil.getKeyListenMap().values().iterator();
        while (iterator.hasNext())
        {
          KeyboardListen keyboardListen = iterator.next();
          // A listener matches when it has a callback, its keyCode equals the event's or it is a
          // GlobalKeyboardListen, and its action is negative (meaning any action) or equal to the
          // event's. The loop does not stop at the first match, so every matching listener is
          // called.
          if ((keyboardListen.jsCallback != null) && ((keyboardListen.keyCode == event.getKeyCode()) || ((keyboardListen instanceof GlobalKeyboardListen))) && ((keyboardListen.action < 0) || (keyboardListen.action == event.getAction())))
          {
            Log.d("WXContainerActivity", "event weex catch: " + event);
            KeyEventModel keyEventModel = new KeyEventModel();
            keyEventModel.action = event.getAction();
            keyEventModel.keyCode = event.getKeyCode();
            keyEventModel.downTime = event.getDownTime();
            keyEventModel.eventTime = event.getEventTime();
            keyEventModel.repeatCount = event.getRepeatCount();
            keyEventModel.flags = event.getFlags();
            keyboardListen.jsCallback.invokeAndKeepAlive(keyEventModel);
            handled = true;
          }
        }
      }
      // Volume-down re-renders the page in debug builds
      if ((CourierSDK.instance().isDebug()) && (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)) {
        renderPage();
      }
      // Short-circuit: once a script listener has handled the event, super.dispatchKeyEvent is
      // skipped, so onKeyDown never sees it. Otherwise the result is whatever super reports. An
      // exception anywhere in this method yields false.
      if ((!handled) && (!super.dispatchKeyEvent(event))) {
        return result;
      }
      result = true;
    }
    catch (Exception e) {}
    return result;
  }
  
  protected final void setContainer(ViewGroup container)
  {
    this.mContainer = container;
  }
  
  /**
   * Passes the page parameters and url to the controller, then posts a blank-page check on
   * mContainer three seconds later. mContainer must therefore already be set; init runs initView
   * before this.
   */
  protected void renderPage()
  {
    Map<String, Object> params = new HashMap<>();
    params.put("urlParams", mParamMap);
    params.put("bundleUrl", this.url);
    if (this.mHybridController != null)
    {
      this.mHybridController.renderPage(this.url, params);
      if (isDebug())
      {
        if ((this.url != null) && (this.url.contains("_wx_tpl=")))
        {
          // In debug builds the bundle url is the text after "_wx_tpl=": for url "x?_wx_tpl=y" the
          // controller gets "y?bundleType=Vue".
          String bundleUrl = this.url.substring(this.url.indexOf("_wx_tpl=") + "_wx_tpl=".length());
          this.mHybridController.setBundleUrl(bundleUrl + "?bundleType=Vue");
        }
      }
    }
    this.mContainer.postDelayed(new Runnable()
    {
      public void run()
      {
        WXContainerActivity.this.checkRender(WXContainerActivity.this.mContainer);
      }
    }, 3000L);
  }
  
  private void checkRender(View view)
  {
    try
    {
      // Depth 3 limits the small-size test to the top three group levels; deeper down, only
      // reaching a non-group view counts as rendered. A failure is reported to AppMonitor under
      // the page name, and exceptions are swallowed.
      if (hasLeafViewOrSizeIgnore(view, 3))
      {
        CNLog.e("===:isNormal" + getPageName());
      }
      else
      {
        CNLog.e("===:isWhite" + getPageName());
        AppMonitor.Alarm.commitFail("Page", "renderFail", getPageName(), "-1", "白屏");
      }
    }
    catch (Exception e) {}
  }
  
  // A view tree counts as rendered if it reaches a non-group view or, within the first depth levels, a view smaller than 10px
  private static boolean hasLeafViewOrSizeIgnore(View view, int depth)
  {
    if (!(view instanceof ViewGroup)) {
      return true;
    }
    // Trace: a 1080x1920 root group passes the size test, depth drops to 2, and each child is
    // checked. A child group 0px high returns true at once, while below three levels only a
    // non-group child returns true.
    if (depth > 0)
    {
      if ((view.getHeight() < 10) || (view.getWidth() < 10)) {
        return true;
      }
      depth--;
    }
    ViewGroup group = (ViewGroup)view;
    for (int index = 0; index < group.getChildCount(); index++) {
      if (hasLeafViewOrSizeIgnore(group.getChildAt(index), depth)) {
        return true;
      }
    }
    return false;
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back is always handled: it closes the page unless interceptBack is set. Other
    // keys are handled as super handles them.
    boolean handled = super.onKeyDown(keyCode, event);
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (!this.interceptBack)) {
      back();
    }
    return (keyCode == KeyEvent.KEYCODE_BACK) || handled;
  }
  
  /**
   * When "backpage" is given, it is launched with FLAG_ACTIVITY_CLEAR_TOP before this
   * page finishes.
   */
  private void back()
  {
    dismissLoadingProgress();
    // The router gets FLAG_ACTIVITY_CLEAR_TOP, so if that page is already in the task, the pages
    // above it are closed.
    if ((mParamMap != null) && (StringUtil.isNotBlank(mParamMap.get("backpage")))) {
      CommonRouter.getInstance().launch(mParamMap.get("backpage"), Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    finish();
  }
  
  /**
   * Returns defaultValue when the uri is null or lacks the key; an empty value is returned as it
   * is.
   */
  private String getQueryParameter(Uri uri, String key, String defaultValue)
  {
    if (uri == null)
    {
      Log.e("WXContainerActivity", "[getQueryParameter] uri is null.");
      return defaultValue;
    }
    String value = uri.getQueryParameter(key);
    if (value != null) {
      return value;
    }
    return defaultValue;
  }
  
  private String getUrlFromIntent()
  {
    return getQueryParameter(getIntent().getData(), "url", "");
  }
  
  private native boolean checkCheating(String paramString);
  
  private native boolean checkCheating2(String paramString);
  
  public final ViewGroup getContainer()
  {
    return this.mContainer;
  }
  
  private void showSecurityWarningDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.cn_warning).setMessage(R.string.cn_security_warning).setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        dialog.dismiss();
        WXContainerActivity.this.finish();
      }
    }).setCancelable(false);
    builder.create().show();
  }
  
  /**
   * The resultCode argument is ignored. The result is always RESULT_OK.
   */
  public void handleResult(int resultCode, Intent data)
  {
    setResult(RESULT_OK, data);
    finish();
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    // Timestamps are written to the shared PerfTimes singleton, so
    // they reflect the most recent page created.
    PerfTimes.instance.onCreateStart = System.currentTimeMillis();
    super.onCreate(savedInstanceState);
    // Adjust-resize is set for every page. initData sets it again only when softInput is "resize",
    // and in that case also adds the keyboard listener.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    init();
    PerfTimes.instance.onCreateEnd = System.currentTimeMillis();
    // startTime is taken after init, which has already requested the render, so costTime covers
    // the span from here to render success.
    this.startTime = System.currentTimeMillis();
    CNStatisticHelper.skipPage(this);
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (this.mHybridController != null) {
      this.mHybridController.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
  
  protected int getLayoutResrouce()
  {
    return R.layout.cn_weex_container_no_toobar;
  }
  
  /**
   * Order matters: initData needs mContainer from initView for the keyboard listener, and
   * renderPage needs url from initData and mContainer for its delayed check.
   */
  private void init()
  {
    initView();
    initData();
    renderPage();
    initEvent();
  }
  
  private void initData()
  {
    this.url = mPageUrl;
    initSessionType();
    String str;
    if (mParamMap != null)
    {
      str = mParamMap.get("softInput");
      if ((str != null) && (str.equals("resize")))
      {
        // The layout listener goes on the container's parent and is kept in onLayoutChangeListener
        // so that onDestroy can remove it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.onLayoutChangeListener = new View.OnLayoutChangeListener()
        {
          public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
          {
            // Bottom moved up: the soft keyboard was shown
            if (bottom < oldBottom)
            {
              Intent intent = new Intent("softKeyboardShow");
              LocalBroadcastManager.getInstance(WXContainerActivity.this).sendBroadcast(intent);
            }
          }
        };
        ((ViewGroup)this.mContainer.getParent()).addOnLayoutChangeListener(this.onLayoutChangeListener);
      }
      if (mParamMap.containsKey("interceptBack")) {
        // parseBoolean gives true only for "true" in any letter case; any other value turns
        // interception off.
        this.interceptBack = Boolean.parseBoolean(mParamMap.get("interceptBack"));
      }
    }
    // An empty url only shows a toast; init still calls renderPage afterwards.
    if (TextUtils.isEmpty(this.url))
    {
      str = getResources().getString(R.string.cn_weex_empty_url);
      Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
  }
  
  public void onRenderException(CNHybridController controller, String errorCode, String errorMessage)
  {
    super.onRenderException(controller, errorCode, errorMessage);
    if (controller != null) {
      controller.getPageName();
    }
    String message;
    // Debug builds show the raw code and message. Release builds show a generic text and upload
    // the error through RLog instead.
    if (CourierSDK.instance().isDebug()) {
      message = errorCode + errorMessage;
    } else {
      message = "加载失败，请稍后再试";
    }
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    if ((!CourierSDK.instance().isDebug()) && (this.mHybridController != null)) {
      RLog.upWeexErrorLog(new WXJSExceptionInfo(this.mHybridController.toString(), this.mPageUrl, errorCode, errorMessage));
    }
    // Cleared so the back key can close a page that failed to render.
    this.interceptBack = false;
    // Only this message prefix, a failed instance creation on degrade to H5, raises the extra
    // blank-page alarm.
    if ((errorMessage != null) && (errorMessage.startsWith("degradeToH5|createInstance fail|wx_create_instance_error")))
    {
      AppMonitor.Alarm.commitFail("Page", "degradeToH5", getPageName(), "-1", "degradeToH5白屏");
      CNLog.e("degrade 2 h5 white");
    }
  }
  
  public void onViewCreated(CNHybridController controller, View view)
  {
    try
    {
      super.onViewCreated(controller, view);
      PerfTimes.instance.onViewCreated = System.currentTimeMillis();
      if (this.mContainer != null)
      {
        // The container is cleared first so that a re-render replaces the earlier view instead of
        // stacking on top of it.
        this.mContainer.removeAllViews();
        this.mContainer.addView(view);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void onRenderSuccess(CNHybridController controller)
  {
    super.onRenderSuccess(controller);
    if (controller != null) {
      controller.getPageName();
    }
    PerfTimes.instance.onRenderSuccess = System.currentTimeMillis();
    if (CourierSDK.instance().isDebug()) {
      PerfTimes.instance.buildAndPrint();
    }
    // The appear event goes out only on the first successful render; later ones reach the page
    // through onStart. Every success, re-renders included, still logs the load time.
    if (!this.isInstanceLoadCompleted)
    {
      if (this.mHybridController != null) {
        this.mHybridController.sendEventToRef("_root", "cncviewappear", null);
      }
      this.isInstanceLoadCompleted = true;
    }
    // costTime runs from startTime in onCreate; a success 1800 ms later logs "1800".
    long costTime = System.currentTimeMillis() - this.startTime;
    Map params = new HashMap();
    params.put("costTime", "" + costTime);
    params.put("eventType", "weex");
    CNStatisticHelper.customHit("WXContainerActivity", "pageLoad", params);
  }
  
  public void onRefreshSuccess(CNHybridController controller)
  {
    super.onRefreshSuccess(controller);
  }
  
  public void onStart()
  {
    PerfTimes.instance.onStartStart = System.currentTimeMillis();
    super.onStart();
    if ((this.mHybridController != null) && (this.isInstanceLoadCompleted)) {
      this.mHybridController.sendEventToRef("_root", "cncviewappear", null);
    }
    PerfTimes.instance.onStartEnd = System.currentTimeMillis();
  }
  
  public void onResume()
  {
    PerfTimes.instance.onResumeStart = System.currentTimeMillis();
    super.onResume();
    // Pop results are handled before the statistics and the top-activity registration, and this
    // call may finish the page.
    checkAndDoPopWithParameterEvent();
    CNStatisticHelper.pageAppearOnSkip(this, getPageName());
    CNStatisticHelper.onWeexPageShow(this, getPageName(), this.url);
    CourierSDK.instance().setCurrentTopActivity(this);
    PerfTimes.instance.onResumeEnd = System.currentTimeMillis();
    LifecycleManager.appear(getPageName(), null);
  }
  
  /**
   * When Otto holds a pop target, pages that do not match it finish as they resume, one after
   * another. The matching page clears the target and takes the result. With no target, any pending
   * result is processed directly.
   */
  private void checkAndDoPopWithParameterEvent()
  {
    String str = getPageURL();
    Otto.startCheck(this, str);
    if (Otto.isHasPopTarget())
    {
      if (Otto.isPopTarget(str))
      {
        Otto.setPopTarget(null);
        processResultData();
      }
      else
      {
        finish();
      }
    }
    else
    {
      processResultData();
    }
  }
  
  private String getPageURL()
  {
    if (this.pageURL == null) {
      this.pageURL = getUrlFromIntent();
    }
    return this.pageURL;
  }
  
  public void onPause()
  {
    super.onPause();
    CNStatisticHelper.pageDisAppear(this);
    // Clears the top activity only while it still points at this page, leaving another page's
    // registration in place.
    if (CourierSDK.instance().getCurrentTopActivity() == this) {
      CourierSDK.instance().setCurrentTopActivity(null);
    }
    LifecycleManager.disappear(getPageName(), null, null);
  }
  
  public void onStop()
  {
    super.onStop();
    if (this.mHybridController != null) {
      this.mHybridController.sendEventToRef("_root", "cncviewdisappear", null);
    }
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    dismissLoadingProgress();
    ACCSPushManager.getInstance().unregisterListener(this.pushListener);
    unregisterReceiver(this.mReceiver);
    if (this.onLayoutChangeListener != null) {
      ((ViewGroup)this.mContainer.getParent()).removeOnLayoutChangeListener(this.onLayoutChangeListener);
    }
    try
    {
      long duration = System.currentTimeMillis() - this.startTime;
      Map params = new HashMap();
      // The stay time is in whole seconds, truncated: 125400 ms gives "125". Exceptions here are
      // caught so a failing statistic does not interrupt destruction.
      params.put("duration", String.valueOf(duration / 1000L));
      if (!TextUtils.isEmpty((CharSequence)mParamMap.get("pageType"))) {
        params.put("pageType", mParamMap.get("pageType"));
      }
      CNStatisticHelper.customHit(getPageName(), "cost_time", params);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public String getSessionType()
  {
    // Returns "" rather than null, since mParamMap.get can give null for a present bizSessionType
    // key.
    if (this.mSessionType == null) {
      return "";
    }
    return this.mSessionType;
  }
  
  private void initSessionType()
  {
    if (mParamMap != null)
    {
      if (mParamMap.containsKey("bizSessionType")) {
        this.mSessionType = mParamMap.get("bizSessionType");
      } else {
        this.mSessionType = "";
      }
    }
    else
    {
      this.mSessionType = "";
    }
  }
  
  public String getPageName()
  {
    return super.getPageName();
  }
  
  public void setInterceptBack(boolean interceptBack)
  {
    this.interceptBack = interceptBack;
  }
}
