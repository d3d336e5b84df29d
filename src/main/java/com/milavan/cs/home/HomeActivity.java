/*
 * Builds and runs the app's tabbed home screen: on creation it settles a home page code and a
 * message tab key (intent extra, then cached preference, then default), fills HOMETABS with four
 * tab descriptors, adds them to the inherited tab pager and selects the tab named by the launch
 * URI or an index extra. Tab taps pass through onShouldTabChanged, which can veto a switch,
 * detects repeat and double taps and records the tab being left. onTabChanged then notifies
 * IHomeTab fragments, broadcasts the change, reports the page name and restyles the status bar.
 * Local broadcasts and a global event bus let other screens switch tabs or relaunch this activity
 * with a new page code or message tab. Tab red points come from a per-user SharedPreferences file
 * whose listener is registered only between onResume and onPause.
 */
package com.milavan.cs.home;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.Performance;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.spm.IPage;
import com.milavan.bgx.spm.ISpm;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.network.callback.AlipayAuthorizeCallBack;
import com.milavan.component.insight.InsightUtil;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.cs.base.FragmentTabsPager;
import com.milavan.cs.base.WXContainerFragment;
import com.milavan.cs.helper.ActivityLifeCycleHelper;
import com.milavan.cs.home.dx.util.HomeConstUtil;
import com.milavan.cs.home.dx.util.HomePageUtil;
import com.milavan.cs.home.dx.util.HomeSPUtil;
import com.milavan.cs.home.dx.util.MessageTabUtil;
import com.milavan.cs.home.permission.PermissionCheck;
import com.milavan.cs.home.task.TaskManager;
import com.milavan.cs.init.TaskGenerator;
import com.milavan.cs.update.UpdateUtil;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.operate.OperateSDK;
import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.component.ui.CNDialog;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.sdk.user.push.PushDataCache;
import com.milavan.task.ShouOrderPoolFragment;
import com.milavan.task.asssist.AssistHelper;
import com.milavan.task.base.ListConfig;
import com.milavan.task.popup.FeatureReminderHelper;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.milavan.wireless.eventservice.EventManager;
import com.milavan.wireless.screenshot.feedback.ScreenshotFeedback;
import com.milavan.wireless.sdk.event.Event;
import com.milavan.wireless.sdk.event.GlobalEvent;
import com.milavan.wireless.sdk.util.ContextUtil;
import com.milavan.wireless.task.Action;
import com.milavan.wireless.task.BootManager;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页
 */
@InsightNodeDef(key = "HomeActivity", desc = "首页")
public class HomeActivity extends FragmentTabsPager implements IPage,ISpm {


    private static final String TAG = "home";

    public static final String PATH = "/wb_home/home";
    public static final String ACTION_HOME_TAB_SINGLE_CLICK = "ACTION_HOME_TAB_SINGLE_CLICK";
    /**
     * These values are written into each tab's args under "index"; tab selection elsewhere uses
     * positions in HOMETABS, not these constants.
     */
    private static final int TAB_INDEX_WORK_BENCH = 0;
    private static final int TAB_INDEX_CURISOR_TASK = 1;
    private static final int TAB_INDEX_MESSAGE = 3;
    private static final int TAB_INDEX_MY = 4;
    /**
     * Incoming request, handled by mLocalReceiver, to select a tab by the int extra "selectedTab".
     */
    public static final String ACTION_TAB_BE_CHANGE = "ACTION_TAB_BE_CHANGE";
    /**
     * Outgoing broadcast sent from onTabChanged after every completed switch, carrying the new tab
     * id as "selectedTab".
     */
    public static final String ACTION_TAB_CHANGE = "ACTION_HOME_TAB_CHANGED";

    private static final String MY_TAB_TAG = "tab_my";
    private static final String CURISOR_TAB_TAG = "tab_curisor_task";

    /**
     * Preference flags, each set right after its dialog is shown, so each notification dialog
     * appears at most once while the flag stays stored.
     */
    private static final String HAS_SHOWED_NOTIFICATION_DIALOG = "has_showed_notification_dialog";
    private static final String HAS_SHOWED_NOTIFICATION_IMPORTANCE_DIALOG = "has_showed_notification_importance_dialog";

    /**
     * Checked only in eventMain: when the previous tab was at this position, closing that page
     * returns to position 0 instead.
     */
    private static final int CP_HOME_INDEX = 2;

    /**
     * Set to true once the "Nebula" boot action in loadTasks has run, whether or not a pending
     * push URL was launched.
     */
    public static volatile boolean jumped;


    /**
     * Set to false at the end of onCreate and to true in onDestroy before super.onDestroy, so
     * other code can read whether this screen is gone.
     */
    public static volatile boolean isDestroy;

    private View contentContainer;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;

    /**
     * 封装首页Tab信息
     */
    public static class HomeTab {
        public String tabId;
        public String title;
        public int drawableId;
        public int indicatorLayoutId;
        public Class<? extends Fragment> clazz;
        public Bundle args;

