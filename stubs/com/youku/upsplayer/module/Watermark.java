package com.youku.upsplayer.module;

/**
 * Stand-in for one watermark node of the video-info server's answer (the video-info server SDK is
 * a host): a picture (rsUrl) or a text (rsType 1: type 2 a channel number, type 3 a licence
 * number), the screen mode it belongs to (displayMode 0 all, 1 full-screen landscape,
 * 2 full-screen portrait, 3 small window), whether it is placed on the window (refWnd 0) or the
 * video, the corner it is measured from (refCoord 0 top-left, 1 top-right, 2 bottom-right,
 * 3 bottom-left) and when it shows.
 */
public class Watermark {
    public int type;
    public int rsType;
    public String rsUrl;
    public String text;
    public int displayMode;
    public int refWnd;
    public int refCoord;
    public DisplayDTOS[] displayDTOS;
}
