/*
 * Tracks a live pusher's lifecycle as integer codes and accepts a change only when the table built
 * in the constructor lists the new code as a target of the current one. state starts at 1000 and
 * is volatile so every reader sees the last accepted value. isLiveStarted reports whether that
 * value is 1003.
 */
package com.alipay.mobile.beehive.live.view;

import com.alipay.mobile.beehive.live.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStateUtils {

    /**
     * Key is the current state; value lists its allowed targets. For example, -1 can only go to
     * 1005, and 1005 only to 1001 or 1003.
     */
    private Map<Integer, List<Integer>> stateTransitions = new HashMap<>();
    private volatile int state = 1000;

    public boolean isLiveStarted() {
        return state == 1003;
    }

    public LiveStateUtils() {
        // allowed target states for each current state
        List<Integer> states = new ArrayList<>();
        states.add(1001);
        states.add(1006);
        states.add(-1);
        states.add(1005);
        stateTransitions.put(1000, states);

        states = new ArrayList<>();
        states.add(1002);
        states.add(1006);
        states.add(-1);
        states.add(1005);
        stateTransitions.put(1001, states);

        states = new ArrayList<>();
        states.add(1003);
        states.add(1004);
        states.add(1001);
        states.add(-1);
        states.add(1005);
        stateTransitions.put(1002, states);

        states = new ArrayList<>();
        states.add(1004);
        states.add(1001);
        states.add(-1);
        states.add(1005);
        stateTransitions.put(1003, states);

        states = new ArrayList<>();
        states.add(1003);
        states.add(1001);
        states.add(-1);
        states.add(1005);
        stateTransitions.put(1004, states);

        states = new ArrayList<>();
        states.add(1005);
        states.add(-1);
        stateTransitions.put(1006, states);

        states = new ArrayList<>();
        states.add(1005);
        stateTransitions.put(-1, states);

        states = new ArrayList<>();
        states.add(1001);
        states.add(1003);
        stateTransitions.put(1005, states);
    }

    /**
     * Returns false and leaves state unchanged when the new state equals the old one, the old one
     * has no entry, or its list lacks the new one. From 1000, switchState(1002) fails, while
     * switchState(1001) succeeds and sets state to 1001.
     */
    public boolean switchState(int newState) {
        int oldState = state;
        LogUtils.debug("LiveStateUtils", "switchState, oldState=" + LivePusherState.getStateName(oldState)
                + ", newState=" + LivePusherState.getStateName(newState));
        if(oldState == newState) {
            LogUtils.error("LiveStateUtils", "switchState, switch failed for state not changed");
            return false;
        }
        if(!stateTransitions.containsKey(oldState)) {
            LogUtils.error("LiveStateUtils", "switchState, switch failed for no state in status-map");
            return false;
        }
        List<Integer> states = stateTransitions.get(oldState);

        // A null list is treated like a list without the target.
        if(states == null || !states.contains(newState)) {
            LogUtils.error("LiveStateUtils", "switchState, switch failed for default");
            return false;
        } else {
            state = newState;
            return true;
        }
    }

}
