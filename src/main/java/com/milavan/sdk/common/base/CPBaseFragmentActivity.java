package com.milavan.sdk.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.milavan.sdk.CourierSDK;

/**
 * Base of the SDK's plain screens: like ToolbarActivity it enters the SDK's activity stack while
 * it lives, so closing all SDK screens reaches it too.
 */
public class CPBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourierSDK.instance().activityPush(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourierSDK.instance().activityPop(this);
    }
}
