package com.alipay.mobile.nebula.process;

/** Stand-in for the H5 container's main-process IPC server that lite processes call. */
public interface H5IpcServer {
    String keepProcessAlive(String appId, String action);

    String getCookie(String url);

    void setCookie(String url, String value);

    /** The main process's local file path of a stored video id. */
    String getVideoPathById(String videoId);

    /** The main process's file path of a local id. */
    String decodeToPath(String localId);

    /** The main process's local id of a file path. */
    default String encodeToLocalId(String path) {
        return com.alibaba.ariver.commonability.file.proxy.LocalIdTool.get().encodeToLocalId(path);
    }
}
