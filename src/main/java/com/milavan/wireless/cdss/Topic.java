package com.milavan.wireless.cdss;

import com.milavan.wireless.cdss.comon.TopicInitPriority;

/**
 * A sync topic the app subscribes to: its name, data version, whether it needs a signed-in user,
 * and its init priority (MIDDLE unless given).
 */
public class Topic {
    public String name;
    public String version;
    public boolean needLogin;
    public int priority;

    public Topic(String name, String version, boolean needLogin) {
        this(name, version, needLogin, TopicInitPriority.MIDDLE);
    }

    public Topic(String name, String version, boolean needLogin, TopicInitPriority priority) {
        this.name = name;
        this.version = version;
        this.needLogin = needLogin;
        this.priority = (priority == null ? TopicInitPriority.MIDDLE : priority).getLevel();
    }

    @Override
    public String toString() {
        return "Topic{name='" + name + "', version='" + version + "', needLogin=" + needLogin + ", priority=" + priority + "}";
    }
}
