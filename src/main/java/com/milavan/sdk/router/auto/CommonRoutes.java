/*
 * Base for route registers tied to one project: it checks that the project name and version are
 * present, then builds a FounderRouterBuilder that subclasses use in registerRoutes.
 */
package com.milavan.sdk.router.auto;

import android.text.TextUtils;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public abstract class CommonRoutes extends BaseRouterRegister<FounderRouterBuilder> {


    protected String version = null;
    protected String projectName = null;
    protected String groupName = null;

    /**
     *
     * @param projectName     名称 保持和项目名称一致，比如 courier-sdk-v2  ，bluetooth-biz
     */
    public CommonRoutes(Map<String, Target> targets, String groupName, String projectName, String version) {
        super(targets);
        if (TextUtils.isEmpty(projectName) || TextUtils.isEmpty(version)) {
            throw new IllegalArgumentException("version or projectName is empty");
        }
        this.groupName =groupName;
        this.projectName = projectName;
        this.version = version;
        // The superclass constructor already called getBuider before these fields were set, so
        // that builder got null names and a null version; this call replaces it with one built
        // from the real values.
        builder = getBuider(targets);
    }


    @Override
    protected FounderRouterBuilder getBuider(Map<String, Target> targets) {
        return new FounderRouterBuilder(groupName,projectName, targets, version, version, version);
    }
}
