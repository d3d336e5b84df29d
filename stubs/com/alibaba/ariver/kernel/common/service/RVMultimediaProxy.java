package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's proxy of the host's media store; the host sets it. Only the members its callers use. */
public interface RVMultimediaProxy extends Proxiable {
    /** The file path of a media local id the host handed to a page, or null. */
    String decodeLocalIdToPath(String localId);
}
