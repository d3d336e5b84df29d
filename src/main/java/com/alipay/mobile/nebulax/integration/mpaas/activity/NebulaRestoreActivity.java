/*
 * onCreate sets up the proxy, reads appId and startParams from the intent, and asks the micro
 * application context to start that app with this activity as the start context. Nothing else is
 * drawn, and onStop finishes the activity.
 */
package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

/**
 * Restarts the app given by the intent's appId and start params, and finishes once stopped.
 */
public class NebulaRestoreActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        RVInitializer.setupProxy(this);

        Intent intent = getIntent();
        // Setting the class loader lets the startParams bundle unparcel classes from this module.
        intent.setExtrasClassLoader(NebulaRestoreActivity.class.getClassLoader());

        String appId = intent.getStringExtra("appId");
        Bundle params = intent.getBundleExtra("startParams");

        RVLogger.d(TAG, "onCreate restore appId: " + appId);

        // With an empty or missing appId nothing is started, but the activity still finishes on
        // stop.
        if (!TextUtils.isEmpty(appId)) {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            context.setStartActivityContext(this);

            if (null == params) {
                params = new Bundle();
            } else {
                // The "nebulaStartflag" from the earlier launch is dropped from reused params, and
                // animations are forced off for the restart.
                params.remove("nebulaStartflag");
            }
            params.putBoolean("closeAllActivityAnimation", true);

            context.startApp(null, appId, params);
        }

    }

    @Override protected void onStop() {
        super.onStop();
        // Finishing in onStop removes this activity as soon as the started app covers it.
        finish();
    }

    private static final String TAG = "NebulaX.AriverInt:NebulaRestoreActivity";
}
