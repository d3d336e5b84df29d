package com.milavan.hunter.strategy.impl;

import com.milavan.hunter.strategy.base.IStrategy;
import com.milavan.hunter.strategy.base.SItem;

import java.util.Map;

/** Drops hits in which a named field has one of the listed values (rules keyed by field name). */
public class FilterSome implements IStrategy {
    private final Map<String, SItem> rules;

    public FilterSome(Map<String, SItem> rules) {
        this.rules = rules;
    }

    @Override
    public boolean filter(Map<String, String> hit) {
        if (rules == null || hit == null) {
            return false;
        }
        for (Map.Entry<String, SItem> rule : rules.entrySet()) {
            if (rule.getValue().applies(hit.get(rule.getKey()), hit)) {
                return true;
            }
        }
        return false;
    }
}
