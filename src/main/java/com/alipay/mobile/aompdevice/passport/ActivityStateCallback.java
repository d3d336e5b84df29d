package com.alipay.mobile.aompdevice.passport;

import com.alipay.android.phone.mobilesdk.apm.resource.ActivityLifeCycleCallbacksAdapter;

/** Activity lifecycle callbacks that do nothing; a reader session overrides the states it watches. */
public abstract class ActivityStateCallback extends ActivityLifeCycleCallbacksAdapter {
}
