package com.alibaba.poplayer.layermanager;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests of one layer level waiting to be shown; poll takes the one with the highest priority
 * (the earliest of equal ones).
 */
class WaittingList {
    private final List<PopRequest> requests = new ArrayList<>();

    void add(PopRequest request) {
        if (request != null && !requests.contains(request)) {
            requests.add(request);
        }
    }

    void remove(List<PopRequest> toRemove) {
        requests.removeAll(toRemove);
    }

    PopRequest poll() {
        PopRequest best = null;
        for (PopRequest r : requests) {
            if (best == null || r.getPopParam().priority > best.getPopParam().priority) {
                best = r;
            }
        }
        if (best != null) {
            requests.remove(best);
            best.setStatus(PopRequest.Status.WAITTING);
        }
        return best;
    }
}
