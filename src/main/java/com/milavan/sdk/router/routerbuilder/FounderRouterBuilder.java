/*
 * Builds Weex script URLs for the online, pre-release and daily environments by joining one of
 * three host constants with a group, a project, a version and a relative path. Group and project
 * are instance state read by all three URL methods, so a setter call changes every URL built after
 * it.
 */
package com.milavan.sdk.router.routerbuilder;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterBuider;

import java.util.Map;

public class FounderRouterBuilder extends BaseRouterBuider {

    private String projectName; //项目名称

    /**
     * Default group, kept by the five-argument constructor; the six-argument constructor replaces
     * it with whatever it is given.
     */
    private String groupName="courier-products";

    public static final String WEEX_URL_ONLINE = "https://cn.alicdn.com/";
    public static final String WEEX_URL_PRE_ONLINE = "https://assets-pre.milavan-inc.com/";
    public static final String WEEX_URL_DAILY = "https://assets-daily.milavan-inc.com/";

    public FounderRouterBuilder(String groupName,String projectName, Map<String, Target> targetMap, String version, String preVersion, String dailyVersion) {
        super(targetMap, version, preVersion, dailyVersion);
        this.projectName=projectName;
        this.groupName=groupName;
    }
    public FounderRouterBuilder(String projectName, Map<String, Target> targetMap, String version, String preVersion, String dailyVersion) {
        super(targetMap, version, preVersion, dailyVersion);
        this.projectName=projectName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String getWeexUrlOnline(String relativePath, String version) {
        // Example: group courier-products, project p, version 1.1.0 and path a.js give the online
        // host followed by courier-products/p/1.1.0/a.js; the pre and daily methods differ only in
        // the host constant.
        return WEEX_URL_ONLINE + groupName + "/" + projectName + "/" + version + "/" + relativePath;
    }

    @Override
    public String getWeexUrlPre(String relativePath, String version) {
        return WEEX_URL_PRE_ONLINE + groupName + "/" + projectName + "/" + version + "/" + relativePath;
    }

    @Override
    public String getWeexUrlDaily(String relativePath, String version) {
        return WEEX_URL_DAILY + groupName + "/" + projectName + "/" + version + "/" + relativePath;
    }

}
