package com.alipay.mobile.shortcut;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * Entry of home-screen shortcuts built with the "alipaylite://platformapi/startapp?appId=" scheme:
 * starts the named app with the link's other parameters and the intent's extras, then closes.
 */
public class SchemeStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null && data.isHierarchical()) {
            Bundle params = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            for (String key : data.getQueryParameterNames()) {
                params.putString(key, data.getQueryParameter(key));
            }
            LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .startApp(null, data.getQueryParameter("appId"), params);
        }
        finish();
    }
}
