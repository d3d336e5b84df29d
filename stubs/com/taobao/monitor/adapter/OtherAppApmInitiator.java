/* Stand-in for the page-performance monitor (APM) framework's start-up for an app (APM upload is a host not in this project). */
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

public class OtherAppApmInitiator {
    public void init(Application application, HashMap<String, Object> params) {
    }
}
