package com.alipay.xmedia.mp3encoder;

/**
 * Stand-in for the MP3 encoder's native-library loader hook; null means the built-in loader.
 */
public interface ILibLoader {
}
