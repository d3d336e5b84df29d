// Stand-in for the media SDK's facts about a video file: its length (ms), frame size and rotation.
package com.alipay.xmedia.videoeditor.api;

public class APVideoInfo {
    public int duration;
    public int width;
    public int height;
    public int rotation;
}
