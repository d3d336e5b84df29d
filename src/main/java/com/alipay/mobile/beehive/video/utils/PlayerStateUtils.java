package com.alipay.mobile.beehive.video.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks one player's state (-1 idle, 1 inited, 2 playing, 3 paused, 4 stopped) and lets it change
 * only along the transition table; staying in the same state is not a change.
 */
public class PlayerStateUtils {
    private final Map<Integer, List<Integer>> stateTransitions = new HashMap<Integer, List<Integer>>();
    private volatile int state = -1;

    public PlayerStateUtils() {
        stateTransitions.put(-1, Arrays.asList(1, 2));
        stateTransitions.put(1, Arrays.asList(2, 3, 4, -1));
        stateTransitions.put(2, Arrays.asList(1, 3, 4, -1));
        stateTransitions.put(3, Arrays.asList(1, 2, 4, -1));
        stateTransitions.put(4, Arrays.asList(1, 2, -1));
    }

    public int getState() {
        return state;
    }

    /** Moves to newState when the table allows it; returns whether it did. */
    public synchronized boolean changeState(int newState) {
        List<Integer> allowed = stateTransitions.get(state);
        if (allowed == null || !allowed.contains(newState)) {
            return false;
        }
        state = newState;
        return true;
    }
}
