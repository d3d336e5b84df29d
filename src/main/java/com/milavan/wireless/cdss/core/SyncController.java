/*
 * Keeps a process-wide list of topic names whose initialization or sync is in progress. Callers
 * add names when work starts and remove them when a push or init result settles the topic, and
 * filterTopics keeps in-progress topics from being started again. The list is a synchronized
 * wrapper, and the add and remove loops also lock on it, so each contains-then-change step is
 * atomic.
 */
package com.milavan.wireless.cdss.core;

import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SyncController {
    private static List<String> mTopics = Collections.synchronizedList(new ArrayList<String>());

    private SyncController() {
    }

    /**
     * The contains check skips duplicates, so a name added here appears at most once. Null or
     * empty input does nothing.
     */
    public static void addTopics(String... topics) {
        if (topics == null || topics.length <= 0) {
            return;
        }
        synchronized (mTopics) {
            for (int i = 0; i < topics.length; i++) {
                if (!mTopics.contains(topics[i])) {
                    mTopics.add(topics[i]);
                }
            }
        }
    }

    /**
     * Names not in the list, including null slots left by callers, are skipped.
     */
    public static void removeTopics(String... topics) {
        if (topics == null || topics.length <= 0) {
            return;
        }
        synchronized (mTopics) {
            for (int i = 0; i < topics.length; i++) {
                if (mTopics.contains(topics[i])) {
                    mTopics.remove(topics[i]);
                }
            }
        }
    }

    /**
     * Builds a new array of the given topics not found in the list. Null or empty input yields an
     * empty array.
     */
    public static Topic[] filterTopics(Topic... topics) {
        List<Topic> needInitTopics = new ArrayList<>();
        if (topics == null || topics.length <= 0) {
            return needInitTopics.toArray(new Topic[0]);
        }
        for (int i = 0; i < topics.length; i++) {
            if (!mTopics.contains(topics[i])) {
                needInitTopics.add(topics[i]);
            }
        }
        return needInitTopics.toArray(new Topic[0]);
    }

    /**
     * 过滤正在init的主题
     */
    public static List<TopicModel> filterTopics(List<TopicModel> topics) {
        // Removes in-progress topics from the caller's own list through its iterator and returns
        // that same list. Null or empty input is returned unchanged.
        if (topics == null || topics.size() <= 0) {
            return topics;
        }
        Iterator<TopicModel> iterator = topics.iterator();
        while (iterator.hasNext()) {
            TopicModel topic = iterator.next();
            if (mTopics.contains(topic.topicDO.topic)) {
                CDSSLogger.i("INIT", "move initing topic " + topic.topicDO.topic);
                iterator.remove();
            }
        }
        return topics;
    }

    /**
     * Empties the list, so every topic can be started again.
     */
    public static void clearTopics() {
        mTopics.clear();
    }
}
