package com.milavan.hunter.strategy.base;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Several strategies together: a hit is dropped when any of them drops it. */
public class MutiStrategy implements IStrategy {
    private final List<IStrategy> strategies = new CopyOnWriteArrayList<>();

    public void addStrategy(IStrategy strategy) {
        if (strategy != null) {
            strategies.add(strategy);
        }
    }

    public void revmoveStrategy(IStrategy strategy) {
        strategies.remove(strategy);
    }

    @Override
    public boolean filter(Map<String, String> hit) {
        for (IStrategy strategy : strategies) {
            if (strategy.filter(hit)) {
                return true;
            }
        }
        return false;
    }
}
