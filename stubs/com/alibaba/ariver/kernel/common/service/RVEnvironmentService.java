package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.lang.ref.WeakReference;

/** Stand-in for the mini-app kernel's environment service contract; the container host supplies it. */
public interface RVEnvironmentService extends Proxiable {
    WeakReference<Activity> getTopActivity();
}
