package com.alibaba.ariver.resource.api.content;

/** Stand-in for the mini-app container's query for a resource by URL. */
public class ResourceQuery {
    public final String pureUrl;

    public ResourceQuery(String pureUrl) {
        this.pureUrl = pureUrl;
    }
}
