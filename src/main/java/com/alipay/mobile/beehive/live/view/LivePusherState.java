package com.alipay.mobile.beehive.live.view;

/**
 * Readable names of the pusher states that LiveStateUtils switches between, for its logs.
 */
public class LivePusherState {
    public static String getStateName(int state) {
        switch (state) {
            case 1000:
                return "INIT(1000)";
            case 1003:
                return "STARTED(1003)";
            default:
                return "STATE(" + state + ")";
        }
    }
}
