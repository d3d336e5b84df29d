/*
 * Relays page activity results to each LifeCyclePoint held by CNHBridEngineerInner. While walking
 * the list, it prunes weak references whose listener has already been collected.
 */
package com.milavan.hybridenginesdk;

import android.content.Intent;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public class CNInsidePageLifeCycleExtension implements ActivityResultPoint {

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator<WeakReference<LifeCyclePoint>> iterator = CNHBridEngineerInner.getInstance().getLifeCyclePoint().iterator();
        while (iterator.hasNext()) {
            WeakReference<LifeCyclePoint> next = iterator.next();
            // Cleared references are removed through the iterator, so the walk stays valid and the
            // shared list sheds them.
            if (next.get() == null) {
                iterator.remove();
            } else {
                next.get().onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
