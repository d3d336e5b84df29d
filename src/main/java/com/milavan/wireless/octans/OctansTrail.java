/*
 * Static facade that wires the trail framework together and keeps most of its failures away from
 * callers. init builds a watcher for the transfer type and stores it in OctansConfig. It then
 * hands the context to TrailContext and lets TrailUpload and TrailDownload set themselves up for
 * the given business types, and the result listener is registered last. Pushing and querying
 * delegate to TrailDownload, and Config forwards intervals to TrailConfig. The watcher setup and
 * the Config setters run outside any try block; every other delegating call logs an exception with
 * the default tag instead of throwing it.
 */
package com.milavan.wireless.octans;

import android.content.Context;

import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.octans.config.OctansConfig;
import com.milavan.wireless.octans.trail.TrailConfig;
import com.milavan.wireless.octans.trail.TrailContext;
import com.milavan.wireless.octans.trail.TrailDownload;
import com.milavan.wireless.octans.trail.TrailUpload;
import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;
import com.milavan.wireless.octans.transfer.IOctansWatcher;
import com.milavan.wireless.octans.transfer.OctansWatcherFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Octans的API总入口，将OctansTrail框架对外开放的API都在这里统一起来。
 */
public final class OctansTrail {

    /********************* 初始化 start *********************/
    /**
     * Octans初始化。
     *
     * @param context 上下文，一般传入ApplicationContext。
     * @param bizTypes 所有业务类型的集合。
     * @param params OctansParams中的transferType代表数据透传类型。
     * @param trailReceiveListener 轨迹结果回调。
     */
    public static void init(Context context, List<String> bizTypes, OctansParams params, TrailReceiveListener trailReceiveListener) {
        // 透传配置
        IOctansWatcher watcher = OctansWatcherFactory.createWatcher(params.getTransferType());
        // params must be non-null because getTransferType runs outside the try block. When the
        // factory returns null, OctansConfig keeps whatever watcher it held before.
        if (watcher != null) {
            watcher.setContext(context);
            OctansConfig.setWatcher(watcher);
        }

        // 上传与下载初始化
        try {
            // TrailContext receives the context first because OctansSQLiteDAO builds its database
            // helper from it. If any step throws, the later steps are skipped and only a log entry
            // remains, so the listener may never be registered.
            TrailContext.getInstance().setContext(context);
            TrailUpload.getInstance().init(bizTypes);
            TrailDownload.getInstance().init(bizTypes);
            TrailDownload.getInstance().setTrailReceiveListenerHolder(trailReceiveListener);
        } catch (Exception e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansTrail.init fail", e);
        }
    }
    /********************* 初始化 end *********************/


    /********************* 查询/推送 start *********************/
    /**
     * 开始推送轨迹。
     *
     * @param bizType 业务类型。
     * @param extraOptions 轨迹推送的额外参数。
     */
    public static void startPushTrail(String bizType, Map<String, String> extraOptions) {
        try {
            TrailDownload.getInstance().startPushTrail(bizType, extraOptions);
        } catch (Exception e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansTrail.startPushTrail fail", e);
        }
    }

    /**
     * 停止推送轨迹。
     *
     * @param bizType 业务类型。
     * @param extraOptions 轨迹推送的额外参数。
     */
    public static void stopPushTrail(String bizType, Map<String, String> extraOptions) {
        try {
            TrailDownload.getInstance().stopPushTrail(bizType, extraOptions);
        } catch (Exception e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansTrail.stopPushTrail fail", e);
        }
    }

    /**
     * 查询轨迹数据，失败时返回空列表。
     *
     * @param bizType 业务类型。
     * @param bizKey 业务主键。
     */
    public List<TrailInfoDTO> queryTrailInfos(String bizType, String bizKey) {
        // Unlike the other entry points this is an instance method. A failed lookup is logged and
        // a new empty list is returned, so callers cannot tell a failure from no data.
        try {
            return TrailDownload.getInstance().queryTrailInfos(bizType, bizKey);
        } catch (Exception e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansTrail.queryTrailInfos fail", e);
        }
        return new ArrayList<TrailInfoDTO>();
    }
    /********************* 查询/推送 end *********************/


    public static class Config {
        /**
         * 设置轨迹采集间隔时间。
         */
        public static final void setGatherInterval(int seconds) {
            // The value goes to TrailConfig unchanged; nothing checks its range here and
            // exceptions are not caught.
            TrailConfig.getInstance().setGatherInterval(seconds);
        }

        /**
         * 设置轨迹打包间隔时间。
         */
        public static final void setPackInterval(int seconds) {
            TrailConfig.getInstance().setPackInterval(seconds);
        }
    }
}
