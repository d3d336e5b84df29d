/*
 * Callback that receives a business type together with its list of trail records.
 */
package com.milavan.wireless.octans;

import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;

import java.util.List;

/**
 * 接收轨迹结果的回调接口
 */
public interface TrailReceiveListener {

    void onReceive(String bizType, List<TrailInfoDTO> trailInfoDTOList);
}
