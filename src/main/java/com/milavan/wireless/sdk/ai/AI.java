package com.milavan.wireless.sdk.ai;

import com.milavan.wireless.sdk.ai.common.AILog;

import java.util.Map;

/**
 * Entry of the AI kit; its tracker provider records the kit's events (to the log by default).
 */
public class AI {

    private static final AI INSTANCE = new AI();

    private TrackerProvider mTrackerProvider = new TrackerProvider() {
        @Override
        public void event(String name, Map<String, String> params) {
            AILog.d("AITracker", name + " " + params);
        }
    };

    public static AI getInstance() {
        return INSTANCE;
    }

    public TrackerProvider getTrackerProvider() {
        return mTrackerProvider;
    }

    /** Set by the app's "Ai" start-up task. */
    public void setTrackerProvider(TrackerProvider trackerProvider) {
        mTrackerProvider = trackerProvider;
    }

    /** Records a named event with its parameters. */
    public interface TrackerProvider {
        void event(String name, Map<String, String> params);
    }
}
