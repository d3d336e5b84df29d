package com.youku.upsplayer.module;

/** Stand-in for the video-info client's anti-theft report of one request (the video-info server SDK is a host). */
public class UtAntiTheaftBean {
    public String utid;
    public String psid;
    public String upsClientNetip;
    public String ckey;
    public String title;
    public String ccode;
    public String uid;
    public String vip;
    public String clientid;
    public boolean isCkeyError;
    public String ckeyErrorMsg;
}