        public HomeTab(String tabId, String title, int drawableId, int indicatorLayoutId, Class<? extends Fragment> clazz, Bundle args) {
            this.tabId = tabId;
            this.title = title;
            this.drawableId = drawableId;
            this.indicatorLayoutId = indicatorLayoutId;
            this.clazz = clazz;
            this.args = args;
        }
    }

    /**
     * List order defines tab positions; setCurrentPager, getTabIndex, handleIntent and the
     * page-name fallback all index into this list.
     */
    private ArrayList<HomeTab> HOMETABS = new ArrayList<>();

    /**
     * Position of the tab that was current before the latest accepted switch; used as the fallback
     * target for eventMain, mLocalReceiver and a cancelled health authorization.
     */
    private int mLastPageIndex = 0;

    // 是否支持完整权限需求的开关配置
    public boolean openOldPermission = false;

    /**
     * 记录当前主页采用的页面code
     */
    private String mIntentPage = "MAIN";

    /**
     * 消息Tab对应的key
     */
    private String mMessageTabKey = "tab_message";

    /**
     * Maps a tab tag to the spm C segment set for it through setSpmc.
     */
    private Map<String, String> spmCMap = new HashMap<>();

    @Override
    public String getSpmC() {
        TabHost tabHost = getTabHost();
        if (tabHost == null) {
            return "unknow";
        }
        String currentTag = tabHost.getCurrentTabTag();
        String currentId = currentTag;
        if (TextUtils.isEmpty(currentId)) {
            currentId = "0";
        }
        String spmc = spmCMap.get(currentTag);

        //设置了spm则拼接返回，没有设置则只返回tab标识
        if (spmc != null) {
            return currentId + "_" + spmc;
        }

        return currentId;
    }

