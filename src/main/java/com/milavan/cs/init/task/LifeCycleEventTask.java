/*
 * Registers one set of activity lifecycle callbacks on the application held by the shared
 * "ConfigService", so every activity created, resumed or destroyed afterward passes through it.
 * Creation sends a tracking hit and, for the login screen, also marks a manual login. Resume sends
 * a user who is not logged in back to WelcomeActivity unless WelcomeActivity.isInit is already
 * true; otherwise it passes the activity to PermissionChecker. Destroy also passes the activity to
 * PermissionChecker. Nothing is registered when the config service is absent, so this task depends
 * on that service already being in ServiceContainer.
 */
package com.milavan.cs.init.task;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.Performance;
import com.milavan.android.log.CNLog;
import com.milavan.base.service.BgxConfigService;
import com.milavan.cs.home.BgxNotifyClickActivity;
import com.milavan.cs.home.WelcomeActivity;
import com.milavan.cs.home.dx.util.HomeConstUtil;
import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.permission.PermissionChecker;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.media.SinentHelper;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.task.CNTask;

import java.util.HashMap;
import java.util.Map;

public class LifeCycleEventTask extends CNTask {

    public LifeCycleEventTask(String tag, boolean isMainThread) {
        super(tag, isMainThread);
    }

    @Override
    public void doTask() {

        BgxConfigService config = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
        // Without the config service there is no Application to register on, so the task returns
        // without any effect.
        if (config == null) {
            return;
        }

        config.application
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // The login screen is the only activity that gets the login marker, the
                        // performance hook and the statistics hit before the common steps below.
                        if (activity != null && activity instanceof UserLoginActivity) {
                            HomeConstUtil.setLoginUtAction("welcome_login_manual");
                            Performance.getInstance().onLoginUI();
                            CNStatisticHelper.customHit("UserLoginActivity", "login");
                        }
                        PermissionChecker.activityCreate(activity, null);
                        Map<String, Object> data = new HashMap<>();
                        // The tracked event carries the activity's class name and "1" or "0" for
                        // saved state, e.g. a non-null savedInstanceState gives bundle "1".
                        data.put("name", activity.getLocalClassName());
                        data.put("bundle", savedInstanceState != null ? "1" : "0");
                        HunterTrack.getInstance().hit("activity-create", null, data, new FlexPlan[]{FlexPlan.SLS, FlexPlan.UT});
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        try {
                            //不处理BgxNotifyClickActivity的情况
                            if (activity != null && activity instanceof BgxNotifyClickActivity) {
                                return;
                            }
                            // The redirect needs both conditions: no login and WelcomeActivity not
                            // yet initialized; a logged-in user, or an initialized welcome screen,
                            // goes to the permission branch instead.
                            if (!CourierSDK.instance().accountService().isLogin() && !WelcomeActivity.isInit) {
                                Intent intent = new Intent(activity, WelcomeActivity.class);
                                // NEW_TASK together with CLEAR_TASK discards the existing back
                                // stack, so once the current activity finishes the user cannot go
                                // back past the welcome screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                if (activity != null) {
                                    activity.startActivity(intent);
                                    activity.finish();
                                }
                            } else {
                                PermissionChecker.activityResume(activity, null);
                            }
                            // The voice check runs on every resume that reaches this point,
                            // whether or not a redirect was started.
                            SinentHelper.checkVoiceSinent(activity);

                        } catch (Exception e) {
                            // Any exception in the resume path is logged here and not rethrown, so
                            // a failure cannot escape the lifecycle callback.
                            CNLog.e("CsApp", "start WelcomeActivity error");
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        PermissionChecker.activityDestory(activity, null);
                    }
                });
    }

}
