package com.alipay.mobile.egg;

/** What an egg effect shows: a still image that moves, or an animated GIF. */
public enum EggType {
    Image, Gif
}
