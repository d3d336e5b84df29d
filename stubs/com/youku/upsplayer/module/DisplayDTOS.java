package com.youku.upsplayer.module;

/**
 * Stand-in for one time range of a watermark in the video-info server's answer (the video-info
 * server SDK is a host): from start for duration milliseconds (0: to the end), at posX/posY from
 * the watermark's corner, width by height.
 */
public class DisplayDTOS {
    public int start;
    public int duration;
    public int posX;
    public int posY;
    public int width;
    public int height;
}
