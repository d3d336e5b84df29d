/*
 * Holds a group id and its event groups, one per event name. The list starts empty.
 */
package com.milavan.wireless.eventservice.bean;

import java.util.ArrayList;
import java.util.List;

public class Group {
    public String groupId;
    public List<EventGroup> eventGroups;

    public Group(String groupId) {
        this.groupId = groupId;
        eventGroups = new ArrayList<>();
    }
}
