package com.milavan.wireless.im.ui.support;

import android.content.Context;
import android.util.Log;

import com.milavan.wireless.adapter.AdapterManager;

import java.util.Map;

/**
 * Registers the host's implementation of an adapter interface that the IM screens look up.
 */
public class ModuleRegister {

    private static final String TAG = ModuleRegister.class.getSimpleName();

    /**
     * Creates the implementation with its no-argument constructor and registers it; false when it
     * cannot be created.
     */
    public static <T> boolean register(Context context, Class<T> adapterInterface, Class<? extends T> implementation,
                                       Map<String, Object> params) {
        try {
            T adapter = implementation.newInstance();
            AdapterManager.getInstance().register(adapterInterface, adapter);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to register " + implementation, e);
            return false;
        }
    }
}
