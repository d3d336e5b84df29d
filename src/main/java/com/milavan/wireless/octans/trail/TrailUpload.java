package com.milavan.wireless.octans.trail;

import java.util.ArrayList;
import java.util.List;

/**
 * Upload side of the trail library: keeps the business types whose trails this app sends.
 */
public class TrailUpload {
    private static final TrailUpload INSTANCE = new TrailUpload();

    private final List<String> bizTypes = new ArrayList<>();

    public static TrailUpload getInstance() {
        return INSTANCE;
    }

    public synchronized void init(List<String> bizTypes) {
        this.bizTypes.clear();
        if (bizTypes != null) {
            this.bizTypes.addAll(bizTypes);
        }
    }
}
