/*
 * Holds an app id, a version and optional resource paths. All are set only through the
 * constructors and read through getters, with no setters.
 */
package com.alipay.mobile.nebulax.resource.model;

/**
 * @Description 资源信息类
 */
public final class ResourceInfo2 {
    private String version;
    private String[] paths;
    ////appId
    private String appId;
    
    public final String getVersion() {
        return version;
    }
    
    public final String[] getPaths() {
        return paths;
    }
    
    /**
     * Leaves paths null, so getPaths returns null for objects built this way.
     */
    public ResourceInfo2(String appId, String version) {
        super();
        this.version = version;
        this.appId = appId;
    }
    
    public ResourceInfo2(String appId, String version, String[] paths) {
        super();
        this.version = version;
        this.paths = paths;
        this.appId = appId;
    }


    public final String getAppId() {
        return appId;
    }
}
