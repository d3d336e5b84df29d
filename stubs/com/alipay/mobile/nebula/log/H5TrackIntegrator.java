package com.alipay.mobile.nebula.log;

import java.util.HashMap;

/** Stand-in for the H5 container's page tracking (SPM) hook. */
public interface H5TrackIntegrator {
    void logAutoBehavorPageStart(String spm, Object appData);

    void logAutoBehavorPageStart(String spm, Object appData, boolean needBaseRpc);

    void logAutoBehavorPageEnd(String pageID, String pageSpm, Object data, String spmRpcId, HashMap<String, String> args);

    String getSpmRpcId(Object data);

    String getAutoSpmRpcId(Object data);

    String getPageId(Object data);

    String ABTestGetLogForSpmID(String spm);
}
