package com.alipay.mobile.nebulax.integration.base.view;

import android.support.v4.app.FragmentActivity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulax.integration.mpaas.main.NXShadowApplication;

/** Stand-in for the container integration's base activity of app screens: a fragment activity with the shadow micro application that stands for the app in the framework. */
public class NebulaBaseActivity extends FragmentActivity {
    protected final NXShadowApplication mApp = new NXShadowApplication();

    /** Whether the system brings the activity back after its process died: the framework of this run has started no app yet. */
    protected boolean isRestore() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp() == null;
    }
}
