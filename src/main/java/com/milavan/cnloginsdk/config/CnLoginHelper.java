/*
 * Collects login callbacks from callers waiting on one login and settles them all at once with
 * either a token or an error. A lock guards the shared list, and the list is emptied after each
 * settlement.
 */
package com.milavan.cnloginsdk.config;

import com.milavan.cnloginsdk.network.callback.CnLoginCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CnLoginHelper {

    /**
     * Lazily created with double-checked locking. The field is not volatile.
     */
    private static CnLoginHelper _singleton;

    private List<CnLoginCallback<String>> loginCallbackList = new ArrayList<>();

    private Lock lock = new ReentrantLock();

    private CnLoginHelper() {

    }

    public static CnLoginHelper getInstance() {
        if (_singleton == null) {
            synchronized (CnLoginHelper.class) {
                if (_singleton == null)
                    _singleton = new CnLoginHelper();
            }
        }
        return _singleton;
    }

    public void addLoginCallBacks(CnLoginCallback<String> b) {

        lock.lock();
        // Null callbacks are dropped, so the list never holds null.
        if (b != null)
            loginCallbackList.add(b);
        lock.unlock();
    }

    public int sizeOfCallbacks() {
        lock.lock();
        int size = loginCallbackList.size();
        lock.unlock();
        return size;
    }

    /**
     * All waiting callbacks run on the calling thread while the lock is held. A null or empty
     * token counts as failure for every callback, and then the list is cleared.
     */
    public void completeAllCallback(String token, int errorCode, String errorMsg) {
        lock.lock();
        int size = loginCallbackList.size();
        for (int i = 0; i < size; i++) {
            CnLoginCallback<String> cb = loginCallbackList.get(i);
            if (token == null || token.length() <= 0)
                cb.onFailure(errorCode, errorMsg);
            else cb.onSuccess(token);
        }
        loginCallbackList.clear();
        lock.unlock();
    }

    public void clearLoginCallback() {
        lock.lock();
        loginCallbackList.clear();
        lock.unlock();
    }
}
