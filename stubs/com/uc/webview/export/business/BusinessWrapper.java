package com.uc.webview.export.business;

import com.uc.webview.export.utility.SetupTask;

/** Stand-in for the third-party web kernel's business set-up entry: a new set-up task with the first option. */
public class BusinessWrapper {
    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }
}
