/*
 * Keeps one shared registry of group configurations and of which business codes belong to each
 * group, in two maps created with the singleton. Callers read and change the live maps through the
 * getters, and add members through addBizToGroup, which keeps each group's list free of
 * duplicates.
 */
package com.alipay.mobile.common.logging.strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Business authority list management
 *
 */
public class BizGroupManager {

    private static BizGroupManager instance;
    // Config entities
    private Map<String, BizGroupConfig> bizGroupConfigs = new HashMap<String, BizGroupConfig>();
    // Business list entities
    private Map<String, List<String>> bizListByGroup = new HashMap<String, List<String>>();

    /**
     * Takes the lock only while instance is still null; the second check inside stops two racing
     * threads from each building an instance.
     */
    public static BizGroupManager getInstance(){
        if(instance != null) {
            return instance;
        }
        synchronized (BizGroupManager.class) {
            if(instance != null) {
                return instance;
            }
            instance = new BizGroupManager();
            return instance;
        }
    }

    private BizGroupManager() {
    }

    /**
     * Returns the map itself rather than a copy, so caller edits are seen by every later reader.
     */
    public final Map<String, BizGroupConfig> getBizGroupConfigs() {
        return bizGroupConfigs;
    }

    public final Map<String, List<String>> getBizListByGroup() {
        return bizListByGroup;
    }

    /**
     * Business authority to be added
     * @param bizCode Business identification
     * @param group Authority type
     */
    public final void addBizToGroup(String bizCode, String group){
        // A group seen for the first time gets a new list, and a repeated code is skipped; adding
        // "a" twice to "g" leaves ["a"].
        List<String> bizList = bizListByGroup.get(group);
        if(bizList == null) {
            bizList = new ArrayList<String>();
        }
        if(!bizList.contains(bizCode)){
            bizList.add(bizCode);
        }
        // Needed to register a newly created list; for an existing list it re-stores the same
        // reference.
        bizListByGroup.put(group, bizList);
    }   
}
