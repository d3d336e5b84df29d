package com.alibaba.ariver.app.api;

/** Stand-in for the mini-app container's entry info (name, icon) shown while an app loads. */
public class EntryInfo {
    public String title;
    public String iconUrl;
    public String slogan;
    public String desc;
    public boolean isOffline;
}
