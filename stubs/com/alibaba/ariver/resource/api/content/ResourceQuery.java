package com.alibaba.ariver.resource.api.content;

/** Stand-in for the mini-app container's query for a resource by URL. */
public class ResourceQuery {
    /** The url asked for; a package may complete it in place (its host put before a relative url). */
    public String pureUrl;

    public ResourceQuery(String pureUrl) {
        this.pureUrl = pureUrl;
    }

    private boolean needAutoCompleteHost;

    public static ResourceQuery asUrl(String url) {
        return new ResourceQuery(url);
    }

    /** Asks the package to put its host before a relative url. */
    public ResourceQuery setNeedAutoCompleteHost() {
        needAutoCompleteHost = true;
        return this;
    }

    public boolean isNeedAutoCompleteHost() {
        return needAutoCompleteHost;
    }
}
