package com.ali.telescope.internal.plugins.anr.sharedpreferences;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.ali.telescope.internal.plugins.anr.FieldUtils;

import java.lang.reflect.Field;

/**
 * Puts a ContextImplProxy between the application and its base context, so every
 * getSharedPreferences of the application goes through SharedPreferenceWrapper.
 */
public class SPHook {
    private static final String TAG = "SPHook";

    public void startHook(Application application) {
        if (application == null) {
            return;
        }
        try {
            Field base = ContextWrapper.class.getDeclaredField("mBase");
            Context real = FieldUtils.getObjectFromField(application, base);
            if (real == null || real instanceof ContextImplProxy) {
                return;
            }
            FieldUtils.setFieldToObject(application, base, real, new ContextImplProxy(real));
        } catch (Exception e) {
            Log.e(TAG, "hook failed", e);
        }
    }
}
