package com.milavan.one.hybrid.common.utils;

/**
 * One resource of a voice package's description: its type and the protocol that describes it.
 */
public class ResourceBean {
    private String resourceType;
    private String protocolType;

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }
}
