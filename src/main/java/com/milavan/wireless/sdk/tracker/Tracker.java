package com.milavan.wireless.sdk.tracker;

import com.milavan.wireless.sdk.tracker.node.Node;
import com.milavan.wireless.sdk.tracker.node.NodeClick;
import com.milavan.wireless.sdk.tracker.node.NodeEvent;
import com.milavan.wireless.sdk.tracker.node.NodePage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends page, click and custom-event hits to the app's analytics tracker, each with the global
 * parameters and its own (its own win).
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    private TrackConfig config;
    private IGlobalParams globalParams;

    public static void init(TrackConfig trackConfig) {
        INSTANCE.config = trackConfig;
    }

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void updateGlobalParams(IGlobalParams globalParams) {
        this.globalParams = globalParams;
    }

    public void pageAppear(NodePage node) {
        if (node == null || node.getActivity() == null) {
            return;
        }
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.pageAppear(node.getActivity(), node.getPage());
        tracker.updatePageProperties(node.getActivity(), params(node));
    }

    public void pageDisAppear(NodePage node) {
        if (node == null || node.getActivity() == null) {
            return;
        }
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(node.getActivity());
    }

    public void click(NodeClick node) {
        if (node == null) {
            return;
        }
        UTHitBuilders.UTControlHitBuilder hit = new UTHitBuilders.UTControlHitBuilder(node.getEventName());
        hit.setProperties(params(node));
        UTAnalytics.getInstance().getDefaultTracker().send(hit.build());
    }

    public void event(NodeEvent node) {
        if (node == null) {
            return;
        }
        UTHitBuilders.UTCustomHitBuilder hit = new UTHitBuilders.UTCustomHitBuilder(node.getEventName());
        hit.setProperties(params(node));
        UTAnalytics.getInstance().getDefaultTracker().send(hit.build());
    }

    private Map<String, String> params(Node node) {
        Map<String, String> all = new HashMap<>();
        Map<String, String> global = globalParams == null ? null : globalParams.getGlobalParams();
        if (global != null) {
            all.putAll(global);
        }
        all.putAll(node.getParams());
        return all;
    }
}