    @Override
    public void setSpmc(String spmc) {
        try {
            if (TextUtils.isEmpty(spmc)) {
                return;
            }
            if (spmc.contains("/")) {// 兼容带spm
                String[] preSpmInfos = spmc.split("/");
                if (null != preSpmInfos && preSpmInfos.length == 2) {

                    spmCMap.put(preSpmInfos[0], preSpmInfos[1]);
                }
            } else {
                TabHost tabHost1 = getTabHost();
                if (tabHost1 != null) {
                    String currentIndex = tabHost1.getCurrentTabTag();
                    spmCMap.put(currentIndex, spmc);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resolves a tab key to the URL that is passed to its fragment as the "url" argument.
     */
    private String getUrl(String key) {
        return RouterHelper.getInstance().getUrlByKey(key);
    }

    // 使用一个SharedPreferences保存redpoint的状态
    private SharedPreferences.OnSharedPreferenceChangeListener mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            if (!TextUtils.isEmpty(sharedPreferences.getString(key, ""))) {
                showRedPoint(key, sharedPreferences.getString(key, ""));
            } else {
                dismissRedPoint(key);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAssist();

        loadTasks();
        initHomePageInfo();

        /**
         * 上报跳转
         */
        CNStatisticHelper.skipPage(this);

        Event.getInstance().register(this);
        Bundle bundle = new Bundle();
        // Kept so the status bar handling here and in onTabChanged can turn off fitsSystemWindows.
        contentContainer = findViewById(R.id.content_container);

        //根据配置，将对应的Tab添加进HOME_TABS
        HOMETABS.add(HomePageUtil.createHomeTabByPageCode(mIntentPage));

        // The task tab's fragment class depends on ListConfig.isNewList, the same flag that
        // decides in initAssist whether helper exists.
        Bundle bundleTask = new Bundle();
        String url = getUrl(CURISOR_TAB_TAG);
        bundleTask.putString("key", CURISOR_TAB_TAG);
        bundleTask.putString("url", url);
        bundleTask.putInt("index", TAB_INDEX_CURISOR_TASK);

        if (ListConfig.isNewList()) {
            HOMETABS.add(new HomeTab(CURISOR_TAB_TAG, "任务", R.drawable.home_tab_curisor_task, R.layout.tab_indicator, ShouOrderPoolFragment.class, bundleTask));
        } else {
            HOMETABS.add(new HomeTab(CURISOR_TAB_TAG, "任务", R.drawable.home_tab_curisor_task, R.layout.tab_indicator, WXContainerFragment.class, bundleTask));
        }

        Bundle bundleMsg = new Bundle();
        String msgurl = getUrl(mMessageTabKey);
        bundleMsg.putString("key", mMessageTabKey);
        bundleMsg.putString("url", msgurl);
        bundleMsg.putInt("index", TAB_INDEX_MESSAGE);
        // The message tab's container class is chosen from mMessageTabKey at creation, so
        // switching the key at runtime needs the relaunch done by restartForMessageTab.
        HOMETABS.add(new HomeTab(mMessageTabKey, "消息", R.drawable.home_tab_message, R.layout.tab_indicator, MessageTabUtil.getContainerClassByKey(mMessageTabKey), bundleMsg));

        Bundle bundleMy = new Bundle();

        bundleMy.putString("url", getUrl(MY_TAB_TAG));
        bundleMy.putString("key", MY_TAB_TAG);
        bundleMy.putInt("index", TAB_INDEX_MY);
        HOMETABS.add(new HomeTab(MY_TAB_TAG, "我", R.drawable.home_tab_my, R.layout.tab_indicator, WXContainerFragment.class, bundleMy));


        // Stays "" when there is no URI or it has no path segments, so no tab matches in the loop
        // below and defaultIndex remains 0.
        String key = "";
        Uri data = getIntent().getData();
        if (data != null) {
            List<String> segments = data.getPathSegments();

            // Only the first path segment is used as the tab key; a failure while reporting the
            // hit is printed and does not stop tab selection.
            if (segments.size() > 0) {
                key = segments.get(0);//跳转首页时，指定首页选中的tab

                try {
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("selectTab", key);
                    map1.put("fullParams", data.toString());
                    CNStatisticHelper.customHit("wb_home", "from_push", map1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        int index1 = 0;
        int defaultIndex = 0;
        // Every tab is added in list order; the tab whose id equals the URI key becomes the
        // default and gets "loadOnInit" so its content loads at once. Example: key "tab_my"
        // matches the fourth entry, so defaultIndex becomes 3.
        for (HomeTab homeTab : HOMETABS) {
            if (key.equals(homeTab.tabId)) {
                defaultIndex = index1;
                //预加载当前tab信息
                homeTab.args.putBoolean("loadOnInit", true);
            }
            addTab(homeTab.tabId, homeTab.title, homeTab.drawableId, homeTab.indicatorLayoutId, homeTab.clazz, homeTab.args);
            index1++;
        }


        // An explicit "key_tab_index" extra wins over the URI key only when it is a valid
        // position. Example: with 4 tabs, 2 is used, while -1 (absent) or 4 falls back to
        // defaultIndex.
        int intentPageIndex = getIntent().getIntExtra("key_tab_index", -1);
        // 越界时使用默认选中的tab
        if (intentPageIndex < 0 || intentPageIndex >= HOMETABS.size()) {
            intentPageIndex = defaultIndex;
        }
        setCurrentPager(intentPageIndex);

        // The binding banner starts hidden; checkPhoneAndAlipay is the only code that makes it
        // visible.
        noBindDialog = findViewById(R.id.bind_dialog);
        noBindDialog.setVisibility(View.GONE);
        noBindText = (TextView) findViewById(R.id.bind_text);

        findViewById(R.id.goToSafe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.goToSafeCenter(HomeActivity.this);
            }
        });

        // This button does not sign out; it only shows a toast that points to account settings and
        // hides the banner.
        findViewById(R.id.btnlogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomeActivity.this, "请去我-个人中心-账号与安全设置您的信息。", Toast.LENGTH_LONG).show();
                if (noBindDialog != null) {
                    noBindDialog.setVisibility(View.GONE);
                }

            }
        });
        // From Lollipop on, content is laid out behind a transparent status bar with the
        // light-status-bar flag set; onTabChanged reapplies these flags for each tab.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentContainer.setFitsSystemWindows(false);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Must run before the check below: openOldPermission stays false unless the config switch
        // turns it on.
        featchPermissionSwitch();
        if (openOldPermission) {
            PermissionCheck.checkPermissions(this);
        }
        // The update check is skipped when WelcomeActivity already showed its update dialog in
        // this process.
        if (!WelcomeActivity.SHOWED_UPDATE_DIALOG) {
            UpdateUtil.checkUpdate(this);
        }
        // Registers mLocalReceiver, which onDestroy unregisters.
        initLocalbroadcast();
        Log.v(TAG, "home create");
        // Runs on every creation; the preference flags inside keep each dialog to one showing.
        checkForNotificationPermission(this);

        ScreenshotFeedback.getInstance().startWatchFeedback();

        isDestroy = false;

        Map<String, Object> extraMap = new HashMap<String, Object>();
        extraMap.put("bundle", "1");
        HunterTrack.getInstance().hit("home-create", null, extraMap, new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});
    }


    /**
     * helper is non-null only when the new list is enabled; onShouldTabChanged then gives it the
     * first chance to consume a tab tap.
     */
    private void initAssist() {
        if(ListConfig.isNewList()) {
            AssistHelper.getInstance().init(this);
            helper = AssistHelper.getInstance();
        }
        else{
            helper = null;
        }
    }

    /**
     * 1、初始化主页部分信息
     * 2、该方法必须在Tab初始化前调用
     */
    private void initHomePageInfo() {
        //加载主页数据
        if (HomePageUtil.isSupportChangeByOrange() && getIntent() != null) {
            // Precedence is the intent extra, then the cached code saved by restartForHomePage,
            // then "MAIN".
            String intentPage = getIntent().getStringExtra("key_intent_page_code");
            String cacheIntentPage = HomeSPUtil.getInstance(this).get(HomeConstUtil.getKeyOfSpPageCode(this));
            if (!TextUtils.isEmpty(intentPage)) {
                mIntentPage = intentPage; //首先从Intent内获取
            } else if (!TextUtils.isEmpty(cacheIntentPage)) {
                mIntentPage = cacheIntentPage; //其次从缓存获取
            } else {
                mIntentPage = "MAIN"; //默认取本地
            }

            //需要校验pageCode时
            if (getIntent().getBooleanExtra("key_need_check_page_code", true)) {
                // The relaunch intent built by restartForHomePage sets this extra to false, so the
                // new instance skips this query and does not restart again. The callback restarts
                // only when the code it returns differs from mIntentPage.
                HomePageUtil.getAppropriatePageCode(HomeActivity.this, pageCode -> restartForHomePage(pageCode));
            }
        }

        //加载消息主页（附带缓存处理）
        if (MessageTabUtil.isSupportChangeByOrange() && getIntent() != null) {
            // The client key is the one saved by restartForMessageTab; when present it wins and
            // the cache update below is skipped.
            String spTabKey = HomeSPUtil.getInstance(this).get(MessageTabUtil.spKeyForMsgTabByClient());
            String netTabKey = HomeSPUtil.getInstance(this).get(MessageTabUtil.spKeyForMsgTabByNet());

            if (!TextUtils.isEmpty(spTabKey)) {
                //如果上一次是从切换恢复过来，则使用切换保存的
                mMessageTabKey = spTabKey;
            } else {
                //spTabKey 为空时，采用缓存的 netTabKey
                if (!TextUtils.isEmpty(netTabKey)) {
                    // Only an empty client key falls back to the cached network key; when both are
                    // empty the field keeps "tab_message".
                    mMessageTabKey = netTabKey;
                }

                //更新 sp 缓存
                MessageTabUtil.updateCachedMessageTabKey(this);
            }
        }
    }

    /**
     * The config's page_url field is parsed as JSON, and openOldPermission becomes true only for
     * an object containing "open": true. Example: {"open":false} or {} gives false. A missing
     * config or empty field leaves the flag as it was, and any parse error is swallowed.
     */
    private void featchPermissionSwitch() {
        try {
            ConfigModel permissionSwitch = ConfigCenter.getConfigByHandleNameAndKey(this, "config-center", "permission_old_switch");
            if (permissionSwitch != null && !TextUtils.isEmpty(permissionSwitch.getPage_url())) {
                JSONObject jsonObject = JSON.parseObject(permissionSwitch.getPage_url());
                openOldPermission = jsonObject != null && jsonObject.containsKey("open") && jsonObject.getBoolean("open");
            }
        } catch (Exception e) {

        }
    }


    /**
     * 自动刷新主页
     */
    private void restartForHomePage(String pageCode) {
        // Does nothing for an empty code, the code already shown, or a missing intent. The new
        // code is cached first so later launches without the extra also use it.
        Log.d(TAG, "restartWithPageCode: " + pageCode);
        if (TextUtils.isEmpty(pageCode) || pageCode.equals(mIntentPage) || getIntent() == null) {
            return;
        }

        //缓存到本地
        HomeSPUtil.getInstance(this).put(HomeConstUtil.getKeyOfSpPageCode(this), pageCode);

        //重启主页并传入 pageCode
        Intent restartHomeIntent = new Intent(this, HomeActivity.class);
        // The relaunch opens on tab 0 and disables the page code check, which stops a second query
        // and restart.
        restartHomeIntent.putExtra("key_intent_page_code", pageCode);
        restartHomeIntent.putExtra("key_need_check_page_code", false);
        restartHomeIntent.putExtra("key_tab_index", 0);

        // finish followed by overridePendingTransition(0, 0) removes the close animation, so the
        // swap to the new instance is not animated.
        finish();
        overridePendingTransition(0, 0);
        startActivity(restartHomeIntent);
    }

    /**
     * 消息主页切换
     *
     * @param tabKey
     */
    private void restartForMessageTab(String tabKey) {
        // Returns early for an empty key, the key already in use, or a missing intent.
        Log.d(TAG, "restartForMessageTab: " + tabKey);
        if (TextUtils.isEmpty(tabKey) || tabKey.equals(mMessageTabKey) || getIntent() == null) {
            return;
        }

        //缓存到本地
        HomeSPUtil.getInstance(this).put(MessageTabUtil.spKeyForMsgTabByClient(), tabKey);

        Intent restarthomeIntent = new Intent(this, HomeActivity.class);
        // Looked up with the old key, which is still in HOMETABS; the message tab sits at the same
        // position whatever its key, so the new instance opens on it. If the lookup gives -1,
        // onCreate falls back to its default tab.
        restarthomeIntent.putExtra("key_tab_index", getTabIndex(mMessageTabKey));

        finish();
        overridePendingTransition(0, 0);
        startActivity(restarthomeIntent);
    }

    AssistHelper helper = null;
    View noBindDialog = null;
    TextView noBindText = null;

    /**
     * The phone number is checked before getAlipayId, and the banner text names the first missing
     * binding; with both present the banner is hidden. It is set visible at the start, so when no
     * session user is found it stays visible with its current text.
     */
    private void checkPhoneAndAlipay() {
        noBindDialog.setVisibility(View.VISIBLE);
        User userInfo = CourierSDK.instance().accountService().userInfo("type_session_person");
        if (userInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(userInfo.getPhone())) {
            noBindText.setText("您还没有绑定手机号，请去账号安全页完成相关的绑定设置。");
            noBindDialog.setVisibility(View.VISIBLE);
            return;
        }

        if (TextUtils.isEmpty(userInfo.getAlipayId())) {
            noBindText.setText("您还没有绑定支付宝，请去账号安全页完成相关的绑定设置。");
            noBindDialog.setVisibility(View.VISIBLE);
            return;
        }

        noBindDialog.setVisibility(View.GONE);


    }


    /**
     * Delivered on the main thread through the Event bus registered in onCreate. Example: when the
     * previous tab was 3, "closeStoHomePage" returns to 3; when it was 2, it returns to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMain(GlobalEvent event) {
        if (!TextUtils.isEmpty(event.eventName)) {
            if (event.eventName.equals("closeStoHomePage")) {
                int lastPageIndex = mLastPageIndex;//priority to last page
                if (lastPageIndex == CP_HOME_INDEX) {
                    lastPageIndex = 0;//回到工作台
                }
                setCurrentPager(lastPageIndex);
            }
        }
    }


    private void loadTasks() {

        // The two listeners below run when their named boot events finish initializing; the idle
        // tasks are posted so they start only after the current main-thread work, including the
        // rest of onCreate, is done.
        TaskManager.loadTask();


        final Handler handler = new Handler(Looper.getMainLooper());
        BootManager.getInstance().waitEventInitAndGo("Nebula", new Action<String>() {
            @Override
            public void onAction(String name) {

                String url = PushDataCache.getInstance().getUrl();
                Map<String, Object> params = PushDataCache.getInstance().getParams();
                if (!TextUtils.isEmpty(url)) {
                    // The cached push URL and params are cleared before launching, so a pending
                    // push destination is opened at most once.
                    PushDataCache.getInstance().setUrl(null);
                    PushDataCache.getInstance().setParams(null);
                    CommonRouter.getInstance().launch(url, params);
                }

                jumped = true;

            }
        });


        BootManager.getInstance().waitEventInitAndGo("HumanRecognizeTask", new Action<String>() {
            @Override
            public void onAction(String name) {
                // After the light setting, the low-power check waits 3000 ms on the main-thread
                // handler.
                LowPowerManager.getInstance().trySetLight(HomeActivity.this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkLowPower();
                    }
                }, 3000);
            }
        });



        handler.post(new Runnable() {
            @Override
            public void run() {
                TaskGenerator taskGenerator = new TaskGenerator();
                BootManager.getInstance().start(getApplicationContext(), taskGenerator.getIdleTask());

            }
        });
    }

    /**
     * Also called from onResume, so the low-power prompt is checked every time the screen returns.
     */
    private void checkLowPower() {
        OperateSDK.getInstance().checkAndShowLPMode(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.home_layout;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }


    /**
     * handleIntent reads the new intent directly; setIntent afterwards makes later getIntent
     * calls, such as the checks in restartForHomePage, see it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        setIntent(intent);
    }

    /**
     * Unlike onCreate, a non-empty key that matches no tab selects position 0, and an empty key
     * changes nothing. When tab ids repeat, the last match wins. Permission routing for the key
     * follows, with its result ignored.
     */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        String key = "";
        if (data != null) {
            List<String> segments = data.getPathSegments();
            if (segments.size() > 0) {
                key = segments.get(0);//跳转首页时，指定首页选中的tab
            }
        }
        if (!TextUtils.isEmpty(key)) {
            int index = 0;
            int position = 0;
            for (HomeTab homeTab : HOMETABS) {
                if (key.equals(homeTab.tabId)) {
                    index = position;
                }
                position++;
            }
            setCurrentPager(index);
            PermissionChecker.routerAfter(this, key, new IPermissionCheck() {
                @Override
                public void onCheckResult(boolean success, PermissionTrigger trigger) {
                }
            });
        }
    }

    /**
     * 记录健康码页面权限
     */
    private boolean isNeedCheck = true;

    /**
     * 检查健康码权限
     */
    private void checkHealthAuth() {
        if (!isNeedCheck) {
            return;
        }

        if (PermissionChecker.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if ("false".equals(OrangeConfig.getInstance().getConfig("switch", "open_health_auth", "true"))) {
                return;
            }
            User userInfo = CourierSDK.instance().accountService().userInfo("type_session_person");
            if (userInfo == null) {
                return;
            }
            if (TextUtils.isEmpty(userInfo.getAlipayId())) {
                return;
            }

            CNLoginManager.requestHealthyCodePermission(this, true, new AlipayAuthorizeCallBack() {
                @Override
                public void onResult(boolean success, int errorCode, String errorMessage) {
                    if (!success) {
                        if (errorCode == 186016) {
                            //取消授权，不在重复请求
                            setCurrentPager(mLastPageIndex);
                        } else if (errorCode == 186017 || errorCode == 186020) {
                            //授权失败或超时，再次请求
                            checkHealthAuth();
                        }
                    } else {
                        isNeedCheck = false;
                    }
                }
            });
        }
    }

    /**
     * Sent in addition to the single-tap broadcast, carrying the tapped tab id as "tabId".
     */
    private void onDoubleClick(String id) {
        Log.v(TAG, "double click:" + id);
        Intent intent = new Intent("ACTION_HOME_TAB_DOUBLE_CLICK");
        intent.putExtra("tabId", id);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void hideRedpoint() {
    }


    /**
     * changeTab is false when the current tab is tapped again and true when the tap switches tabs.
     */
    private void onSingleClick(String id, boolean isChange) {
        Intent intent = new Intent(ACTION_HOME_TAB_SINGLE_CLICK);
        intent.putExtra("tabId", id);
        intent.putExtra("changeTab", isChange);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * -1 means no first tap is waiting to be paired into a double tap.
     */
    long lastTime = -1L;

    @Override
    protected boolean onShouldTabChanged(final String id) {
        if (helper != null && helper.onTabChanged(id)) {
            return false;
        }
        if (id.equals(getTabHost().getCurrentTabTag())) {
            if (System.currentTimeMillis() - lastTime < 1000L) {
                lastTime = -1;
                onDoubleClick(id);

                Log.v("double", "double");
            } else {
                lastTime = System.currentTimeMillis();
            }
            onSingleClick(id, false);
            return false;
        }
        if (CURISOR_TAB_TAG.equals(id)) {
        }
        // Reset on a real switch so the first tap on the new tab is not paired with a tap on the
        // old one.
        lastTime = -1;

        try {
            // Records the tab being left before the switch happens; a failure here keeps the
            // previous value.
            mLastPageIndex = getTabHost().getCurrentTab();
        } catch (Exception e) {

        }

        PermissionChecker.routerAfter(this, id, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean success, PermissionTrigger trigger) {
            }
        });

        onSingleClick(id, true);
        return true;
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
        LoginManager.checkOffline();
        Map<String, String> map1 = new HashMap<>();
        map1.put("tabSelected", tabId);
        CNStatisticHelper.customHit("wb_home", "tab_changed", map1);
        Fragment fragment = getCurrentFragment();
        int count = getTabsCount();
        for (int i = 0; i < count; i++) {
            Fragment item = getPositionFragment(i);
            if (item instanceof IHomeTab) {
                ((IHomeTab) item).onTabSelectStateChanged(item.equals(fragment));
            }
        }

        //页面Resume埋点
        try {
            String fragmentName = null;
            String pageName = null;
            if (fragment != null) {
                fragmentName = fragment.getClass().getName();
                pageName = "fragment://" + fragmentName;
                if (fragment instanceof WXContainerFragment) {
                    String weexPageName = ((WXContainerFragment) fragment).getPageName();
                    if (!TextUtils.isEmpty(weexPageName)) {
                        pageName = "weex://" + weexPageName;
                    }
                }
            } else {
                if (HOMETABS.get(getCurrentPageIndex()) != null) {
                    fragmentName = HOMETABS.get(getCurrentPageIndex()).clazz.getName();
                    pageName = "fragment://" + fragmentName;
                }
            }
            // The fragment switch broadcast is sent only when a class name was found.
            if (!TextUtils.isEmpty(fragmentName)) {
                Intent poplayerIntent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
                poplayerIntent.putExtra("fragment_name", fragmentName);
                poplayerIntent.putExtra("fragment_need_activity_param", false);
                LocalBroadcastManager.getInstance(ContextUtil.getContext()).sendBroadcast(poplayerIntent);
            }
            if (!TextUtils.isEmpty(pageName)) {
                ActivityLifeCycleHelper.getInstance().checkAndShowPoplayer(this, pageName);
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("pageName", pageName);
                //通知JSRunner页面恢复
                JSRunnerManager.getInstance().asyncSendEvent("onPageResume", jsonParams, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(ACTION_TAB_CHANGE);
        intent.putExtra("selectedTab", tabId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The "me" tab drops the light-status-bar flag; every other tab keeps it, with a
        // transparent bar for the task tab and a white bar elsewhere.
        if (MY_TAB_TAG.equals(tabId)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentContainer.setFitsSystemWindows(false);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                );
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentContainer.setFitsSystemWindows(false);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(CURISOR_TAB_TAG.equals(tabId) ? Color.TRANSPARENT : Color.WHITE);
            }
        }

        //切换公司后重新获取主页pageCode
        if (HomePageUtil.isHomeTab(tabId) && HomePageUtil.isCompanySwitch()) {
            HomePageUtil.setIsCompanySwitch(false);
            HomePageUtil.getAppropriatePageCode(HomeActivity.this, pageCode -> restartForHomePage(pageCode));
        }

        // 功能提醒
        FeatureReminderHelper.showOnTab(this, tabId);
        // Right after a switch the current fragment can still be null, so the module change is
        // retried once after 100 ms with a fresh lookup.
        if (fragment != null) {
            InsightUtil.changeModule(this, fragment);
        } else {
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            InsightUtil.changeModule(HomeActivity.this, getCurrentFragment());
                        }
                    }, 100
            );
        }
    }

    /**
     * The four actions are handled in mLocalReceiver; the registration lasts until onDestroy.
     */
    private void initLocalbroadcast() {
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction(ACTION_TAB_BE_CHANGE);
        localFilter.addAction("action_home_page_changed");
        localFilter.addAction("action_home_tab_to_change");
        localFilter.addAction("action_message_tab_to_change");
        LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, localFilter);
    }

