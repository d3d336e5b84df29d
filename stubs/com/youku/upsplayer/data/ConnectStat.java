package com.youku.upsplayer.data;

import com.youku.upsplayer.module.UtAntiTheaftBean;

/**
 * Stand-in for the video-info client's connection statistics of one request (a host library):
 * whether it connected, the HTTP code or error, the raw answer and the anti-theft report.
 */
public class ConnectStat {
    public boolean connect_success;
    public int response_code;
    public String errMsg;
    public String rawUpsData;
    public UtAntiTheaftBean utMsg;
}
