/*
 * Holds one shared list of extension registration records for a single bundle. Each record pairs
 * an extension class name with the names of the extension-point interfaces it implements, and
 * scopes it to App. The list is filled once, at class initialization, by the instance initializer
 * of an anonymous ArrayList subclass. Classes are named only as strings here, so none of them are
 * loaded by this code.
 */
package com.alipay.mobile.nebulaengine.facade;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EngineExtensionList {

  /**
   * Every record in the list uses this bundle name.
   */
  private static final String BUNDLE_NAME = "mobile-nebulaengine";

  /**
   * The field is public, static and non-final, so any caller can add to the list or replace it.
   */
  public static List<ExtensionMetaInfo> extensionList =
      new ArrayList<ExtensionMetaInfo>() {
          {
              // This is the only record bound to several points: seven in all, covering app
              // create, start and destroy as well as worker creation.
              add(new ExtensionMetaInfo(BUNDLE_NAME,
                      "com.alipay.mobile.nebulax.engine.webview.v8.WorkerManagerExtension",
                      Arrays.asList("com.alipay.mobile.nebulax.engine.webview.v8.CreateWorkerPoint", "com.alibaba.ariver.app.api.point.engine.EngineInitSuccessPoint", "com.alibaba.ariver.app.api.point.app.AppStartPoint", "com.alibaba.ariver.app.api.point.app.AppCreatePoint", "com.alibaba.ariver.resource.api.extension.AppModelInitPoint", "com.alibaba.ariver.app.api.point.app.AppDestroyPoint", "com.alibaba.ariver.engine.api.extensions.WorkerCreateConfigPoint"), App.class));
              // Each of the three remaining records is bound to exactly one point.
              add(new ExtensionMetaInfo(BUNDLE_NAME,
                      "com.alipay.mobile.nebulax.engine.cube.setup.CubeManagerExtension",
                      Arrays.asList("com.alibaba.ariver.app.api.point.app.AppStartPoint"), App.class));
              add(new ExtensionMetaInfo(BUNDLE_NAME,
                      "com.alipay.mobile.nebulax.engine.webview.v8.extension.RenderLoadingStatusChangeExtension",
                      Arrays.asList("com.alipay.mobile.nebulax.engine.webview.v8.RenderLoadingStatusChangePoint"), App.class));
              add(new ExtensionMetaInfo(BUNDLE_NAME,
                      "com.alipay.mobile.nebulax.engine.webview.v8.V8WorkerStartParamInjectExtension",
                      Arrays.asList("com.alibaba.ariver.engine.api.extensions.WorkerStartParamInjectPoint"), App.class));
          }
      };
}
