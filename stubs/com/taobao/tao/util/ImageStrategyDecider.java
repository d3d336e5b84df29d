package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

/**
 * Stand-in for the image CDN URL strategy, which rewrites an image URL to a CDN-sized variant. No
 * such CDN serves this build, so the URL is used as given.
 */
public class ImageStrategyDecider {
    public static String decideUrl(String url, Integer width, Integer height, ImageStrategyConfig config) {
        return url;
    }
}
