/*
 * Runs the splash screen, which waits for two gates before opening home. In onCreate it may finish
 * at once for a duplicate launch by a logged-in user. Otherwise it reads the jump key and JSON
 * params from the intent. If a splash config exists, it shows the image and a countdown, and an
 * optional jump button can swap in a click url. In parallel, once LoginSdk has booted, it logs in,
 * may show an upgrade dialog, and waits for WeexSdk. isInited becomes true after WeexSdk, and
 * countTimes must be below zero. checkAndGo navigates once, when both hold.
 */
package com.milavan.cs.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.spm.IPage;
import com.milavan.component.insight.base.InsightNodeDef;
import com.milavan.cs.base.BaseActivity;
import com.milavan.cs.helper.ActivityLifeCycleHelper;
import com.milavan.cs.home.dx.util.HomeConstUtil;
import com.milavan.cs.home.dx.util.HomeSPUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.common.weex.extend.JSRunnerImpl;
import com.milavan.sdk.common.weex.model.CNNetworkState;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.bean.BizData;
import com.milavan.sdk.config.center.biz.PageConfigHelper;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.sdk.user.push.PushDataCache;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.divine.sdk.tool.AppLaunchPoint;
import com.milavan.wireless.divine.sdk.tool.AppStartTool;
import com.milavan.wireless.task.Action;
import com.milavan.wireless.task.BootManager;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

@InsightNodeDef(desc = "闪屏", key = "WelcomeActivity")
public class WelcomeActivity extends BaseActivity implements IPage {

