/*
 * Declares what the mini-program container loads from this package: CNInsidePageLifeCycleExtension
 * for activity results, and CNMiniBridgeExtension for the invoke and invokeSync actions. No
 * embedded views are registered.
 */
package com.milavan.hybridenginesdk;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.milavan.minisdk.temp.CNViewManifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CNMiniViewManifest implements CNViewManifest {

    @Override
    public List<BridgeExtensionModel> getExtensions() {
        List<BridgeExtensionModel> extensions = new ArrayList<>();
        BridgeExtensionModel ext1 = new BridgeExtensionModel();
        ext1.className = CNInsidePageLifeCycleExtension.class.getName();
        // The filter names the ActivityResultPoint interface, so activity result events are routed
        // to this extension.
        ext1.filter = Arrays.asList(ActivityResultPoint.class.getName());
        extensions.add(ext1);
        return extensions;
    }

    @Override
    public List<BridgeExtensionModel> getBridgeExtensions() {
        List<BridgeExtensionModel> extensions = new ArrayList<>();
        BridgeExtensionModel ext1 = new BridgeExtensionModel();
        ext1.className = CNMiniBridgeExtension.class.getName();
        // These action names must match the bridge method names declared in CNMiniBridgeExtension.
        ext1.filter = Arrays.asList("invoke", "invokeSync");
        extensions.add(ext1);
        return extensions;
    }

    @Override
    public Map<String, String> getEmbedViews() {
        //返回嵌入式View注册信息
        return null;
    }
}
