package com.alibaba.ariver.resource.runtime;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the mini-app container's runtime version check. An app names in its launch params
 * the lowest runtime version it needs (key getRuntimeRequired()) and may bound the runtime
 * versions it supports (getRuntimeSupportMin()/Max()); the subclass says which runtime app and
 * version is present. Reason "1": no runtime version or it does not match.
 */
public abstract class RuntimeVersionChecker {
    private final String runtimeAppId;

    protected RuntimeVersionChecker(String runtimeAppId) {
        this.runtimeAppId = runtimeAppId;
    }

    public String getRuntimeAppId() {
        return runtimeAppId;
    }

    protected abstract String getRuntimeVersion();

    public abstract String getRuntimeRequired();

    public abstract String getRuntimeSupportMin();

    public abstract String getRuntimeSupportMax();

    protected String getTag() {
        return "RuntimeVersionChecker";
    }

    public RuntimeCheckResult checkRuntimeVersion(AppModel appModel, Bundle extras) {
        JSONObject launchParams = appModel == null || appModel.getContainerInfo() == null ? null
                : appModel.getContainerInfo().getLaunchParams();
        String required = JSONUtils.getString(launchParams, getRuntimeRequired(), null);
        if (TextUtils.isEmpty(required)) {
            return new RuntimeCheckResult(true, false, null);
        }
        String version = getRuntimeVersion();
        if (TextUtils.isEmpty(version)) {
            return new RuntimeCheckResult(false, true, "1");
        }
        RuntimeCheckResult result = checkRuntimeMatched(runtimeAppId, version, required);
        if (!result.isEnabled()) {
            return result;
        }
        String min = JSONUtils.getString(launchParams, getRuntimeSupportMin(), null);
        String max = JSONUtils.getString(launchParams, getRuntimeSupportMax(), null);
        if ((!TextUtils.isEmpty(min) && RVResourceUtils.compareVersion(version, min) < 0)
                || (!TextUtils.isEmpty(max) && RVResourceUtils.compareVersion(version, max) > 0)) {
            RVLogger.d(getTag(), runtimeAppId + " " + version + " outside " + min + " - " + max);
            return new RuntimeCheckResult(false, true, "1");
        }
        return result;
    }

    /** The runtime version must be at least the required one. */
    protected RuntimeCheckResult checkRuntimeMatched(String appId, String version, String required) {
        boolean matched = RVResourceUtils.compareVersion(version, required) >= 0;
        RVLogger.d(getTag(), appId + " runtime " + version + " required " + required + " matched " + matched);
        return matched ? new RuntimeCheckResult(true, false, null) : new RuntimeCheckResult(false, true, "1");
    }
}
