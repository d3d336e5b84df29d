/*
 * Intent extra keys shared by MediaService, which writes them when it launches PlayerActivity, and
 * by PlayerActivity, which reads them in getIntentData.
 */
package com.milavan.wireless.mediaservice;

/**
 * MediaService.play writes only four of these keys; PlayerActivity reads all eight and falls back
 * to its own defaults for any key that is absent.
 */
public class Constant {
    /**
     * 视频地址
     */
    public static final String VIDEO_URL = "url";
    /**
     * 是否可以退出
     */
    public static final String VIDEO_CANBACK = "video_canback";
    /**
     * 标题
     */
    public static final String PAGE_TITLE = "page_title";
    /**
     * 是否记录历史
     */
    public static final String VIDEO_SAVE_HISTORY = "video_save_history";
    /**
     * 是否为竖屏
     */
    public static final String VIDEO_PLAY_IS_PORT = "video_play_is_port";
    /**
     * 是否禁止快进
     */
    public static final String VIDEO_FORBID_SLIDE_FORWARD = "video_forbid_slide_forward_";
    /**
     * 用户ID
     */
    public static final String USER_ID = "user_id";
    /**
     * 视频播放完成后立即关闭
     */
    public static final String VIDEO_PLAY_FINISH_AFTER_PLAY_COMPLETE = "video_play_finish_after_play_complete";
}
