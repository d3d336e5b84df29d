/*
 * Tells the mini-program SDK which classes to load: HeMiniActivityResult as an extension bound to
 * ActivityResultPoint, and HeMiniPlugin as a bridge extension exposing invokeMessage and invokeHe.
 * No embedded views are declared.
 */
package com.milavan.wireless.hybridx.he.mini;

import com.alibaba.ariver.app.api.point.activity.ActivityResultPoint;
import com.milavan.minisdk.temp.CNViewManifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HeMiniViewManifest implements CNViewManifest {

    @Override
    public List<BridgeExtensionModel> getExtensions() {
        List<BridgeExtensionModel> list = new ArrayList<>();
        BridgeExtensionModel bridgeExtensionModel = new BridgeExtensionModel();
        bridgeExtensionModel.className = HeMiniActivityResult.class.getName();
        // The filter names the extension point interface the class implements.
        bridgeExtensionModel.filter = Arrays.asList(ActivityResultPoint.class.getName());
        list.add(bridgeExtensionModel);
        return list;
    }

    @Override
    public List<BridgeExtensionModel> getBridgeExtensions() {
        List<BridgeExtensionModel> list = new ArrayList<>();
        BridgeExtensionModel bridgeExtensionModel = new BridgeExtensionModel();
        bridgeExtensionModel.className = HeMiniPlugin.class.getName();
        // These names must match the method names in HeMiniPlugin; a method left out of this list
        // is not exposed.
        bridgeExtensionModel.filter = Arrays.asList("invokeMessage", "invokeHe");
        list.add(bridgeExtensionModel);
        return list;
    }

    @Override
    public Map<String, String> getEmbedViews() {
        // An empty map, meaning no embedded views are registered.
        return new LinkedHashMap<>();
    }
}
