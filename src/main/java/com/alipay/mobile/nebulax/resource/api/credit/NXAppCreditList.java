package com.alipay.mobile.nebulax.resource.api.credit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's app credit (score) lists, one per download strategy, as the score server sends them.
 * No score server is reached from this build, so the lists stay empty until one fills them.
 */
public class NXAppCreditList {
    private static final NXAppCreditList INSTANCE = new NXAppCreditList();
    private final Map<Integer, List<String>> appsByStrategy = new HashMap<>();

    public static NXAppCreditList getInstance() {
        return INSTANCE;
    }

    /** App ids of the strategy; never null. */
    public synchronized List<String> getAppListWithStrategy(int strategy) {
        List<String> apps = appsByStrategy.get(strategy);
        return apps == null ? new ArrayList<String>() : new ArrayList<>(apps);
    }

    public synchronized void clearAppScoreInfo() {
        appsByStrategy.clear();
    }

    public void checkPreInstallApp() {
    }

    /** Asks the score server again (forced or when stale), then runs the callback if any. */
    public void updateAppScoreInfo(boolean force, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
