package com.milavan.wireless.octans.trail;

import com.milavan.wireless.octans.TrailReceiveListener;
import com.milavan.wireless.octans.config.OctansConfig;
import com.milavan.wireless.octans.persistence.OctansSQLiteDAO;
import com.milavan.wireless.octans.persistence.TrailInfoOption;
import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;
import com.milavan.wireless.octans.transfer.IOctansWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Download side of the trail library: subscribes the business types on the transport, starts and
 * stops pushing, reads stored trails of the bound user, and holds the listener told about new
 * ones. Without a transport the push calls do nothing.
 */
public class TrailDownload {
    private static final TrailDownload INSTANCE = new TrailDownload();

    private TrailReceiveListener trailReceiveListenerHolder;

    public static TrailDownload getInstance() {
        return INSTANCE;
    }

    public void init(List<String> bizTypes) {
        IOctansWatcher watcher = OctansConfig.getWatcher();
        if (watcher != null && bizTypes != null) {
            watcher.init(bizTypes);
        }
    }

    public void startPushTrail(String bizType, Map<String, String> extraOptions) {
        IOctansWatcher watcher = OctansConfig.getWatcher();
        if (watcher != null) {
            watcher.startPushTrail(bizType, extraOptions);
        }
    }

    public void stopPushTrail(String bizType, Map<String, String> extraOptions) {
        IOctansWatcher watcher = OctansConfig.getWatcher();
        if (watcher != null) {
            watcher.stopPushTrail(bizType, extraOptions);
        }
    }

    public List<TrailInfoDTO> queryTrailInfos(String bizType, String bizKey) {
        TrailInfoOption option = new TrailInfoOption();
        option.userId = TrailContext.getInstance().getUserId();
        option.bizType = bizType;
        option.bizKey = bizKey;
        List<TrailInfoDTO> list = OctansSQLiteDAO.getInstance().queryTrailInfos(option);
        return list == null ? new ArrayList<TrailInfoDTO>() : list;
    }

    public TrailReceiveListener getTrailReceiveListenerHolder() {
        return trailReceiveListenerHolder;
    }

    public void setTrailReceiveListenerHolder(TrailReceiveListener listener) {
        this.trailReceiveListenerHolder = listener;
    }
}
