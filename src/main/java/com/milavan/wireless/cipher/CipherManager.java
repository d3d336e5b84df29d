/*
 * Lazily creates a process-wide singleton that keeps the Context from its first getInstance call.
 * It hands out one DynReinforceService per process, cached in a static map under the IReinforce
 * interface's canonical name.
 */
package com.milavan.wireless.cipher;

import android.content.Context;

import com.milavan.wireless.cipher.crypt.DynReinforceService;
import com.milavan.wireless.cipher.crypt.IReinforce;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CipherManager {

    private static CipherManager cipherManager;
    private static Context mContext;

    /**
     * 线程安全的map
     */
    private final static Map<String, Object> mKeyServiceCache = new ConcurrentHashMap<String, Object>();

    private CipherManager() {
    }

    /**
     * Contexts passed on later calls are ignored; only the first one reaches the service.
     */
    public static synchronized CipherManager getInstance(Context context) {
        if (null == cipherManager) {
            cipherManager = new CipherManager();
            mContext = context;
        }
        return cipherManager;
    }

    public IReinforce getDynReinforceService() {
        String key = IReinforce.class.getCanonicalName();
        IReinforce dynReinforce;
        if (mKeyServiceCache.containsKey(key)) {
            dynReinforce = (IReinforce) mKeyServiceCache.get(key);
        } else {
            dynReinforce = new DynReinforceService(mContext);
            mKeyServiceCache.put(key, dynReinforce);
        }
        return dynReinforce;
    }

}
