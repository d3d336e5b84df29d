/*
 * Chooses which resource packages back an app's resource context. The main package is a CCDN
 * package when the scene params enable CCDN and main package info exists. Otherwise it is a
 * MainResourcePackage for app ids that EmptyResourcePackage allows and an EmptyResourcePackage for
 * the rest. Tiny games get one extra global package, other apps get none, and plugins always get a
 * PluginResourcePackage.
 */
package com.alipay.mobile.nebulax.resource.extensions;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.extension.PackageQueryPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.content.PluginResourcePackage;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.resource.content.CcdnMainPackage;
import com.alipay.mobile.nebulax.resource.content.EmptyResourcePackage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PackageQueryExtension implements PackageQueryPoint {

    @Override
    public ResourcePackage getMainPackage(ResourceContext resourceContext) {
        // enableCCDN defaults to false, so CCDN applies only when it is explicitly set and main
        // package info is present; otherwise the allow check below decides.
        if (BundleUtils.getBoolean(resourceContext.getSceneParams(), "enableCCDN", false) && resourceContext.getMainPackageInfo() != null) {
            RVLogger.d("NebulaX.AriverInt:PackageQueryExtension", "enable ccdn, hit ccdn pacakge!");
            CcdnMainPackage ccdnMainPackage = new CcdnMainPackage(resourceContext);
            return ccdnMainPackage;
        }
        if (EmptyResourcePackage.isAllowedAppId(resourceContext.getAppId())) {
            return new MainResourcePackage(resourceContext);
        } else {
            return new EmptyResourcePackage(resourceContext);
        }
    }

    @Override
    public Set<ResourcePackage> getResourcePackages(ResourceContext resourceContext) {
        if (NebulaAppType.TINY_GAME.equals(resourceContext.appType)) {
            //paladin
            ResourcePackage globalPkg = GlobalPackagePool.getInstance().add("68687360");
            Set<ResourcePackage> packages = new HashSet<>();
            packages.add(globalPkg);
            return packages;
        }
        // Contexts that are not tiny games get an immutable empty set.
        return Collections.emptySet();
    }

    @Override
    public ResourcePackage createPluginPackage(AppModel appModel, PluginModel pluginModel, ResourceContext resourceContext) {
        return new PluginResourcePackage(appModel, pluginModel, resourceContext);
    }


    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
