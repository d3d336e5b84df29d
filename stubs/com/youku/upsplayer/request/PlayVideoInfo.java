package com.youku.upsplayer.request;

/** Stand-in for the video-info client's request of one video (the video-info server SDK is a host): the request's fields. */
public class PlayVideoInfo {
    public int upsInterfaceVersion;
    public boolean compress;
    public String qxd;
    public String psid;
    public String vid;
    public String showid;
    public String password;
    public String src;
    public String language;
    public String client_ip;
    public String ccode;
    public String show_videoseq;
    public String utid;
    public String client_ts;
    public String point;
    public String audiolang;
    public String media_type;
    public String h265;
    public String network;
    public String tq;
    public String brand;
    public String os_ver;
    public String app_ver;
    public String mac;
    public String yktk;
    public String stoken;
    public String ptoken;
    public String encryptR_client;
    public String key_index;
    public String drm_type;
    public String d_type;

    @Override
    public String toString() {
        return "PlayVideoInfo{vid=" + vid + ", showid=" + showid + ", ccode=" + ccode + ", media_type=" + media_type + "}";
    }
}
