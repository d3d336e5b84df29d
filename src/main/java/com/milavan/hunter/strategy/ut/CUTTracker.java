package com.milavan.hunter.strategy.ut;

import com.milavan.hunter.strategy.Hooks;
import com.milavan.hunter.strategy.base.IStrategy;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

/** The analytics tracker with the hunter strategies in front: filtered hits are dropped, common fields added. */
public class CUTTracker extends UTTracker {
    private final IStrategy strategy;
    private final Hooks.ICommonGet commonGet;

    public CUTTracker(IStrategy strategy, Hooks.ICommonGet commonGet) {
        this.strategy = strategy;
        this.commonGet = commonGet;
    }

    @Override
    public void send(Map<String, String> hit) {
        if (hit == null || (strategy != null && strategy.filter(hit))) {
            return;
        }
        Map<String, String> common = commonGet == null ? null : commonGet.get();
        if (common != null && !common.isEmpty()) {
            Map<String, String> merged = new HashMap<>(hit);
            merged.putAll(common);
            hit = merged;
        }
        super.send(hit);
    }
}
