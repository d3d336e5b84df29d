package com.alipay.android.phone.mobilecommon.multimedia.api;

/**
 * Stands in for the multimedia tool service of the host, which maps the local ids it hands out to
 * files; the host registers it. Only the members its callers use.
 */
public abstract class APMToolService {
    /** The file path of a local id, or null for an unknown id. */
    public abstract String decodeToPath(String localId);

    /** A local id for a file: the mini-app local id store's id of the path. */
    public String encodeToLocalId(String path) {
        return com.alibaba.ariver.commonability.file.proxy.LocalIdTool.get().encodeToLocalId(path);
    }
}
