package com.alipay.mobile.antui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Stand-in for the AntUI view helpers: the Activity a context belongs to, unwrapping context wrappers. */
public class ViewUtils {
    public static Activity getActivityByContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
