/*
 * Copies the latest AI recommendation snapshot from the provider into a tracking attribute map for
 * one appId, and logs what it wrote.
 */
package com.alipay.mobile.nebulax.integration.mpaas.track;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.nebula.provider.H5AIPreDownProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

public class NebulaTrackUtils {

    /**
     * 将最近一次AI推荐信息写入attrs
     */
    public static void recordAIRecommend(Map<String, String> attrs, String appId) {
        // On null input, a missing provider or a missing snapshot, it returns with attrs
        // untouched, so callers cannot rely on these keys being present.
        if (null == attrs || null == appId) {
            LoggerFactory.getTraceLogger().info("NebulaTrackUtils", "illegal params");
            return;
        }
        H5AIPreDownProvider aiPreDownProvider = (H5AIPreDownProvider) H5Utils.getProvider(H5AIPreDownProvider.class.getName());
        if (aiPreDownProvider == null) {
            LoggerFactory.getTraceLogger().info("NebulaTrackUtils", "aiPreDownProvider is null,exit");
            return;
        }
        H5AIPreDownProvider.AIRecommendInfo aIRecommendInfo = aiPreDownProvider.getLastAIRecommendInfo();
        if (aIRecommendInfo == null) {
            LoggerFactory.getTraceLogger().info("NebulaTrackUtils", "aIRecommendInfo is null,exit");
            return;
        }
        StringBuilder builder = new StringBuilder("aIRecommendInfo info appId=").append(appId);
        // A null version is written as an empty string; updateTime is written as its decimal
        // number.
        attrs.put("aiLastUpdateVersion", aIRecommendInfo.updateVersion == null ? "" : aIRecommendInfo.updateVersion);
        attrs.put("aiLastUpdateTime", String.valueOf(aIRecommendInfo.updateTime));
        builder.append(" updateVersion=").append(aIRecommendInfo.updateVersion).append(" updateTime=").append(aIRecommendInfo.updateTime);
        //current ai recommend appInfo
        if (aIRecommendInfo.appInfos != null && aIRecommendInfo.appInfos.get(appId) != null) {
            // The app appears in the snapshot, so the query and download flags map to "1" or "0";
            // for example, selected2Query true and selected2Download false give isAIQuery "1" and
            // isAIDownload "0".
            H5AIPreDownProvider.AIAppModel aiAppModel = aIRecommendInfo.appInfos.get(appId);
            attrs.put("isAIRecommend", "1");
            attrs.put("isAIQuery", aiAppModel.selected2Query ? "1" : "0");
            attrs.put("isAIDownload", aiAppModel.selected2Download ? "1" : "0");
            builder.append(" ,isAIRecommend=1,isAIQuery=").append(aiAppModel.selected2Query ? "1" : "0").append(",isAIDownload=").append(aiAppModel.selected2Download ? "1" : "0");
        } else {
            // An app missing from the snapshot, or a snapshot with no appInfos, writes all three
            // flags as "0".
            attrs.put("isAIRecommend", "0");
            attrs.put("isAIQuery", "0");
            attrs.put("isAIDownload", "0");
            builder.append(", isAIRecommend=0,isAIQuery=0,isAIDownload=0");
        }
        LoggerFactory.getTraceLogger().info("NebulaTrackUtils", builder.toString());
    }
}
