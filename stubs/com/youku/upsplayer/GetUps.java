package com.youku.upsplayer;

import android.content.Context;

import com.youku.antitheftchain.interfaces.AntiTheftChainParam;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.network.HttpTask;
import com.youku.upsplayer.request.NetworkParameter;
import com.youku.upsplayer.request.PlayVideoInfo;

import java.util.Map;

/**
 * Stand-in for the video-info client (the video-info server is a host that this project cannot
 * reach): every request answers, on the caller's thread, a connection that did not succeed,
 * naming the host and the video it asked for.
 */
public class GetUps {
    private String host;
    private String reqHost;
    private String reqIp;
    private int upsType;
    private AntiTheftChainParam antiTheftChainParam;

    public GetUps(Context context, HttpTask httpTask) {
    }

    public void setAntiTheftChainParam(AntiTheftChainParam param) {
        this.antiTheftChainParam = param;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setReqHost(String reqHost) {
        this.reqHost = reqHost;
    }

    public void setReqIp(String reqIp) {
        this.reqIp = reqIp;
    }

    public void setUpsType(int upsType) {
        this.upsType = upsType;
    }

    public void getUrlInfo(PlayVideoInfo playVideoInfo, Map<String, String> params, NetworkParameter parameter,
                           IVideoInfoCallBack callBack) {
        ConnectStat stat = new ConnectStat();
        stat.connect_success = false;
        stat.response_code = -1;
        stat.errMsg = "video-info server " + (host == null ? "(no host)" : host) + " not reachable for "
                + (playVideoInfo == null ? null : playVideoInfo.vid);
        if (callBack != null) {
            callBack.onGetVideoInfoResult(null, stat);
        }
    }
}
