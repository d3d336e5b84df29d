package com.youku.antitheftchain.interfaces;

import android.content.Context;

/** Stand-in for the anti-theft key SDK's request parameters (the video-info server SDK is a host). */
public class AntiTheftChainParam {
    private String vid;
    private String ccode;
    private String clientTs;
    private String clientIP;
    private String utid;
    private int serverEnv;
    private Context context;
    private AntiTheftChainClientType clientType;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setServerEnv(int serverEnv) {
        this.serverEnv = serverEnv;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setClientTs(String clientTs) {
        this.clientTs = clientTs;
    }

    public void setAntiTheftChainClientType(AntiTheftChainClientType clientType) {
        this.clientType = clientType;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public void setUtid(String utid) {
        this.utid = utid;
    }
}
