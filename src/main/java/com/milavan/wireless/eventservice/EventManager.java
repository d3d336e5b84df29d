/*
 * Keeps one process-wide registry of event listeners and delivers posted JSON payloads to them.
 * The registry is nested: groups found by group id hold event groups found by event name, and
 * those hold listeners. addListener and removeListener change the registry on the caller's thread.
 * postEvent and postGlobalEvent schedule delivery through ThreadUtil.runOnMainThread and return at
 * once. An empty or null group id always becomes "default_group_id", so registering, removing and
 * posting without a group id all use the same group. Groups and event groups are created on first
 * registration and are never removed, even when their lists become empty.
 */
package com.milavan.wireless.eventservice;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.eventservice.bean.EventGroup;
import com.milavan.wireless.eventservice.bean.Group;
import com.milavan.wireless.hybridx.ecology.api.event.callback.EventListener;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventManager {
    /**
     * Root of the registry. Each group id appears at most once, because addListener adds a new
     * group only after findGroupById finds none.
     */
    private List<Group> groups;

    private EventManager() {
        groups = new ArrayList<>();
    }

    /**
     * Holder-class singleton: INSTANCE is built when InstanceHolder is first used, on the first
     * getInstance call, and class initialization constructs it exactly once.
     */
    public static EventManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static EventManager INSTANCE = new EventManager();
    }

    /**
     * Linear scan that returns null for an empty or null id or when nothing matches. Callers treat
     * null as "create one" (addListener) or "nothing to do".
     */
    private Group findGroupById(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            for (Group group : groups) {
                if (groupId.equals(group.groupId)) {
                    return group;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first event group in this group whose name equals eventName, or null on an empty
     * name, a null group or no match.
     */
    private EventGroup findEventGroupByName(String eventName, Group group) {
        if (!TextUtils.isEmpty(eventName) && group != null && group.eventGroups != null) {
            for (EventGroup eventGroup : group.eventGroups) {
                if (eventName.equals(eventGroup.eventName)) {
                    return eventGroup;
                }
            }
        }

        return null;
    }

    /**
     * 新增事件监听
     */
    public boolean addListener(String groupId, String eventName, EventListener listener) {
        // A null listener, an empty event name or an empty listener id returns false without
        // touching the registry.
        if (!TextUtils.isEmpty(eventName) && listener != null && !TextUtils.isEmpty(listener.getId())) {
            // The same listener object registered under any group or event blocks this call. This
            // check compares references only; ids are compared per event group below.
            if (isDuplicateInGroups(listener)) {
                LogUtil.log("He", "listener 重复注册");
                return false;
            }

            if (TextUtils.isEmpty(groupId)) {
                groupId = "default_group_id";
            }

            Group group = findGroupById(groupId);
            if (group == null) {
                group = new Group(groupId);
                groups.add(group);
            }
            EventGroup eventGroup = findEventGroupByName(eventName, group);
            if (eventGroup == null) {
                eventGroup = new EventGroup(eventName);
                group.eventGroups.add(eventGroup);
            }
            // Ids are compared only within this event group. A different object with id "a" can
            // register for events "x" and "y", but not twice for "x". A group or event group
            // created just above stays in place, empty, if this rejects.
            if (isDuplicateInEventGroup(listener, eventGroup)) {
                LogUtil.log("He", "listener id 冲突");
                return false;
            }

            // Listeners are appended, so they are notified in registration order.
            eventGroup.listeners.add(listener);

            return true;
        }

        return false;
    }

    /**
     * 移除事件监听
     */
    public boolean removeListener(String groupId, String eventName, String id) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(id)) {
            return false;
        }

        if (TextUtils.isEmpty(groupId)) {
            groupId = "default_group_id";
        }

        Group group = findGroupById(groupId);
        if (group == null) {
            return false;
        }

        EventGroup eventGroup = findEventGroupByName(eventName, group);
        if (eventGroup == null || eventGroup.listeners == null) {
            return false;
        }

        // Removes the first listener whose id matches. addListener keeps ids unique within an
        // event group, so there is at most one.
        Iterator<EventListener> iterator = eventGroup.listeners.iterator();
        while (iterator.hasNext()) {
            EventListener listener = iterator.next();
            if (id.equals(listener.getId())) {
                iterator.remove();
                return true;
            }
        }

        return false;
    }

    /**
     * 发送事件
     */
    public boolean postEvent(final String groupId, final String eventName, final JSONObject data) {
        // The lookup runs when the runnable runs on the main thread, so listeners added or removed
        // after posting but before it runs are taken into account. The returned true only means
        // delivery was scheduled.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(eventName)) {
                    String realGroupId = groupId;
                    if (TextUtils.isEmpty(realGroupId)) {
                        realGroupId = "default_group_id";
                    }

                    // An unknown group id yields null here, and notifyGroup ignores a null group,
                    // so posting to an unused group does nothing.
                    Group group = findGroupById(realGroupId);
                    notifyGroup(eventName, group, data);
                }
            }
        });

        return true;
    }

    /**
     * 发送全局事件
     */
    public boolean postGlobalEvent(final String eventName, final JSONObject data) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(eventName)) {
                    // Visits every group in the order it was created. Every listener registered
                    // for eventName, in any group, receives the same data object.
                    for (Group group : groups) {
                        notifyGroup(eventName, group, data);
                    }
                }
            }
        });

        return true;
    }

    private void notifyGroup(String eventName, Group group, JSONObject data) {
        if (!TextUtils.isEmpty(eventName) && group != null && group.eventGroups != null) {
            // Checks every event group instead of stopping at the first match. addListener creates
            // one per name per group, so at most one matches.
            for (EventGroup eventGroup : group.eventGroups) {
                if (eventName.equals(eventGroup.eventName)) {
                    notifyEventGroup(eventGroup, data);
                }
            }
        }
    }

    private void notifyEventGroup(EventGroup eventGroup, JSONObject data) {
        if (eventGroup != null && eventGroup.listeners != null) {
            // Iterates over a copy, so a listener that calls addListener or removeListener inside
            // onEvent does not modify the list being looped over. Such changes apply from the next
            // post.
            for (EventListener listener : new ArrayList<EventListener>(eventGroup.listeners)) {
                listener.onEvent(data);
            }
        }
    }

    private boolean isDuplicateInEventGroup(EventListener listener, EventGroup eventGroup) {
        if (eventGroup != null && listener != null) {
            for (EventListener eventListener : eventGroup.listeners) {
                // Matches the same object or an equal id. Stored listeners passed addListener's
                // non-empty id check, so getId is called on them without a null test.
                if (eventListener == listener || eventListener.getId().equals(listener.getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Searches the whole registry by reference, so its cost grows with the total number of
     * registered listeners.
     */
    private boolean isDuplicateInGroups(EventListener listener) {
        if (groups != null && listener != null) {
            for (Group group : groups) {
                if (group.eventGroups != null) {
                    for (EventGroup eventGroup : group.eventGroups) {
                        if (eventGroup.listeners != null) {
                            for (EventListener eventListener : eventGroup.listeners) {
                                if (eventListener == listener) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
}
