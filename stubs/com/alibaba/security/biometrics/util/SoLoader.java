// Stand-in for the biometrics SDK's native-library loader: loads a library by name and answers
// whether it could (the face SDK's native libraries are not shipped here, so it answers false).
package com.alibaba.security.biometrics.util;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class SoLoader {
    private static SoLoader sInstance;
    private final Set<String> loaded = new HashSet<>();

    private SoLoader() {
    }

    public static synchronized SoLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SoLoader();
        }
        return sInstance;
    }

    public synchronized boolean loadSo(String name) {
        if (loaded.contains(name)) {
            return true;
        }
        try {
            System.loadLibrary(name);
            loaded.add(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
