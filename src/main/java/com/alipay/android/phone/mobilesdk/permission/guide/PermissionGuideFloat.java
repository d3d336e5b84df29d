/*
 * Shows a floating tip inside a caller-supplied FrameLayout that leads the user to grant app
 * location permission or turn on the location service, and hides it again once that state changes.
 * show sends location requests to showLbsGuide. That method may do one of three things instead of
 * a regular tip: fire a one-time fine-location runtime request, show a fine-permission tip gated
 * by a days window, or end early with a code. Every outcome is reported through notifyResult with
 * a code. The static guideShowing flag and the popTipViews map are shared, together with
 * SharedPreferences files holding a one-time flag, per-biz fatigue JSON and the permission state
 * at the last show. View work is posted to the main looper, and each button tap updates a fatigue
 * record and calls notifyAction with "0" for close or "1" for action.
 */
package com.alipay.android.phone.mobilesdk.permission.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.android.phone.mobilesdk.permission.resource.PermissionResources;
import com.alipay.android.phone.mobilesdk.permission.guide.info.PermissionChecker2;
import com.alipay.mobile.antui.v2.pop.AUV2PopTipView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Every member is static, so one guide state and one set of weak view references are shared by all
 * callers in the process.
 */
public class PermissionGuideFloat {
    /**
     * Keys are the strings built by buildViewTag, the same tags set on the views. Values are weak,
     * so a tip whose layout is dropped can be collected while its entry stays. Entries are removed
     * by button taps, hideLbsTipView and hideLbsViewIfPossible. hideViewIfPossible returns early
     * while the map is empty.
     */
    private static Map<String, WeakReference<AUV2PopTipView>> popTipViews = new HashMap();
    /**
     * Set true only after a tip has been made visible on the main thread. It is set back to false
     * by either tip button, by hiding, and on every failure path that reports a result. It is read
     * only through isGuideShowing.
     */
    private static boolean guideShowing;

    static {
        guideShowing = false;
    }

    /**
     * Fills in default layout params when the request has none. If they still cannot be built, it
     * reports failure "1004" and stops. Only LBS and LBSSERVICE requests reach showLbsGuide; for
     * any other type nothing runs and no result callback fires.
     */
    public static void show(PermissionGuideRequest request) {
        if (request.layoutParams == null) {
            request.layoutParams = createLayoutParams();
        }
        // createLayoutParams returns null only when building the params threw.
        if (request.layoutParams == null) {
            notifyResult(request, false, "1004");
            guideShowing = false;
            return;
        }
        switch (request.permissionType) {
            case LBS:
            case LBSSERVICE:
                showLbsGuide(request);
            default:
        }
    }

