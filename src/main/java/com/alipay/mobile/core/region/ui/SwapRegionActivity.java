/*
 * Self-contained region-switch screen for the framework. A caller builds its launch intent with
 * getIntent, which packs the source and target regions, source, start time, session id and current
 * user id as extras. On creation the activity reads back the two regions and finishes at once if
 * either is missing. Otherwise it hands them and the whole intent to a SwapRegionHelperChanger,
 * which performs the switch on each start. The page is shown in the saved app language, and the
 * back key is blocked throughout.
 */
package com.alipay.mobile.core.region.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.mobile.core.region.impl.RegionHelper;
import com.alipay.mobile.core.region.impl.SwapRegionHelperChanger;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.framework.region.RegionChangeParam;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.mpaas.project.aar.convert.converter.ConvertResouceUtils;

import java.util.Locale;

/**
 * <p>说明: 框架自带切地区使用的页面</p>
 */
public class SwapRegionActivity extends Activity {

    private static final String TAG = "SwapRegionActivity";

    /**
     * Extra keys shared by getIntent and getRegionChangeParam; only the from and to regions are
     * read back here.
     */
    public static final String EXTRA_FROM_REGION = "framework.region.from_region";
    public static final String EXTRA_TO_REGION = "framework.region.to_region";
    public static final String EXTRA_SOURCE = "framework.region.source";
    public static final String EXTRA_START_TIME = "framework.region.start_time";
    public static final String EXTRA_SESSION_ID = "framework.region.session_id";
    public static final String EXTRA_USER_ID = "framework.region.user_id";

    private SwapRegionHelperChanger regionChanger;

    /**
     * The saved language is applied in the constructor because applyOverrideConfiguration must run
     * before the activity's resources are first used. It is skipped below API 17 and when no
     * locale matches the saved flag, leaving the system configuration in place.
     */
    public SwapRegionActivity() {
        // 使用已保存的语言设置覆盖该页面的配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            LocaleHelper localeHelper = LocaleHelper.getInstance();
            Locale localeInfo = localeHelper.getLocaleByFlag(localeHelper.getSavedLocaleFlag(false));
            if (localeInfo != null) {
                Configuration configuration = new Configuration();
                configuration.setLocale(localeInfo);
                applyOverrideConfiguration(configuration);
            }
        }
    }

    /**
     * 获取切换地区的 Intent
     *
     * @param context 用于构建 Intent
     * @param regionChangeParam 地区参数
     * @param source 切换的来源
     * @param startTime 切换地区开始的时间
     * @param bizSessionId 会话 ID
     */
    public static Intent getIntent(Context context, RegionChangeParam regionChangeParam,
                                   String source, long startTime, String bizSessionId) {
        Intent intent = new Intent(context, SwapRegionActivity.class);
        intent.putExtra(EXTRA_FROM_REGION, regionChangeParam.getFromRegion());
        intent.putExtra(EXTRA_TO_REGION, regionChangeParam.getToRegion());
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_SESSION_ID, bizSessionId);
        // The user id is captured when the intent is built, not when the activity starts.
        String userId = RegionHelper.getCurrentUserId();
        TraceLogger.d(TAG, "user id = " + userId);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceLogger.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // Same optional layout lookup by name as the other region screen; a result of 0 leaves the
        // window without content.
        int layoutId = ConvertResouceUtils.getIdentifier(getResources(), "change_region_ongoing", "layout", getPackageName());
        TraceLogger.d(TAG, "layout res id = " + Integer.toHexString(layoutId));
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        RegionChangeParam regionChangeParam = getRegionChangeParam();
        TraceLogger.d(TAG, "region param: " + regionChangeParam);
        // Without both regions there is nothing to switch. Calling finish inside onCreate makes
        // Android skip onStart and go to onDestroy, so regionChanger is never used while unset.
        if (regionChangeParam == null) {
            finish();
            TraceLogger.e(TAG, "no region param");
            return;
        }
        // The launch intent is passed along so that the changer receives the remaining extras,
        // such as source, start time and session id.
        regionChanger = new SwapRegionHelperChanger(getApplicationContext(), regionChangeParam, getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        TraceLogger.d(TAG, "onStart() called");
        // Called on every onStart, so an activity that is stopped and started again calls
        // doChangeRegion again.
        regionChanger.doChangeRegion();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TraceLogger.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
    }

    @Override
    public void finish() {
        super.finish();
        // A Throwable is attached only to record the call stack of whoever closed the screen.
        TraceLogger.d(TAG, "finish() called", new Throwable("stack"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceLogger.d(TAG, "onPause() called");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TraceLogger.d(TAG, "onStop() called");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TraceLogger.d(TAG, "onDestroy() called");
    }

    private RegionChangeParam getRegionChangeParam() {
        Intent intent = getIntent();
        String fromRegion = intent.getStringExtra(EXTRA_FROM_REGION);
        String toRegion = intent.getStringExtra(EXTRA_TO_REGION);
        TraceLogger.i(TAG, "intent: from=" + fromRegion + ", to=" + toRegion);
        // Both extras must be non-empty: from "A" and to "B" gives a parameter, while from "A"
        // with a missing or empty to returns null.
        if (!TextUtils.isEmpty(fromRegion) && !TextUtils.isEmpty(toRegion)) {
            return new RegionChangeParam(fromRegion, toRegion);
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed here, as in ChangeRegionActivity, so the screen cannot be left
        // mid-switch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            TraceLogger.d(TAG, "consume back key and not back");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
