/*
 * Serves the provider's system-info request by handing the activity and bundle straight to
 * SystemInfoHelper and returning its JSON, which is null when collection fails.
 */
package com.alipay.mobile.aompdevice.systeminfo;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5AompdeviceProvider;

/**
 * description: 获取系统信息
 */
public class H5AompdeviceProviderImpl implements H5AompdeviceProvider{

    @Override
    public JSONObject getSystemInfo(Activity activity, Bundle params) {
        return SystemInfoHelper.getInstance().buildSystemInfo(activity, params);
    }

}
