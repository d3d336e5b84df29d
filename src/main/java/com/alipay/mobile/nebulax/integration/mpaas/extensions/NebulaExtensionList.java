package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the integration's and the resource module's extensions by class name, each with the
 * point interfaces it implements and the node type it serves: App or Page for those bound to a
 * node, none for those asked without one. MpaasManifest adds the list to its extensions.
 */
public class NebulaExtensionList {

    private static final String BUNDLE_NAME = "mobile-nebulaintegration";

    public static List<ExtensionMetaInfo> extensionList =
        new ArrayList<ExtensionMetaInfo>() {
            {
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.resource.extensions.NebulaResourceLoadExtension",
                        Arrays.asList("com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint",
                                "com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint",
                                "com.alibaba.ariver.resource.api.extension.PackageParsedPoint"), App.class));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.resource.extensions.PageEngineExtension",
                        Arrays.asList("com.alibaba.ariver.app.api.point.app.AppDestroyPoint",
                                "com.alibaba.ariver.app.api.point.page.PagePushInterceptPoint",
                                "com.alibaba.ariver.resource.api.extension.PackageParsedPoint"), App.class));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.resource.extensions.ResourceProviderExtension",
                        Collections.singletonList("com.alibaba.ariver.resource.api.extension.ResourceProviderPoint"), App.class));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.resource.extensions.CubeResourceLoadExtension",
                        Arrays.asList("com.alipay.mobile.nebulax.engine.api.extensions.cube.CubePreResourceLoadPoint",
                                "com.alipay.mobile.nebulax.engine.api.extensions.cube.CubeResourceLoadPoint"), App.class));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.resource.extensions.PackageQueryExtension",
                        Collections.singletonList("com.alibaba.ariver.resource.api.extension.PackageQueryPoint")));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceExtension",
                        Arrays.asList("com.alibaba.ariver.app.api.point.app.AppStartPoint",
                                "com.alibaba.ariver.app.api.point.page.PageEnterPoint",
                                "com.alibaba.ariver.resource.api.extension.ReceivedHeaderPoint"), App.class));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.integration.base.view.titlebar.TitleBarExtension",
                        Arrays.asList("com.alibaba.ariver.app.api.point.biz.SceneParamChangePoint",
                                "com.alibaba.ariver.app.api.point.page.PageStartedPoint",
                                "com.alibaba.ariver.app.api.point.view.TitleBarOptionClickPoint",
                                "com.alibaba.ariver.app.api.point.view.TitleBarSegCheckPoint",
                                "com.alibaba.ariver.app.api.point.view.TitleBarShowClosePoint",
                                "com.alibaba.ariver.app.api.point.view.TitleBarShowFavoritesPoint",
                                "com.alipay.mobile.nebulax.engine.api.extensions.page.LoadErrorPagePoint",
                                "com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint",
                                "com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedTitlePoint",
                                "com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint"), Page.class));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.integration.mpaas.extensions.NewJsAPIPermissionExtension",
                        Collections.singletonList("com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint"), Page.class));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.integration.mpaas.extensions.WorkerExceptionExtension",
                        Collections.singletonList("com.alibaba.ariver.engine.api.point.WorkerExceptionPoint"), Page.class));
                // The dialog points are asked on the app node.
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.integration.mpaas.view.NebulaDialogExtension",
                        Arrays.asList("com.alibaba.ariver.app.api.point.dialog.AgreementConfirmPoint",
                                "com.alibaba.ariver.app.api.point.dialog.DialogPoint",
                                "com.alibaba.ariver.app.api.point.dialog.PromptPoint"), App.class));
                add(new ExtensionMetaInfo(BUNDLE_NAME,
                        "com.alipay.mobile.nebulax.integration.mpaas.mtop.MtopBusinessExtension",
                        Collections.singletonList("com.alibaba.ariver.mtop.extension.MtopExtensionPoint")));
            }
        };
}
