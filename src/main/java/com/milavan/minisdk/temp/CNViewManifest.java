/*
 * Describes what a view module supplies: bridge extension entries, each a class name with a list
 * of filter strings, and a map of embed views.
 */
package com.milavan.minisdk.temp;

import java.util.List;
import java.util.Map;

public interface CNViewManifest {

    public List<BridgeExtensionModel> getExtensions();

    public List<BridgeExtensionModel> getBridgeExtensions();

    public Map<String,String> getEmbedViews();

    public static class BridgeExtensionModel {

        public String className;
        public List<String> filter;

    }
}
