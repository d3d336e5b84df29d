package com.brinovia.bean;

import android.app.Activity;

/**
 * What a quick connect looks for and sends: the wanted module name (empty: any), an optional MAC
 * to connect instead of the found one, and the parameter data sent once the SPP link is up.
 */
public class QuickConnectionParam {

    private final Activity activity;
    private final String name;
    private final String mac;
    private final String data;

    public QuickConnectionParam(Activity activity, String name, String mac, String data) {
        this.activity = activity;
        this.name = name;
        this.mac = mac;
        this.data = data;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public String getData() {
        return data;
    }
}
