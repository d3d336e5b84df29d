package com.taobao.tao.util;

/** Stand-in for the image CDN URL strategy's quality levels. */
public class TaobaoImageUrlStrategy {
    public enum ImageQuality {
        non, q50, q75, q90
    }
}
