package com.alipay.mobile.monitor.track.spm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the spm tracker's page store (its log upload is a host here). It keeps what the
 * pages send: params per page token, the chain of channel infos (chinfo) of the pages opened, and
 * the spm ids of the pages shown, which form the guide path.
 */
public class SpmTrackIntegrator {
    private static final SpmTrackIntegrator INSTANCE = new SpmTrackIntegrator();

    private final Map<String, Map<String, String>> pageParams = new HashMap<String, Map<String, String>>();
    private final List<String> chinfoChain = new ArrayList<String>();
    private final List<String> path = new ArrayList<String>();
    private String chainUUID;
    private PageInfo currentPage;

    public static SpmTrackIntegrator getInstance() {
        return INSTANCE;
    }

    /**
     * The JSON object's entries become the page's params; with force they replace the earlier
     * ones, else they only fill keys not set yet.
     */
    public synchronized void setPageParams(String json, String pageToken, int tracestep, boolean force) {
        JSONObject object = JSON.parseObject(json);
        if (object == null || pageToken == null) {
            return;
        }
        Map<String, String> params = pageParams.get(pageToken);
        if (params == null || force) {
            params = new LinkedHashMap<String, String>();
            pageParams.put(pageToken, params);
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            if (force || !params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public synchronized Map<String, String> getPageParams(String pageToken) {
        Map<String, String> params = pageParams.get(pageToken);
        return params == null ? null : new LinkedHashMap<String, String>(params);
    }

    public synchronized void appendChinfoWhenOpenPage(String chinfo, String pageToken) {
        if (chinfoChain.isEmpty()) {
            chainUUID = UUID.randomUUID().toString();
        }
        chinfoChain.add(chinfo);
    }

    /** Replaces the chinfo of the newest page. */
    public synchronized void updateChinfo(String chinfo) {
        if (chinfoChain.isEmpty()) {
            appendChinfoWhenOpenPage(chinfo, null);
        } else {
            chinfoChain.set(chinfoChain.size() - 1, chinfo);
        }
    }

    public synchronized String getChinfoChain() {
        return JSON.toJSONString(chinfoChain);
    }

    /** The chain without empty entries and without a chinfo repeated right after itself. */
    public synchronized String getFilteredChinfoChain() {
        List<String> filtered = new ArrayList<String>();
        for (String chinfo : chinfoChain) {
            if (chinfo == null || chinfo.isEmpty()) {
                continue;
            }
            if (filtered.isEmpty() || !filtered.get(filtered.size() - 1).equals(chinfo)) {
                filtered.add(chinfo);
            }
        }
        return JSON.toJSONString(filtered);
    }

    /** The id of the current chain, per business; null while no chinfo was appended. */
    public synchronized String getChinfoChainUUID(String bizName) {
        if (chainUUID == null) {
            return null;
        }
        return bizName == null ? chainUUID : bizName + "_" + chainUUID;
    }

    public synchronized String getFilteredChinfoChainUUID(String bizName) {
        return getChinfoChainUUID(bizName);
    }

    public synchronized String getFirstChinfo() {
        return chinfoChain.isEmpty() ? null : chinfoChain.get(0);
    }

    /** A page shown: it becomes the current page and joins the guide path. */
    public synchronized void pageShown(String pageToken, String spm) {
        currentPage = new PageInfo(pageToken, spm);
        path.add(spm);
    }

    public synchronized PageInfo getPageMonitorCurrentPageInfo() {
        return currentPage;
    }

    public synchronized String getSpmUrl() {
        return currentPage == null ? null : currentPage.spm;
    }

    public synchronized String getTorchGuidePath() {
        return JSON.toJSONString(path);
    }

    /** The id of the guide path so far, per business. */
    public synchronized String getTorchGuidePathId(String bizName) {
        String id = Integer.toHexString(path.hashCode());
        return bizName == null ? id : bizName + "_" + id;
    }
}
