/*
 * Forwards activity results from mini-app pages to the LifeCyclePoint held in MiniConfig. The
 * LifeCyclePoint is held only through a weak reference, so once it is collected, results are
 * dropped. onInitialized and onFinalized only print a log line.
 */
package com.milavan.minisdk.extension;

import android.content.Intent;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.milavan.minisdk.LifeCyclePoint;
import com.milavan.minisdk.MiniConfig;

import java.lang.ref.WeakReference;

public class CNInsidePageLifeCycleExtension implements ActivityResultPoint {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("==============================CNInsidePageLifeCycleExtension onInitialized");
        // Either the reference or its target may be null; in both cases the result is discarded
        // without error.
        WeakReference<LifeCyclePoint> lifeCyclePointWeakReference = MiniConfig.getInstance().getLifeCyclePoint();
        if (lifeCyclePointWeakReference != null) {
            LifeCyclePoint lifeCyclePoint = lifeCyclePointWeakReference.get();
            if (lifeCyclePoint != null) {
                lifeCyclePoint.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onInitialized() {
        System.out.println("==============================CNInsidePageLifeCycleExtension onInitialized");
    }

    @Override
    public void onFinalized() {
        System.out.println("==============================CNInsidePageLifeCycleExtension onFinalized");
    }
}