  public static final String EXTRA = "extra";
  public static final String JUMP_KEY = "jumpKey";
  public static boolean SHOWED_UPDATE_DIALOG = false;
  public static final String TAG = "==ALPHA==";
  public static final double RADIO_BG = 0.85;
  private String jumpKey = null;
  private JSONObject jumpParams = null;
  /**
   * checkAndGo is reached from the countdown and from one or two WeexSdk callbacks, and this flag
   * makes only the first call that passes both gates navigate.
   */
  private volatile boolean hasCheckAndGo = false;
  /**
   * -1 means no countdown is pending. Without a splash config it stays -1, so only login and
   * WeexSdk readiness gate navigation.
   */
  private int countTimes = -1;
  TextView counterView = null;
  /**
   * Created on the thread that builds the activity, so doCount's runnables run there and can touch
   * counterView.
   */
  Handler hander = new Handler();
  boolean isInited = false;
  public static boolean isInit = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      Intent intent = getIntent();
      boolean fromForeWelcome = intent != null && "ForeWelcomeActivity".equals(intent.getStringExtra("from"));
      isInit = true;
      // A second welcome instance that isn't the task root, started from the launcher or from
      // ForeWelcomeActivity while logged in, closes itself before any layout. The existing task
      // stays on top.
      if (!isTaskRoot() && getIntent() != null) {
        String intentAction = getIntent().getAction();
        if ((fromForeWelcome || (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)))
                && CourierSDK.instance().isLogin()) {
          Log.v(TAG, "onCreate close welcome");
          finish();
          return;
        }
      }
      jumpKey = intent == null ? null : intent.getStringExtra(JUMP_KEY);
      // A malformed EXTRA json only prints the error. jumpParams stays null and startup goes on.
      try {
        String jumpJsonString = intent == null ? null : intent.getStringExtra(EXTRA);
        if (!TextUtils.isEmpty(jumpJsonString)) {
          jumpParams = JSONObject.parseObject(jumpJsonString);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      setContentView(R.layout.act_welcome);
      initPic();
      waitForToHome();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void initPic() {
    View jumpBtn = findViewById(R.id.jumpBtn);
    if (jumpBtn != null) {
      jumpBtn.setVisibility(View.GONE);
    }
    // Without a splash config only the default 0.85 layout is applied, and no countdown starts.
    BizData bizData = PageConfigHelper.getSplashConfig(this);
    if (bizData == null) {
      resizeImg(RADIO_BG);
      return;
    }
    ImageView imageView = (ImageView) findViewById(R.id.splash_background);
    if (imageView == null) {
      resizeImg(RADIO_BG);
      return;
    }
    AppStartTool.customHit(AppLaunchPoint.ADVITISE_PAGE, String.valueOf(System.currentTimeMillis()));
    String url = bizData.getMeta();
    imageView.setVisibility(View.VISIBLE);
    // Only urls starting with "http" are loaded. For any other url the image view is visible but
    // left empty.
    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
      Glide.with(this)
              .load(Uri.parse(url))
              .dontAnimate()
              .into(imageView);
    }

    // A strategy with times 5 shows "5". A missing strategy or times of 0 or less falls back to 3.
    countTimes = (bizData != null && bizData.getStrategy() != null && bizData.getStrategy().getTimes() > 0) ? bizData.getStrategy().getTimes() : 3;
    double radio = bizData.getRadio() > 0 ? bizData.getRadio() : RADIO_BG;
    String jumpBtnText = bizData.getJumpText();
    if (TextUtils.isEmpty(jumpBtnText)) {
      jumpBtnText = "点击跳转详情页 >";
    } else if ("NO".equalsIgnoreCase(jumpBtnText)) {
      jumpBtnText = null;
    }
    resizeImg(radio);

    counterView = (TextView) findViewById(R.id.counter);
    //是否隐藏
    counterView.setVisibility(bizData.getStrategy() != null && bizData.getStrategy().isHideJump() ? View.GONE : View.VISIBLE);
    counterView.setText(countTimes + "");
    // The countdown runs even when the counter is hidden by isHideJump.
    doCount();

    if (jumpBtn == null) {
      return;
    }
    if (!TextUtils.isEmpty(bizData.getClickUrl())) {
      TextView jumpText = (TextView) findViewById(R.id.jumpText);
      //跳转文字
      if (jumpText != null) {
        jumpText.setText(!TextUtils.isEmpty(jumpBtnText) ? jumpBtnText : "");
      }
      jumpBtn.setVisibility(!TextUtils.isEmpty(jumpBtnText) ? View.VISIBLE : View.GONE);
      jumpBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Setting -1 does not navigate by itself. The pending doCount tick drops it to -2 and
          // calls checkAndGo within a second, and home then opens the click url put in jumpKey.
          countTimes = -1;
          counterView.setText("准备中");
          jumpKey = bizData.getClickUrl();
          if (!TextUtils.isEmpty(bizData.getAction())) {
            Map<String, String> map = new HashMap();
            CNStatisticHelper.customHit("welcome", bizData.getAction(), map);
          }
        }
      });
    }
  }

  /**
   * radio is the share of screen height given to the splash image, and the icon container gets the
   * rest. With a 2000px screen and 0.85, the icon area is (int)(2000*0.15) = 300px. At exactly 1
   * the icon area is hidden and the jump button gets a 50dp bottom margin.
   */
  private void resizeImg(double radio) {
    FrameLayout imgContainer = (FrameLayout) findViewById(R.id.img_container);
    FrameLayout iconContainer = (FrameLayout) findViewById(R.id.icon_container);
    if (imgContainer != null && iconContainer != null) {
      int H = getResources().getDisplayMetrics().heightPixels;
      ViewGroup.LayoutParams layoutParams = iconContainer.getLayoutParams();
      layoutParams.height = (int) ((H) * (1 - radio));
    }
    if (iconContainer != null) {
      iconContainer.setVisibility(radio == 1 ? View.GONE : View.VISIBLE);
    }
    View jumpBtn = findViewById(R.id.jumpBtn);
    int dp20 = DisplayUtils.dp2px(this, 20);
    if (radio == 1) {
      // jumpBtn is dereferenced here without a null check, so the layout must contain it inside a
      // FrameLayout.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) jumpBtn.getLayoutParams();
      layoutParams.setMargins(dp20, dp20, dp20, (int) (radio * DisplayUtils.dp2px(this, 50)));
    } else {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) jumpBtn.getLayoutParams();
      layoutParams.setMargins(dp20, dp20, dp20, 0);
    }

  }

  /**
   * Each tick fires after 1000 ms. Starting from 3, the counter shows 2, 1 and 0, and the fourth
   * tick reaches -1 and calls checkAndGo, about four seconds in.
   */
  private void doCount() {
    hander.postDelayed(new Runnable() {
      @Override
      public void run() {
        countTimes--;
        if (countTimes < 0) {
          // If login or WeexSdk isn't ready yet, the countdown simply stops here. The WeexSdk
          // callback then triggers navigation later.
          checkAndGo();
        } else {
          counterView.setText(countTimes + "");
          doCount();
        }
      }
    }, 1000);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    User user = CourierSDK.instance().accountService().userInfo();
    // The account is read directly from userInfo() with no null check before logging.
    CNLog.d(TAG, "cnuser id: " + user.getUserId() + " ,mobile: " + user.getAlipayAccount() + " ,alipay: " + user.getAlipayAccount());
  }

  /**
   * When LoginSdk boots later, the listener posts to the main looper, so navigateToLogin always
   * runs on the UI thread.
   */
  private void waitForToHome() {
    if (BootManager.getInstance().isInited("LoginSdk")) {
      navigateToLogin();
    } else {
      BootManager.getInstance().registerListener("LoginSdk", new Action<String>() {
        @Override
        public void onAction(String s) {
          new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
              navigateToLogin();
            }
          });

        }
      });
    }
  }

  /**
   * Maps provider env type 1 to 2 and 2 to 1, and any other value to 0.
   */
  private static int convertEnvToMtop() {
    if (DataProviderFactory.getDataProvider().getEnvType() == 1) {
      return 2;
    } else {
      return DataProviderFactory.getDataProvider().getEnvType() == 2 ? 1 : 0;
    }
  }

  private void navigateToLogin() {
    final long time1 = System.currentTimeMillis();
    LoginManager.doLogin(this, new IAccountService.LoginCallback() {
      @Override
      public void onSuccess() {
        final long time2 = System.currentTimeMillis();
        doTask(TAG, "login use:" + (time2 - time1));
        // If the upgrade dialog is shown, its callback waits for WeexSdk. Otherwise the branch
        // below does. Should both run, hasCheckAndGo still limits navigation to one.
        SHOWED_UPDATE_DIALOG = ConfigCenter.checkAndShowUpgradeDialog(WelcomeActivity.this, new ConfigCenter.Callback() {
          @Override
          public void onCallback() {
            BootManager.getInstance().waitEventInitAndGo("WeexSdk", new Action<String>() {
              @Override
              public void onAction(String s) {
                long time3 = System.currentTimeMillis();
                doTask(TAG, "wait weexsdk:" + (time3 - time2));
                isInited = true;
                checkAndGo();
              }
            });
          }
        });
        if (!SHOWED_UPDATE_DIALOG) {
          BootManager.getInstance().waitEventInitAndGo("WeexSdk", new Action<String>() {
            @Override
            public void onAction(String s) {
              long time3 = System.currentTimeMillis();
              doTask(TAG, "wait weexsdk:" + (time3 - time2));
              isInited = true;
              checkAndGo();
            }
          });
        }

        // The JS runner is set up only if not yet inited, after the BOOT_TASK event, on the main
        // thread. Login statistics are sent only along this path.
        if (!JSRunnerManager.getInstance().isInited()) {
          BootManager.getInstance().registerListener("BOOT_TASK", new Action<String>() {
            @Override
            public void onAction(String s) {
              new Handler(Looper.getMainLooper()).post(() -> {
                JSRunnerManager.getInstance().init(WelcomeActivity.this.getApplication(), new JSRunnerImpl());
                doLoginUtHit(time2 - time1);
              });
            }
          });
        }
      }

      @Override
      public void onFail(String code, String message) {
        // Only failure code "186011" closes the splash. Any other failure leaves it open with the
        // countdown stopped at its end.
        if (code.equals("186011")) {
          finish();
          return;
        }
      }
    });
  }

  private void doTask(String tag, String msg) {
    Log.v(tag, msg);
  }

  /**
   * Reports login time and network state, then copies the "login_expired_time" switch from
   * OrangeConfig into HomeSPUtil. The last-login timestamp is saved for every login action except
   * "welcome_login_fast".
   */
  private void doLoginUtHit(long loginUseTime) {
    Map<String, String> utMaps = new HashMap<>();
    utMaps.put("login_use_time", String.valueOf(loginUseTime));
    utMaps.put("login_net_mobile_level", CNNetworkState.getInstance().mMobileLevel + "");
    utMaps.put("login_net_wifi_level", CNNetworkState.getInstance().mWifiLevel + "");
    utMaps.put("login_net_type", CNNetworkState.getInstance().mNetWorkType);
    CNStatisticHelper.customHit("welcome", HomeConstUtil.getLoginUtAction(), utMaps);
    String loginExpiredTime = OrangeConfig.getInstance().getConfig("switch", "login_expired_time", "");
    HomeSPUtil.getInstance(this).put("login_expired_time", loginExpiredTime);

    if (!"welcome_login_fast".equals(HomeConstUtil.getLoginUtAction())) {
      HomeSPUtil.getInstance(this).put("login_last_time_millis", String.valueOf(System.currentTimeMillis()));
    }

    CNStatisticHelper.customHit("welcome", Build.CPU_ABI);
  }

  private synchronized void checkAndGo() {
    // Navigation needs both the init gate and the countdown gate, and must not have run before.
    // The method is synchronized so two callers can't both pass this check.
    if (!isInited || countTimes >= 0 || hasCheckAndGo) {
      return;
    }
    hasCheckAndGo = true;

    Log.v(TAG, "checkAndGo");

    ActivityLifeCycleHelper.getInstance().startListen(getApplication());
    HomeHelper.jumpToHome(activity);

    // jumpKey comes from the intent or from a splash click. jumpParams comes only from the intent
    // extra, so a click url is stored with the intent's params, if any.
    if (!TextUtils.isEmpty(jumpKey)) {
      // 设置跳转参数
      CNStatisticHelper.updateNextProp(this, jumpKey);
      PushDataCache.getInstance().setUrl(jumpKey);
      PushDataCache.getInstance().setParams(jumpParams);
    }
    finish();
  }

  @Override
  public void finish() {
    super.finish();
  }

  @Override
  public String getPageName() {
    // Reports this screen to IPage as "welcome".
    return "welcome";
  }
}