    /**
     * Builds full-width, wrap-content params with a margin of 30 on the bottom, left and right.
     * The margins are raw pixel values with no density scaling. Any throwable is logged and turned
     * into null, which show reports as "1004".
     */
    private static FrameLayout.LayoutParams createLayoutParams() {
        try {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = 30;
            layoutParams.leftMargin = 30;
            layoutParams.rightMargin = 30;
            layoutParams.gravity = 88;
            return layoutParams;
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "initFrameLayoutParams, err=" + throwable);
            return null;
        }
    }

    /**
     * Issues the fine-location runtime request at most once while the preference flag stays set.
     * It does so only when GuideConfig enables the guide, hasAppLocationPermission is true,
     * hasFineLocationPermission is false, and the flag is still unset. Returns true only when the
     * request was issued, which makes showLbsGuide skip every other guide and send no result for
     * that call. Any throwable gives false.
     */
    private static boolean showFinePermissionGuide() {
        try {
            boolean enabled = GuideConfig.isGuideEnabled();
            Context appContext = LoggerFactory.getLogContext().getApplicationContext();
            if (enabled) {
                boolean isCoarse = PermissionChecker2.hasAppLocationPermission();
                boolean isFine = PermissionChecker2.hasFineLocationPermission();
                if (isCoarse && !isFine) {
                    SharedPreferences sharedPreferences = appContext.getSharedPreferences("lbs_show_fine_permission_guide_sp", Context.MODE_PRIVATE);
                    boolean hasShow = sharedPreferences.getBoolean("lbs_show_fine_permission_guide_content", false);
                    LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showFinePermissionGuide,hasShow=" + hasShow);
                    if (!hasShow) {
                        requestFineLocation();
                        // The flag is written as soon as requestFineLocation returns, whether or
                        // not the request it schedules later succeeds. A second call never asks
                        // again.
                        sharedPreferences.edit().putBoolean("lbs_show_fine_permission_guide_content", true).apply();
                        return true;
                    }
                }
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "showFinePermissionGuide,err=" + th);
        }
        return false;
    }

    /**
     * Takes the top activity from the framework's micro-application context and returns quietly
     * when there is none or it has been collected. The request is handed to the NORMAL executor of
     * TaskScheduleService with request code 1003, so it runs later and off the calling thread.
     * Errors from the lookup and from the request are both only logged.
     */
    public static void requestFineLocation() {
        try {
            WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "requestFineLocation, weakReference is null");
                return;
            }
            // Dereferenced once into a final local, so the runnable keeps a strong reference to
            // the activity even if the weak reference clears before it runs.
            final Activity activity = activityWeakReference.get();
            ((TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                public void run() {
                    try {
                        LoggerFactory.getTraceLogger().info("lbs_permission_guide", "requestFineLocation");
                        // Activity.requestPermissions exists from API 23; on a failure the catch
                        // below logs the throwable instead of letting it reach the executor.
                        activity.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1003);
                    } catch (Throwable error) {
                        LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "requestFineLocation,err=" + error);
                    }
                }
            });
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "requestFineLocation, error=" + th);
        }
    }

    /**
     * The checks run in order. First, if the one-time fine request fires, nothing else is shown
     * and no result is reported. If the remote switch is off, the result is "1005". A guide count
     * below 2 gives "1006". Next comes the fine-permission tip path, then comparison with the
     * last-show record, then the choice of tip type. A throwable anywhere is only logged, so the
     * result callback may never fire.
     */
    private static void showLbsGuide(PermissionGuideRequest request) {
        try {
            boolean show = showFinePermissionGuide();
            if (show) {
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showLBSGuide,show=" + show);
            } else if (isLbsSwitchOpen()) {
                // A guide count of 0 or 1 ends here with "1006"; only 2 or more goes on to show
                // anything.
                if (GuideConfig.getGuideCount() < 2) {
                    guideShowing = false;
                    notifyResult(request, false, "1006");
                    return;
                }
                // fineHasForbid is true when hasFineLocationPermission reports the permission
                // held, and coarseForbid is true when hasAppLocationPermission does. Both read
                // true when access is given.
                boolean fineHasForbid = PermissionChecker2.hasFineLocationPermission();
                boolean coarseForbid = PermissionChecker2.hasAppLocationPermission();
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showLBSGuide, hasFine=" + fineHasForbid + ",hasApp=" + coarseForbid);
                // When app location is held but fine is not, and the flag is "0" or "1" in any
                // case, the fine-permission path takes over. The normal flow ends whether or not a
                // tip appears, and no result is sent if none does. Any other flag value, including
                // null, falls through, because equalsIgnoreCase(null) returns false.
                if (GuideConfig.isGuideEnabled() && coarseForbid && !fineHasForbid) {
                    String flag = GuideConfig.getFineForbiddenFlag();
                    if ("0".equalsIgnoreCase(flag) || "1".equalsIgnoreCase(flag)) {
                        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showLBSGuide, fine fobidden with not show again");
                        showNoFinePermissionGuide(request);
                        return;
                    }
                }
                boolean isLocationOpen = PermissionChecker2.isLocationServiceOpen();
                // The record is written by addShowInfoToSp as "app###service" with "1" or "0" for
                // each. For example, "1###0" means app permission was held and the service was off
                // when a tip was last shown.
                String lastShowInfo = getLastShowInfo();
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showLBSGuide, lastShowInfo=" + lastShowInfo);
                if (!TextUtils.isEmpty(lastShowInfo)) {
                    String[] lastShowLbsInfo = lastShowInfo.split("###");
                    if (lastShowLbsInfo.length >= 2) {
                        boolean lastOpenApp = "1".equals(lastShowLbsInfo[0]);
                        boolean lastOpenService = "1".equals(lastShowLbsInfo[1]);
                        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showLBSGuide,ap=" + coarseForbid + ",ser=" + isLocationOpen + ",lap=" + lastOpenApp + ",lser=" + lastOpenService);
                        // Logs a change event only if either part differs from now. For example, a
                        // stored "0###1" compared with current app true and service true differs
                        // in the app part, so the event is sent. A record with fewer than two
                        // parts is skipped.
                        if (!(coarseForbid == lastOpenApp && isLocationOpen == lastOpenService)) {
                            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showLBSGuide,per change");
                            addChangeBehavor(request, coarseForbid, isLocationOpen, lastOpenApp, lastOpenService);
                        }
                    }
                    // Cleared whether or not it parsed, so each shown tip is compared with the
                    // next call at most once.
                    removeShowInfoFromSp();
                }
                // The three branches cover every combination. Both granted gives "1007". App
                // permission missing gives an LBS tip, even if the service is also off. App
                // granted with the service off gives an LBSSERVICE tip. Rewriting permissionType
                // on the request makes the tag, text and settings target follow the missing piece.
                if (coarseForbid && isLocationOpen) {
                    LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showLBSGuide, has permission");
                    guideShowing = false;
                    notifyResult(request, false, "1007");
                } else if (!coarseForbid) {
                    request.permissionType = PermissionType.LBS;
                    showAUV2PopTipView(request, coarseForbid, isLocationOpen);
                } else if (!isLocationOpen) {
                    request.permissionType = PermissionType.LBSSERVICE;
                    showAUV2PopTipView(request, coarseForbid, isLocationOpen);
                }
            } else {
                guideShowing = false;
                notifyResult(request, false, "1005");
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "showLBSGuide, err=" + th);
        }
    }

    /**
     * Only the exact value "1" enables the guide; null or any other value gives false and leads to
     * "1005".
     */
    private static boolean isLbsSwitchOpen() {
        String onOffConfig = RemoteConfig.getConfigValue("ig_auth_guide_switch");
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "isLBSSwitchOpen, value=" + onOffConfig);
        return "1".equals(onOffConfig);
    }

    /**
     * A first config entry of 0 turns this tip off; otherwise the second entry is the minimum
     * number of days since the last tap. For example, with a window of 7 and a last tap 3 days
     * ago, 3 days is below 7 days and nothing is shown. A stored time of 0 lets the first check
     * pass for any non-negative window. When nothing is shown, no result is reported.
     */
    private static void showNoFinePermissionGuide(PermissionGuideRequest request) {
        int[] noFineConfig = GuideConfig.getNoFineConfig();
        if (noFineConfig[0] != 0) {
            long lastTime = getLastNoFineShowTime();
            long curTime = System.currentTimeMillis();
            // The config array needs at least two entries when the first is non-zero. Otherwise
            // the exception reaches the catch in showLbsGuide.
            int daysWindow = noFineConfig[1];
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showNoFinePermissionGuide,lastTime=" + lastTime + ",curT=" + curTime);
            if (curTime - lastTime >= TimeUnit.DAYS.toMillis((long) daysWindow)) {
                request.permissionType = PermissionType.LBS;
                // The extra type gives this tip its own tag, separate from a plain LBS tip, so
                // hideLbsViewIfPossible hides it only once fine location is also held.
                request.extraType = "finePermission";
                showNoFinePermissionFloat(request);
            }
        }
    }

    /**
     * Posted to the front of the main queue because the views must be touched on the UI thread.
     * Unlike showAUV2PopTipView, its buttons record only the fine-permission tap time. No per-biz
     * fatigue JSON, show info or behaviour events are written here.
     */
    private static void showNoFinePermissionFloat(final PermissionGuideRequest request) {
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            public void run() {
                // Captured here for jumpToSettings when the action button is tapped later.
                final Context context = request.frameLayout.getContext();
                final AUV2PopTipView tipView = PermissionGuideFloat.getAUV2PopTipView(request);
                tipView.setCloseButtonOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PermissionGuideFloat.guideShowing = false;
                        tipView.setVisibility(View.GONE);
                        PermissionGuideFloat.popTipViews.remove(PermissionGuideFloat.buildViewTag(request));
                        // Either button restarts the days window checked by
                        // showNoFinePermissionGuide.
                        PermissionGuideFloat.recordFatigueTime();
                        PermissionGuideFloat.notifyAction(request, "0");
                    }
                });
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showNoFinePermissionFloat, show, bizType=" + request.bizType);
                String actionText = PermissionGuideFloat.getActionText(request.permissionType);
                String tipText = PermissionGuideFloat.getTipText(request.permissionType);
                tipView.setActionButton(actionText, new View.OnClickListener() {
                    public void onClick(View v) {
                        PermissionGuideFloat.guideShowing = false;
                        tipView.setVisibility(View.GONE);
                        PermissionGuideFloat.popTipViews.remove(PermissionGuideFloat.buildViewTag(request));
                        PermissionGuideFloat.jumpToSettings(context, request.permissionType);
                        PermissionGuideFloat.recordFatigueTime();
                        PermissionGuideFloat.notifyAction(request, "1");
                    }
                });
                tipView.setTipText(tipText);
                tipView.setVisibility(View.VISIBLE);
                PermissionGuideFloat.guideShowing = true;
                PermissionGuideFloat.popTipViews.put(PermissionGuideFloat.buildViewTag(request), new WeakReference(tipView));
                // Success is reported from the main thread after the tip is visible, so it reaches
                // the callback after show has returned.
                PermissionGuideFloat.notifyResult(request, true, "");
            }
        });
    }

    /**
     * Returns 0 when no tap was ever recorded.
     */
    private static long getLastNoFineShowTime() {
        SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("float_guide_lbs_fine_fatigue_file", Context.MODE_PRIVATE);
        return sp.getLong("float_guide_lbs_fine_fatigue_time", 0);
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so the
     * next check sees the new time straight away.
     */
    private static void recordFatigueTime() {
        SharedPreferences.Editor editor = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("float_guide_lbs_fine_fatigue_file", Context.MODE_PRIVATE).edit();
        editor.putLong("float_guide_lbs_fine_fatigue_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * hasApp and hasServiceOpen are the states when the tip was chosen; the listeners capture them
     * for behaviour events even if the state changes before a tap. When the fatigue check refuses,
     * "1008" is reported right away on the calling thread.
     */
    private static void showAUV2PopTipView(PermissionGuideRequest request, final boolean hasApp, final boolean hasServiceOpen) {
        if (canPopTipViewShow(request)) {
            final PermissionGuideRequest permissionGuideRequest = request;
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                public void run() {
                    final Context context = permissionGuideRequest.frameLayout.getContext();
                    final AUV2PopTipView tipView = PermissionGuideFloat.getAUV2PopTipView(permissionGuideRequest);
                    tipView.setCloseButtonOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            PermissionGuideFloat.guideShowing = false;
                            tipView.setVisibility(View.GONE);
                            PermissionGuideFloat.popTipViews.remove(PermissionGuideFloat.buildViewTag(permissionGuideRequest));
                            // Flag 1 records a close and increments cancelNum; flag 2 records an
                            // action and increments confirmNum. Both lengthen the next wait in
                            // canPopTipViewShow.
                            PermissionGuideFloat.addCloseTime(permissionGuideRequest, 1);
                            PermissionGuideFloat.addCloseBehavor(permissionGuideRequest, hasApp, hasServiceOpen);
                            PermissionGuideFloat.notifyAction(permissionGuideRequest, "0");
                        }
                    });
                    LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "showAUV2PopTipView, show, bizType=" + permissionGuideRequest.bizType);
                    String actionText = PermissionGuideFloat.getActionText(permissionGuideRequest.permissionType);
                    String tipText = PermissionGuideFloat.getTipText(permissionGuideRequest.permissionType);
                    tipView.setActionButton(actionText, new View.OnClickListener() {
                        public void onClick(View v) {
                            PermissionGuideFloat.guideShowing = false;
                            tipView.setVisibility(View.GONE);
                            PermissionGuideFloat.popTipViews.remove(PermissionGuideFloat.buildViewTag(permissionGuideRequest));
                            PermissionGuideFloat.jumpToSettings(context, permissionGuideRequest.permissionType);
                            PermissionGuideFloat.addCloseTime(permissionGuideRequest, 2);
                            PermissionGuideFloat.addActionBehavor(permissionGuideRequest, hasApp, hasServiceOpen);
                            PermissionGuideFloat.notifyAction(permissionGuideRequest, "1");
                        }
                    });
                    tipView.setTipText(tipText);
                    tipView.setVisibility(View.VISIBLE);
                    PermissionGuideFloat.guideShowing = true;
                    // Sets lastStatus to 0 with the current time while keeping the tap counts.
                    // Until a button is tapped, the next check uses the show-only interval.
                    PermissionGuideFloat.addExposureTime(permissionGuideRequest);
                    PermissionGuideFloat.popTipViews.put(PermissionGuideFloat.buildViewTag(permissionGuideRequest), new WeakReference(tipView));
                    // Saves the state at show time for the next showLbsGuide call to compare
                    // against.
                    PermissionGuideFloat.addShowInfoToSp(hasApp, hasServiceOpen);
                    PermissionGuideFloat.addShowBehavor(permissionGuideRequest, hasApp, hasServiceOpen);
                    PermissionGuideFloat.notifyResult(permissionGuideRequest, true, "");
                }
            });
            return;
        }
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "canPopTipViewShow false");
        guideShowing = false;
        notifyResult(request, false, "1008");
    }

    /**
     * Both location types map to one key per biz type, "<bizType>_LBS", so LBS and LBSSERVICE tips
     * share one fatigue record. An empty record allows the show. A throwable from parsing the
     * record or the config gives false.
     */
    private static boolean canPopTipViewShow(PermissionGuideRequest request) {
        SharedPreferences sharedPreferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("float_guide_lbs_fatigue_file", Context.MODE_PRIVATE);
        String key = request.permissionType.name();
        if (PermissionType.LBS == request.permissionType || PermissionType.LBSSERVICE == request.permissionType) {
            key = PermissionType.LBS.name();
        }
        key = request.bizType + "_" + key;
        String spStr = sharedPreferences.getString(key, "");
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "canPopTipViewShow,key=" + key + ",val=" + spStr);
        if (TextUtils.isEmpty(spStr)) {
            return true;
        }
        try {
            JSONObject jSONObject = new JSONObject(spStr);
            int lastStatus = jSONObject.optInt("lastStatus");
            long lastTime = jSONObject.optLong("lastTime");
            int cancelNum = jSONObject.optInt("cancelNum");
            int confirmNum = jSONObject.optInt("confirmNum");
            // The remote JSON may override three intervals, in days, and fractions are allowed.
            // Missing keys keep the defaults of 0, 30 and 15. Config that is not valid JSON throws
            // and the show is refused.
            String config = RemoteConfig.getConfigValue("ig_auth_guide_interval");
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "canPopTipViewShow,configValue=" + config);
            double setToZero = 0.0d;
            double setToThirty = 30.0d;
            double setToFifteen = 15.0d;
            if (!TextUtils.isEmpty(config)) {
                JSONObject jSONObject2 = new JSONObject(config);
                setToZero = jSONObject2.optDouble("onlyShowInterval", 0.0d);
                setToThirty = jSONObject2.optDouble("closeInterval", 30.0d);
                setToFifteen = jSONObject2.optDouble("enterInterval", 15.0d);
            }
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "canPopTipViewShow,lstatus=" + lastStatus + ",lastTime=" + lastTime + ",cancelNum=" + cancelNum + ",confirmNum=" + confirmNum + ",expoInt=" + setToZero + ",canInt=" + setToThirty + ",conInt=" + setToFifteen);
            long curTime = System.currentTimeMillis();
            // Intervals are configured in days
            if (lastStatus == 0) {
                // lastStatus 0, which is also what optInt gives when the key is absent, means the
                // last event was a show without a tap. The default interval of 0 allows any later
                // time. An interval of 0.5 would need more than 43,200,000 ms.
                return curTime - lastTime > ((long) (setToZero * 24.0d * 60.0d * 60.0d * 1000.0d));
            }
            // After a tap, the wait is the larger of cancelNum times closeInterval and confirmNum
            // times enterInterval, so it grows with every tap. With the defaults, 2 closes and 1
            // action give max(60, 15) = 60 days, which is 5,184,000,000 ms.
            return curTime - lastTime > ((long) (Math.max(((double) cancelNum) * setToThirty, ((double) confirmNum) * setToFifteen) * 24.0d * 60.0d * 60.0d * 1000.0d));
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "canPopTipViewShow,err=" + th);
            return false;
        }
    }

    /**
     * Both branches write the same two fields, but the second keeps any existing cancelNum and
     * confirmNum. A stored value that is not valid JSON throws, so nothing is written.
     */
    private static void addExposureTime(PermissionGuideRequest request) {
        SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("float_guide_lbs_fatigue_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String key = request.permissionType.name();
        if (PermissionType.LBS == request.permissionType || PermissionType.LBSSERVICE == request.permissionType) {
            key = PermissionType.LBS.name();
        }
        key = request.bizType + "_" + key;
        String spVal = sp.getString(key, "");
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "addExposureTime,spKey=" + key + ",val=" + spVal);
        try {
            JSONObject jSONObject;
            String newVal;
            if (TextUtils.isEmpty(spVal)) {
                jSONObject = new JSONObject();
                jSONObject.put("lastStatus", 0);
                jSONObject.put("lastTime", System.currentTimeMillis());
                newVal = jSONObject.toString();
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "addExposureTime,spValue=" + newVal);
                edit.putString(key, newVal);
                edit.apply();
                return;
            }
            jSONObject = new JSONObject(spVal);
            jSONObject.put("lastStatus", 0);
            jSONObject.put("lastTime", System.currentTimeMillis());
            newVal = jSONObject.toString();
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "addExposureTime,newSpValue=" + newVal);
            edit.putString(key, newVal);
            edit.apply();
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "addExposureTime,err=" + th);
        }
    }

    /**
     * A new record starts the matching counter at 1. An existing one adds 1 to optInt, which is 0
     * when absent. For example, {"lastStatus":0,"lastTime":t,"cancelNum":1} with flag 2 becomes
     * lastStatus 2, a new time, confirmNum 1 and an unchanged cancelNum 1.
     */
    private static void addCloseTime(PermissionGuideRequest request, int flag) {
        JSONObject jSONObject;
        String newVal;
        SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("float_guide_lbs_fatigue_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        String key = request.permissionType.name();
        if (PermissionType.LBS == request.permissionType || PermissionType.LBSSERVICE == request.permissionType) {
            key = PermissionType.LBS.name();
        }
        key = request.bizType + "_" + key;
        String spVal = sp.getString(key, "");
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "addCloseTime,spKey=" + key + ",val=" + spVal + ",flag=" + flag);
        try {
            if (TextUtils.isEmpty(spVal)) {
                jSONObject = new JSONObject();
                jSONObject.put("lastStatus", flag);
                jSONObject.put("lastTime", System.currentTimeMillis());
                if (flag == 1) {
                    jSONObject.put("cancelNum", 1);
                } else {
                    jSONObject.put("confirmNum", 1);
                }
                newVal = jSONObject.toString();
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "addCloseTime,newValue=" + newVal);
                edit.putString(key, newVal);
                edit.apply();
                return;
            }
            jSONObject = new JSONObject(spVal);
            jSONObject.put("lastStatus", flag);
            jSONObject.put("lastTime", System.currentTimeMillis());
            if (flag == 1) {
                jSONObject.put("cancelNum", jSONObject.optInt("cancelNum") + 1);
            } else {
                jSONObject.put("confirmNum", jSONObject.optInt("confirmNum") + 1);
            }
            newVal = jSONObject.toString();
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "addCloseTime,newSpValue=" + newVal);
            edit.putString(key, newVal);
            edit.apply();
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "addCloseTime,err=" + th);
        }
    }

    /**
     * Reuses a child of the frame layout that has the same tag, so repeated shows for one type,
     * biz and extra type update one view instead of stacking new ones. A new view gets the
     * request's layout params both on itself and when added. It must run on the main thread, which
     * both callers ensure by posting.
     */
    private static AUV2PopTipView getAUV2PopTipView(PermissionGuideRequest request) {
        String tagStr = buildViewTag(request);
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "getAUV2PopTipView,tagStr=" + tagStr);
        AUV2PopTipView tipView = (AUV2PopTipView) request.frameLayout.findViewWithTag(tagStr);
        if (tipView == null) {
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "getAUV2PopTipView, bizType=" + request.bizType + ",pType=" + request.permissionType.name() + ",tipView is null");
            tipView = new AUV2PopTipView(request.frameLayout.getContext());
            tipView.setTag(tagStr);
            tipView.syncParentLayoutParamsToChildren(request.layoutParams);
            request.frameLayout.addView(tipView, request.layoutParams);
            tipView.setTriangleVisible(View.VISIBLE);
        } else {
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "getAUV2PopTipView, bizType=" + request.bizType + ",pType=" + request.permissionType.name());
        }
        return tipView;
    }

    /**
     * For example, type LBS with bizType "x" and no extra type gives "LBS###x###default". A null
     * bizType is joined as the text "null". hideLbsViewIfPossible splits tags on "###" and relies
     * on this order.
     */
    private static String buildViewTag(PermissionGuideRequest request) {
        if (TextUtils.isEmpty(request.extraType)) {
            return request.permissionType.name() + "###" + request.bizType + "###default";
        }
        return request.permissionType.name() + "###" + request.bizType + "###" + request.extraType;
    }

    /**
     * Both location types share one action label; other types get an empty string.
     */
    private static String getActionText(PermissionType permissionType) {
        switch (permissionType) {
            case LBS:
            case LBSSERVICE:
                return getLbsActionText();
            default:
                return "";
        }
    }

    /**
     * LBS goes through getLbsText and LBSSERVICE uses getLbsTipText directly; other types get an
     * empty string.
     */
    private static String getTipText(PermissionType permissionType) {
        switch (permissionType) {
            case LBS:
                return getLbsText();
            case LBSSERVICE:
                return getLbsTipText();
            default:
                return "";
        }
    }

    /**
     * The built-in literal is returned only if the resource lookup throws.
     */
    private static String getLbsActionText() {
        String actionText = "去开启";
        try {
            actionText = ResUtil.getString2(PermissionResources.StringIds.location_float_guide_action_text);
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "getLBSActionText, text=" + actionText);
            return actionText;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "getLBSActionText, error=" + th);
            return actionText;
        }
    }

    /**
     * Same pattern as getLbsActionText: the resource string is preferred, with the literal kept if
     * the lookup throws.
     */
    private static String getLbsTipText() {
        String lbsTipText = "开启定位权限，为您提供丰富的本地生活服务";
        try {
            lbsTipText = ResUtil.getString2(PermissionResources.StringIds.location_float_guide_tip_text);
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "getLBSTipText, text=" + lbsTipText);
            return lbsTipText;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "getLBSTipText, error=" + th);
            return lbsTipText;
        }
    }

    /**
     * All three returns give getLbsTipText(); the permission and config values read here only feed
     * the log line.
     */
    private static String getLbsText() {
        boolean hasFine = PermissionChecker2.hasFineLocationPermission();
        boolean hasApp = PermissionChecker2.hasAppLocationPermission();
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "getLBSText, hasFine=" + hasFine + ",hasApp=" + hasApp);
        boolean enabled = GuideConfig.isGuideEnabled();
        if (!hasApp && !hasFine) {
            return getLbsTipText();
        }
        if (!enabled) {
            return getLbsTipText();
        }
        return getLbsTipText();
    }

    /**
     * LBS opens this app's details page and LBSSERVICE opens the system location settings; other
     * types do nothing.
     */
    private static void jumpToSettings(Context context, PermissionType permissionType) {
        switch (permissionType) {
            case LBS:
                jumpToAppSettings(context);
                return;
            case LBSSERVICE:
                jumpToLocationSettings(context);
                return;
            default:
                return;
        }
    }

    /**
     * The package-scheme URI selects this app's details page. FLAG_ACTIVITY_NEW_TASK allows
     * starting from a context that is not an activity.
     */
    private static void jumpToAppSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable th) {
            TraceLogger.e("PermissionGuideFloatShow", "fail go to system settings", th);
        }
    }

    /**
     * Started with the frame layout's context and no extra flags; failures such as a missing
     * settings activity are only logged.
     */
    private static void jumpToLocationSettings(Context context) {
        try {
            context.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "jumpToLBSServicePage,err=" + th);
        }
    }

    /**
     * Only location types are handled; the fall-through into the empty default does nothing.
     */
    public static void stopLbsGuide(PermissionGuideRequest request) {
        switch (request.permissionType) {
            case LBS:
            case LBSSERVICE:
                hideLbsTipView(request);
            default:
        }
    }

    /**
     * Looks the view up by the request's current tag, so permissionType and extraType must match
     * those used when the tip was shown. A request with LBS will not find an LBSSERVICE tip.
     * guideShowing is cleared only if the view was still visible, but the map entry is removed
     * either way.
     */
    private static void hideLbsTipView(PermissionGuideRequest request) {
        try {
            AUV2PopTipView tipView = (AUV2PopTipView) request.frameLayout.findViewWithTag(buildViewTag(request));
            if (tipView != null) {
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "stopLBSGuide,tipView not null");
                if (tipView.getVisibility() != View.GONE) {
                    tipView.setVisibility(View.GONE);
                    guideShowing = false;
                    LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "stopLBSGuide,tipView set gone");
                }
                popTipViews.remove(buildViewTag(request));
            } else {
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "stopLBSGuide,tipView null");
            }
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "stopLBSGuide, err=" + th);
        }
    }

    /**
     * The callback is optional. It runs on whichever thread reaches it: the main thread for a
     * shown tip, and usually the caller's thread for failure codes.
     */
    public static void notifyResult(PermissionGuideRequest request, boolean success, String errCode) {
        if (request.resultCallback != null) {
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "onResultCallBack,reason=" + errCode + ",flag=" + success);
            request.resultCallback.onPermissionResult(success, errCode);
        }
    }

    /**
     * actionType is "0" for the close button and "1" for the action button.
     */
    public static void notifyAction(PermissionGuideRequest request, String actionType) {
        if (request.actionCallback != null) {
            request.actionCallback.onPermissionAction(actionType);
        }
    }

    /**
     * Only an LBS argument triggers a sweep; LBSSERVICE and other types are logged and ignored.
     */
    public static void hideViewIfPossible(PermissionType permissionType) {
        if (permissionType != null && !TextUtils.isEmpty(permissionType.name())) {
            if (popTipViews.isEmpty()) {
                LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "hideViewIfPossible, view empty");
                return;
            }
            String type = permissionType.name();
            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "hideViewIfPossible,type=" + type);
            if (PermissionType.LBS.name().equals(type)) {
                hideLbsViewIfPossible();
            }
        }
    }

    /**
     * Does nothing unless app permission or the location service is on. Each tracked tip that is
     * still referenced and visible is then judged by its tag. A fine-permission tip is hidden when
     * its type is LBS and both app and fine permission are held. A plain LBS tip is hidden when
     * app permission is held, and an LBSSERVICE tip when the service is on. Entries whose views
     * are gone or collected stay in the map.
     */
    private static void hideLbsViewIfPossible() {
        boolean isApp = PermissionChecker2.hasAppLocationPermission();
        boolean isService = PermissionChecker2.isLocationServiceOpen();
        boolean isFine = PermissionChecker2.hasFineLocationPermission();
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "hideLBSViewIfPossible,app=" + isApp + ",service=" + isService + ",fine=" + isFine);
        if (isApp || isService) {
            try {
                Iterator<Map.Entry<String, WeakReference<AUV2PopTipView>>> iterator = popTipViews.entrySet().iterator();
                while (iterator.hasNext()) {
                    WeakReference<AUV2PopTipView> tipView = iterator.next().getValue();
                    if (tipView != null && tipView.get() != null) {
                        AUV2PopTipView popTipView = tipView.get();
                        if (popTipView.getVisibility() == View.VISIBLE) {
                            String tag = (String) popTipView.getTag();
                            LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "hideLBSViewIfPossible,tagStr=" + tag);
                            if (TextUtils.isEmpty(tag)) {
                                guideShowing = false;
                                popTipView.setVisibility(View.GONE);
                                // Removing through the iterator is what allows deleting entries
                                // during this loop without a ConcurrentModificationException.
                                iterator.remove();
                            } else {
                                String extraType;
                                // Tag format: permissionType###bizType###extraType
                                String type = tag.split("###")[0];
                                try {
                                    // A tag with fewer than three parts throws
                                    // ArrayIndexOutOfBoundsException here, which is caught and
                                    // treated as no extra type.
                                    extraType = tag.split("###")[2];
                                } catch (Throwable th) {
                                    LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "hideLBSViewIfPossible,err=" + th);
                                    extraType = "";
                                }
                                if ("finePermission".equalsIgnoreCase(extraType)) {
                                    if (PermissionType.LBS.name().equals(type) && isApp && isFine) {
                                        guideShowing = false;
                                        popTipView.setVisibility(View.GONE);
                                        iterator.remove();
                                    }
                                } else if (PermissionType.LBS.name().equals(type) && isApp) {
                                    guideShowing = false;
                                    popTipView.setVisibility(View.GONE);
                                    iterator.remove();
                                } else if (PermissionType.LBSSERVICE.name().equals(type) && isService) {
                                    guideShowing = false;
                                    popTipView.setVisibility(View.GONE);
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th2) {
                LoggerFactory.getTraceLogger().error("PermissionGuideFloatShow", "hideLBSViewIfPossible,err=" + th2);
            }
        }
    }

    /**
     * Written under the single key "LBS" whatever the biz type, so shows from different biz types
     * overwrite one shared record.
     */
    private static void addShowInfoToSp(boolean isApp, boolean isService) {
        SharedPreferences sharedPreferences = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("per_guide_last_show_info", Context.MODE_PRIVATE);
        String key = PermissionType.LBS.name();
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String info = (isApp ? "1" : "0") + "###" + (isService ? "1" : "0");
        edit.putString(key, info);
        LoggerFactory.getTraceLogger().info("PermissionGuideFloatShow", "addShowInfoToSp,key=" + key + ",val=" + info);
        edit.apply();
    }

    /**
     * Called from showLbsGuide after the record has been compared, so each record is used once.
     */
    private static void removeShowInfoFromSp() {
        SharedPreferences.Editor edit = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("per_guide_last_show_info", Context.MODE_PRIVATE).edit();
        edit.remove(PermissionType.LBS.name());
        edit.apply();
    }

    /**
     * An empty string means no tip has been shown since the last comparison.
     */
    private static String getLastShowInfo() {
        SharedPreferences sp = LauncherApplicationAgent.getInstance().getApplicationContext().getSharedPreferences("per_guide_last_show_info", Context.MODE_PRIVATE);
        return sp.getString(PermissionType.LBS.name(), "");
    }

    /**
     * Sends the previous and current states as "1" or "0" extra params, with the biz type and
     * permission type in the first two params. The four behaviour methods differ only in the third
     * param and the extra params.
     */
    private static void addChangeBehavor(PermissionGuideRequest request, boolean isApp, boolean isService, boolean isLastApp, boolean isLastService) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("WalletFrame");
        behavor.setSeedID("AuthGuide");
        behavor.setParam1(request.bizType);
        behavor.setParam2(request.permissionType.name());
        behavor.setParam3("change");
        behavor.addExtParam("app_per", isApp ? "1" : "0");
        behavor.addExtParam("ser_per", isService ? "1" : "0");
        behavor.addExtParam("app_per_last", isLastApp ? "1" : "0");
        behavor.addExtParam("ser_per_last", isLastService ? "1" : "0");
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("PermissionGuideFloatShow", "addChangeBehavor in");
    }

    private static void addShowBehavor(PermissionGuideRequest request, boolean isApp, boolean isService) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("WalletFrame");
        behavor.setSeedID("AuthGuide");
        behavor.setParam1(request.bizType);
        behavor.setParam2(request.permissionType.name());
        behavor.setParam3("show");
        behavor.addExtParam("app_per", isApp ? "1" : "0");
        behavor.addExtParam("ser_per", isService ? "1" : "0");
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("PermissionGuideFloatShow", "addShowBehavor in");
    }

    private static void addCloseBehavor(PermissionGuideRequest request, boolean isApp, boolean isService) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("WalletFrame");
        behavor.setSeedID("AuthGuide");
        behavor.setParam1(request.bizType);
        behavor.setParam2(request.permissionType.name());
        behavor.setParam3("close");
        behavor.addExtParam("app_per", isApp ? "1" : "0");
        behavor.addExtParam("ser_per", isService ? "1" : "0");
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("PermissionGuideFloatShow", "addCloseBehavor in");
    }

    private static void addActionBehavor(PermissionGuideRequest request, boolean isApp, boolean isService) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("WalletFrame");
        behavor.setSeedID("AuthGuide");
        behavor.setParam1(request.bizType);
        behavor.setParam2(request.permissionType.name());
        behavor.setParam3("action");
        behavor.addExtParam("app_per", isApp ? "1" : "0");
        behavor.addExtParam("ser_per", isService ? "1" : "0");
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("PermissionGuideFloatShow", "addActionBehavor in");
    }

    /**
     * Reads the static flag as it is now. A tip still waiting in the main queue does not count
     * until its runnable has run.
     */
    public static boolean isGuideShowing() {
        return guideShowing;
    }
}
