// Stand-in for the Phenix image library's URI helpers: an asset path as a loadable URI.
package com.taobao.phenix.request;

public class SchemeInfo {
    public static final String ASSET_PREFIX = "file:///android_asset/";

    public static String wrapAsset(String path) {
        if (path == null) {
            return null;
        }
        return ASSET_PREFIX + (path.startsWith("/") ? path.substring(1) : path);
    }
}