    /**
     * ACTION_TAB_BE_CHANGE selects the int extra "selectedTab", or mLastPageIndex when it is
     * missing (-1). The page-changed action relaunches with a new page code, the tab action looks
     * up "navurl" as a tab key and ignores a key that is not found, and the message action
     * relaunches with a new message tab key.
     */
    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_TAB_BE_CHANGE.equals(intent.getAction())) {
                int tabIndex = intent.getIntExtra("selectedTab", -1);

                if (tabIndex == -1) {
                    tabIndex = mLastPageIndex;
                }
                setCurrentPager(tabIndex);
            } else {
                if ("action_home_page_changed".equals(intent.getAction())) {
                    String pageCode = intent.getStringExtra("key_intent_page_code");
                    restartForHomePage(pageCode);
                } else if ("action_home_tab_to_change".equals(intent.getAction())) {
                    String tabKey = intent.getStringExtra("navurl");
                    int tabIndex = getTabIndex(tabKey);
                    if (tabIndex >= 0 && tabIndex < HOMETABS.size()) {
                        setCurrentPager(tabIndex);
                    }
                } else if ("action_message_tab_to_change".equals(intent.getAction())) {
                    String tabKey = intent.getStringExtra("key_intent_message_tab");
                    restartForMessageTab(tabKey);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        Event.getInstance().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
        getRedpointPreferences().unregisterOnSharedPreferenceChangeListener(mListener);
        ScreenshotFeedback.getInstance().stopWatchFeedback();

        isDestroy = true;

        super.onDestroy();

    }


    // 通过反射清空EventManager中的groups
    void clearGB() {

        try {
            EventManager eventManager = EventManager.getInstance();
            Field groups = eventManager.getClass().getDeclaredField("groups");
            groups.setAccessible(true);
            List list = (List) groups.get(eventManager);
            if (list != null) {
                list.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Registered before super.onResume and removed in onPause, so preference changes are
        // observed only while the screen is in the foreground.
        getRedpointPreferences().registerOnSharedPreferenceChangeListener(mListener);
        super.onResume();
        clearGB();

        // 页面曝光埋点
        CNStatisticHelper.pageAppearOnSkip(this, getPageName());
        CNStatisticHelper.updatePageSpmCnt(this);

        Performance.getInstance().onHomeEnd();

        // Changes made while paused were not observed, so every stored red point key is applied
        // again here.
        for (String key : getRedpointPreferences().getAll().keySet()) {
            showRedPoint(key, getRedpointPreferences().getString(key, ""));
        }

        // 检查低电量模式
        checkLowPower();

        Log.v(TAG, "home create");

        //resume-hook
        Fragment fragment = getCurrentFragment();

        // Same page-name rule as onTabChanged, so returning to this screen reports the visible tab
        // as a page resume.
        try {
            String pageName = null;
            if (fragment != null) {
                pageName = "fragment://" + fragment.getClass().getName();
                if (fragment instanceof WXContainerFragment) {
                    String weexPageName = ((WXContainerFragment) fragment).getPageName();
                    if (!TextUtils.isEmpty(weexPageName)) {
                        pageName = "weex://" + weexPageName;
                    }
                }
            } else {
                if (HOMETABS.get(getCurrentPageIndex()) != null) {
                    pageName = "fragment://" + HOMETABS.get(getCurrentPageIndex()).clazz.getName();
                }
            }
            if (!TextUtils.isEmpty(pageName)) {
                ActivityLifeCycleHelper.getInstance().checkAndShowPoplayer(this, pageName);

                JSONObject jsonParams = new JSONObject();
                jsonParams.put("pageName", pageName);
                //通知JSRunner页面恢复
                JSRunnerManager.getInstance().asyncSendEvent("onPageResume", jsonParams, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // While paused, red point changes are only stored; onResume applies them.
        getRedpointPreferences().unregisterOnSharedPreferenceChangeListener(mListener);
        super.onPause();
        CNStatisticHelper.pageDisAppear(this);
    }


    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The file name is the session user id plus "redpoint", or just "redpoint" when no user is
     * signed in, so each account keeps its own red points. Returns null when the config service is
     * not available.
     */
    protected SharedPreferences getRedpointPreferences() {
        User user = CourierSDK.instance().accountService().userInfo("type_session_person");
        String uid = "";
        if (user != null) {
            uid = user.getUserId();
        }
        BgxConfigService service = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (service != null) {
            return service.application.getSharedPreferences(uid + "redpoint", Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Finds the tab indicator whose view tag equals the key and hides only its dot; a number badge
     * is left unchanged.
     */
    private void dismissRedPoint(String key) {
        View tabItem = findViewById(R.id.content).findViewWithTag(key);
        if (tabItem != null) {
            View redpointIndicator = tabItem.findViewById(R.id.red_point);
            if (redpointIndicator != null) {
                redpointIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * "point" shows the dot, "0" hides the number badge, and any other non-empty value is shown as
     * the badge text. Example: "5" makes the number view visible with text "5". An empty value or
     * a key without a tab view changes nothing.
     */
    private void showRedPoint(String key, String redPointEvent) {
        View tabItem = findViewById(android.R.id.content).findViewWithTag(key);
        if (tabItem == null || TextUtils.isEmpty(redPointEvent)) {
            return;
        }

        if ("point".equals(redPointEvent)) {
            View redpointIndicator = tabItem.findViewById(R.id.red_point);
            if (redpointIndicator != null) {
                redpointIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            if ("0".equals(redPointEvent)) {
                View redpointIndicatorNumber = tabItem.findViewById(R.id.red_point_number);
                if (redpointIndicatorNumber != null) {
                    redpointIndicatorNumber.setVisibility(View.GONE);
                }

            } else {
                TextView redpointIndicatorNumber = (TextView) tabItem.findViewById(R.id.red_point_number);
                if (redpointIndicatorNumber != null) {
                    redpointIndicatorNumber.setVisibility(View.VISIBLE);
                    redpointIndicatorNumber.setText(redPointEvent);
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        BgxConfigService service = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        if (service != null && service.debug) {
            if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
                try {
                    Class claz = Class.forName("com.milavan.cs.debug.NewDebugActivity");
                    startActivity(new Intent(this, claz));
                } catch (Exception e) {
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both states are reported first. Below Android O voice counts as on; from O it requires the
     * "PUSH_NOTIFICATION" channel to exist with IMPORTANCE_HIGH. A dialog is shown only when its
     * flag is unset: the disabled dialog returns immediately, so one launch shows at most one
     * dialog. The importance dialog needs O or later and an existing channel below high
     * importance, so a missing channel is reported but never prompted.
     */
    private void checkForNotificationPermission(Context context) {
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        boolean isVoiceOpen = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notification = notificationManager.getNotificationChannel("PUSH_NOTIFICATION");
            isVoiceOpen = notification != null && notification.getImportance() == NotificationManager.IMPORTANCE_HIGH;
        }

        Map<String, String> m = new HashMap<>();
        m.put("voice_on", String.valueOf(isVoiceOpen));
        m.put("enable", String.valueOf(isEnabled));
        CNStatisticHelper.customEvent("notification_enable", m);

        if (!isEnabled && !PreferencesUtils.getBoolean(HAS_SHOWED_NOTIFICATION_DIALOG, false)) {
            CNDialog dialog = buildNotificationDialog(context, "未开启推送通知", "将无法收到通知，会错过订单、结算等重要的通知！");
            dialog.show();
            PreferencesUtils.putBoolean(HAS_SHOWED_NOTIFICATION_DIALOG, true);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || PreferencesUtils.getBoolean(HAS_SHOWED_NOTIFICATION_IMPORTANCE_DIALOG, false)) {
            return;
        }

        NotificationChannel notification = notificationManager.getNotificationChannel("PUSH_NOTIFICATION");
        if (notification != null && notification.getImportance() != NotificationManager.IMPORTANCE_HIGH) {
            CNDialog dialog = buildNotificationDialog(context, "未开启完整通知权限",
                    "请打开【推送消息】中的声音、振动以及顶部显示开关，否则会错过订单、结算等重要的通知！");
            dialog.show();
            PreferencesUtils.putBoolean(HAS_SHOWED_NOTIFICATION_IMPORTANCE_DIALOG, true);
        }
    }

    /**
     * Both buttons dismiss the dialog; the positive one then opens system notification settings
     * for this app.
     */
    private CNDialog buildNotificationDialog(final Context context, String title, String content) {
        return new CNDialog.Builder(context).setTitle(title)
                .setMessage(content)
                .setPositiveButton("马上开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        jumpToNotificationSetting(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * The brand check ignores case. That brand first tries the app notification settings with
     * package and uid extras, falling back to the app details page; other brands go straight to
     * app details. When the last attempt fails a toast tells the user to change the setting by
     * hand.
     */
    private void jumpToNotificationSetting(Context context) {
        Intent intent = new Intent();
        if ("oppo".equalsIgnoreCase(android.os.Build.BRAND)) {
            try {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("package", context.getPackageName());
                intent.putExtra("uid", android.os.Process.myUid());
                context.startActivity(intent);
            } catch (Throwable e) {
                try {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                } catch (Throwable t) {
                    Toast.makeText(context, "跳转失败，请到设置中打开包裹侠的通知开关", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Throwable t) {
                Toast.makeText(context, "跳转失败，请到设置中打开包裹侠的通知开关", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 根据Tab Key，查找对应的 Tab Index
     *
     * @param key
     * @return
     */
    private int getTabIndex(String key) {
        if (!TextUtils.isEmpty(key) && HOMETABS != null && HOMETABS.size() != 0) {
            for (int i = 0; i < HOMETABS.size(); i++) {
                if (key.equals(HOMETABS.get(i).tabId)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public String getPageName() {
        return "wb_home";
    }
}
