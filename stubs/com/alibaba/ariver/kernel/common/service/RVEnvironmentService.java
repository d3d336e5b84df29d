package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.lang.ref.WeakReference;

/** Stand-in for the mini-app kernel's environment service contract; the container host supplies it. */
public interface RVEnvironmentService extends Proxiable {
    WeakReference<Activity> getTopActivity();

    String defaultPlatform();

    String getAppGroup();

    String getAppName();

    String getAppRegion();

    String getAppCurrency();

    Application getApplicationContext();

    int getLpid();

    boolean isBackgroundRunning();

    Resources getResources(String packageName);

    void openUrl(String url);

    String extractAppIdFromUrl(String url);

    String getProductVersion();

    String getProductId();

    String convertPlatform(String platform);

    String getAppExternalStoragePath();

    int getAppLayoutDirection();

    String getAppLanguage();
}
