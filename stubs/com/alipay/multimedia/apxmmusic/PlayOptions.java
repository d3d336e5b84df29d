package com.alipay.multimedia.apxmmusic;

/** Stand-in for the music player library's play options; the tree only passes them on. */
public class PlayOptions {
}
