package com.alipay.mobile.beehive.plugins.utils;

/**
 * Stand-in for the beehive plug-ins' path helper (outside this tree): tells the local-file
 * addresses pages use ("https://resource/<localId>.<type>") apart from other sources.
 */
public class PathToLocalUtil {
    private static final String RESOURCE = "https://resource/";

    /** Whether src is a local-file address of the given type, e.g. "https://resource/abc.audio". */
    public static boolean isAPFilePath(String src, String type) {
        return src != null && src.startsWith(RESOURCE) && src.endsWith("." + type)
                && src.length() > RESOURCE.length() + type.length() + 1;
    }
}
