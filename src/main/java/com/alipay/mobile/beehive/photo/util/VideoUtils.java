package com.alipay.mobile.beehive.photo.util;

import com.alipay.mobile.beehive.photo.data.VideoEditInfo;

import java.io.File;

/**
 * Helpers for the videos the photo module edits.
 */
public class VideoUtils {
    /** The absolute path of the video, without a file:// prefix; null when there is none. */
    public static String getVideoAbsPath(VideoEditInfo info) {
        if (info == null || info.path == null) {
            return null;
        }
        String path = info.path.startsWith("file://") ? info.path.substring("file://".length()) : info.path;
        return new File(path).getAbsolutePath();
    }

    /** Width and height as shown: a rotation of 90 or 270 degrees swaps them. */
    public static int[] getWidthAndHeightConsiderRotation(int width, int height, int rotation) {
        if (rotation % 180 != 0) {
            return new int[]{height, width};
        }
        return new int[]{width, height};
    }
}
