/*
 * Converts between local file paths and ids built from the RESOURCE prefix, a LocalIdTool id, a
 * dot and a media type.
 */
package com.milavan.hybridenginesdk;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;

public class MiniIdTool {
    public static final String AUDIO = "audio";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static final String OTHER = "other";

    public static final String RESOURCE = "https://resource/";

    /**
     * An empty path gives an empty string. A null or empty type falls back to IMAGE, so a path
     * with type null yields an id ending in ".image".
     */
    public static String encodeToLocalId(String path, String type) {
        if(TextUtils.isEmpty(path)){
            return "";
        }
        String lastType = type;
        if(TextUtils.isEmpty(lastType)){
            lastType = IMAGE;
        }
        return RESOURCE + LocalIdTool.get().encodeToLocalId(path) + "." + lastType;
    }

    public static String encodeToLocalId(String path) {
        return encodeToLocalId(path, IMAGE);
    }

    public static String decodeToPath(String localId) {
        // Hands the whole id, prefix and suffix included, to LocalIdTool; an empty id gives an
        // empty string.
        if(TextUtils.isEmpty(localId)){
            return "";
        }
        /**
         * https://resource/c9J1WEY.image
         */
        return LocalIdTool.get().decodeToPath(localId);
    }

}
