/*
 * Supplies the framework's default fragment manager with NebulaFragment instances and the
 * activity's support FragmentManager. The FragmentManager is captured once in the constructor, and
 * getInnerManager returns it.
 */
package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.alibaba.ariver.app.activity.DefaultFragmentManager;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;

public class NebulaFragmentManager extends DefaultFragmentManager {
    private FragmentManager fragmentManager;

    public NebulaFragmentManager(App app, int containerId, FragmentActivity activity) {
        super(app, containerId, activity);
        fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public FragmentManager getInnerManager() {
        return fragmentManager;
    }

    @Override
    public RVFragment createFragment() {
        // A new fragment is created on each call; none is cached or reused.
        return new NebulaFragment();
    }
}
