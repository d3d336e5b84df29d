package com.milavan.hunter.strategy.impl;

import com.milavan.hunter.strategy.base.IStrategy;
import com.milavan.hunter.strategy.base.SItem;

import java.util.Map;

/** Drops hits whose arg1 is blacklisted for their event id (rules keyed by event id). */
public class ARG1Blacklist implements IStrategy {
    private final Map<String, SItem> rules;

    public ARG1Blacklist(Map<String, SItem> rules) {
        this.rules = rules;
    }

    @Override
    public boolean filter(Map<String, String> hit) {
        if (rules == null || hit == null) {
            return false;
        }
        SItem item = rules.get(hit.get("_field_event_id"));
        return item != null && item.applies(hit.get("_field_arg1"), hit);
    }
}
