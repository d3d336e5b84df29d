package com.alipay.mobile.nebula.provider;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the H5 container's provider slot through which pages get the device's system info.
 */
public interface H5AompdeviceProvider {
    JSONObject getSystemInfo(Activity activity, Bundle params);
}
