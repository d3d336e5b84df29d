package com.milavan.domain;

import android.util.Log;

import com.milavan.wireless.common.service.Action;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the registered domains by name and hands each app event on to all of them, in
 * registration order. A domain that throws is logged and the others still run.
 */
public class DomainManager {
    private static final String TAG = "DomainManager";
    private static final DomainManager INSTANCE = new DomainManager();

    private final Map<String, IBgxDomain> domains = new LinkedHashMap<>();

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    private DomainManager() {
    }

    /** A domain registered again under the same name replaces the earlier one. */
    public synchronized void registerDomain(IBgxDomain domain) {
        if (domain != null) {
            domains.put(domain.getName(), domain);
        }
    }

    private synchronized List<IBgxDomain> all() {
        return new ArrayList<>(domains.values());
    }

    public void invokeOnAppCreated() {
        for (IBgxDomain d : all()) {
            try {
                d.onAppCreated();
            } catch (Exception e) {
                Log.e(TAG, d.getName() + " onAppCreated", e);
            }
        }
    }

    public void loadDomainComponents() {
        for (IBgxDomain d : all()) {
            try {
                d.onInitComponents();
            } catch (Exception e) {
                Log.e(TAG, d.getName() + " onInitComponents", e);
            }
        }
    }

    /** After a login each domain sets up its account. */
    public void invokeAfterLogin() {
        for (final IBgxDomain d : all()) {
            try {
                d.initAccountAsync(new Action<Boolean>() {
                    @Override
                    public void onAction(Boolean result) {
                        Log.v(TAG, d.getName() + " account ready: " + result);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        Log.e(TAG, d.getName() + " account failed: " + code + " " + message);
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, d.getName() + " initAccountAsync", e);
            }
        }
    }

    public void logout() {
        for (IBgxDomain d : all()) {
            try {
                d.onLogout();
            } catch (Exception e) {
                Log.e(TAG, d.getName() + " onLogout", e);
            }
        }
    }
}
