package com.ali.telescope.internal.plugins.anr.sharedpreferences;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

/**
 * Wraps a real Context. This class serves the following purpose:
 * <p>
 * 1. Proxies all methods to the wrapped context.
 * 2. Overrides getSharedPreferences and wraps the result
 * in our own version, SharedPreferenceWrapper.
 */
public class ContextImplProxy extends ContextWrapper {

    private final static String TAG = "ContextHook";
    private final Context real;

    public ContextImplProxy(Context real) {
        super(real);
        this.real = real;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Preferences come from the wrapped context, so only the returned object changes.
        SharedPreferences sp = super.getSharedPreferences(name, mode);
        return new SharedPreferenceWrapper(sp);
    }

    /**
     * Unwraps one more level when the wrapped context is itself a wrapper, returning its base
     * rather than the wrapped object.
     */
    @Override
    public Context getBaseContext() {
        return (real instanceof ContextWrapper)
                ? ((ContextWrapper) real).getBaseContext()
                : super.getBaseContext();
    }
}
