/*
 * Describes one custom group by id, name and a GroupMeta whose SortActor items define it. From
 * those items it decides which GroupType the group is and whether an order belongs to it.
 * getCustomGroupType goes by the first item with non-empty data. matchOrder tests an order's main
 * address against keyword items and its AOI id against map items, collecting the results in a
 * Match. Both methods read the config on each call, so they reflect whatever GroupMeta was last
 * set.
 */
package com.milavan.component.bean.sub.group;

import android.text.TextUtils;

import com.milavan.component.bean.GroupType;
import com.milavan.foundation.base.IOrder;

import java.util.List;
import java.util.Map;

public class CustomGroup {

    private String id;
    private String groupName;
    private GroupMeta customGroupingConfig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public GroupMeta getCustomGroupingConfig() {
        return customGroupingConfig;
    }

    public void setCustomGroupingConfig(GroupMeta customGroupingConfig) {
        this.customGroupingConfig = customGroupingConfig;
    }

    /**
     * Scans the items in order and returns at the first one that has data: a non-empty map makes
     * the group CUSTOM_AOI, otherwise a non-empty list makes it CUSTOM_KEYWORD. The map is checked
     * first, so an item holding both counts as AOI. For example, items [empty map with keywords,
     * map with one entry] give CUSTOM_KEYWORD, decided by the first item.
     */
    public GroupType getCustomGroupType() {
        if (this.customGroupingConfig != null) {
            List<SortActor> sortActors = this.customGroupingConfig.getGroupConfigItems();
            if (sortActors != null) {
                for (SortActor sortActor : sortActors) {
                    Map<String, String> aoiMap = sortActor.getMapData();
                    if (aoiMap != null && !aoiMap.isEmpty()) {
                        return GroupType.CUSTOM_AOI;
                    }
                    List<String> keywords = sortActor.getListData();
                    if (keywords != null && !keywords.isEmpty()) {
                        return GroupType.CUSTOM_KEYWORD;
                    }
                }
            }
        }

        // With no config, no items, or only items with empty data, the type falls back to
        // CUSTOM_AOI.
        return GroupType.CUSTOM_AOI;
    }

    /**
     * Returns a Match only if some AOI item holds the order's AOI id as a key, or some keyword
     * occurs in the main address. Otherwise it returns null, which includes the case of a null
     * order or a null config.
     */
    public Match matchOrder(IOrder order) {
        if (order == null || customGroupingConfig == null) {
            return null;
        }

        String mainAddress = order.mainAddress();
        String aoiId = order.getAoiId();

        List<SortActor> sortActors = customGroupingConfig.getGroupConfigItems();
        if (sortActors != null && sortActors.size() > 0) {
            Match match = new Match();
            for (SortActor sortActor : sortActors) {
                // Category 2 items are keyword lists. Each non-empty keyword that occurs as a
                // substring of the main address adds one, and duplicates count again; counts add
                // up across items. With address "A Rd B Bldg" and keywords ["A Rd", "", "B"],
                // matchWords becomes 2.
                if (2 == sortActor.getCategoryId()) {
                    if (mainAddress == null) {
                        continue;
                    }
                    List<String> keywords = sortActor.getListData();
                    if (keywords == null) {
                        continue;
                    }
                    for (String keyword : keywords) {
                        if (TextUtils.isEmpty(keyword)) {
                            continue;
                        }
                        if (mainAddress.contains(keyword)) {
                            match.matchWords += 1;
                        }
                    }
                }

                // Category 1 items are AOI maps keyed by AOI id. Only the key is tested, and one
                // hit in any item sets aoiMatch. This is the last check in the loop, so each
                // continue just moves on to the next item.
                if (1 == sortActor.getCategoryId()) {
                    if (TextUtils.isEmpty(aoiId)) {
                        continue;
                    }
                    Map<String, String> aoiMap = sortActor.getMapData();
                    if (aoiMap == null || !aoiMap.containsKey(aoiId)) {
                        continue;
                    }
                    match.aoiMatch = true;
                }
            }

            if (match.aoiMatch || match.matchWords > 0) {
                return match;
            }

        }
        return null;
    }

    /**
     * Result of matchOrder: aoiMatch tells whether the AOI id was found, and matchWords counts
     * keyword hits. Callers only receive instances where at least one of them is set.
     */
    public static class Match {
        public boolean aoiMatch = false;
        public int matchWords = 0;
    }

}
