/*
 * Bundles the parameters of one app start: the source and target app ids, a start bundle, a scene
 * bundle and the launching activity. The static factory is the only way to build an instance, and
 * it fills defaults before the private constructor wraps the bundles. Each bundle is exposed
 * twice, once as a read-only view and once as a mutable one, and both views are backed by the same
 * object.
 */
package com.alipay.mobile.framework.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alipay.mobile.framework.collection.IImmutableBundle;
import com.alipay.mobile.framework.collection.IMutableBundle;
import com.alipay.mobile.framework.collection.MutableBundle;
import com.alipay.mobile.framework.collection.SynchronizedBundle;

import java.lang.ref.WeakReference;

public class StartAppParams {

    /**
     * A null targetAppId becomes "" and a null sceneParams becomes an empty Bundle, while
     * sourceAppId and startParams pass through unchanged.
     */
    public static StartAppParams from(String sourceAppId, String targetAppId, Bundle startParams,
                                      Bundle sceneParams, FragmentActivity startActivity) {

        return new StartAppParams(sourceAppId,
                targetAppId == null ? "" : targetAppId,
                startParams,
                sceneParams == null ? new Bundle(): sceneParams,
                startActivity);
    }

    private StartAppParams(String sourceAppId, String targetAppId, Bundle startParams,
                           Bundle sceneParams, FragmentActivity startActivity) {

        this.sourceAppId = sourceAppId;
        this.targetAppId = targetAppId;
        this.startParams = MutableBundle.from(startParams);
        this.sceneParams = SynchronizedBundle.from(
                sceneParams == null ? new Bundle() : sceneParams);
        // The activity is held weakly so this object does not keep it alive; a null activity
        // leaves the reference null, and getFragmentActivity then returns null.
        this.activityRef = (startActivity == null) ? null :
                new WeakReference<FragmentActivity>(startActivity);
    }

    public String getTargetAppId() {
        return this.targetAppId;
    }

    public String getSourceAppId() {
        return this.sourceAppId;
    }

    public FragmentActivity getFragmentActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public IImmutableBundle getStartParams() {
        return this.startParams;
    }

    public IImmutableBundle getSceneParams() {
        return this.sceneParams;
    }

    /**
     * Returns the same instance as getStartParams, so writes made here are visible through the
     * read-only view.
     */
    public IMutableBundle getMutableStartParams() {
        return this.startParams;
    }
    public IMutableBundle getMutableSceneParams() {
        return this.sceneParams;
    }

    private final String targetAppId;
    private final String sourceAppId;
    private final WeakReference<FragmentActivity> activityRef;
    private final IMutableBundle startParams;
    private final IMutableBundle sceneParams;

}
