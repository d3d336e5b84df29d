package com.alipay.multimedia.apxmmusic;

/** Stand-in for the music player library's play error: what went wrong and why. */
public class PlayError {
    public final int what;
    public final String msg;

    public PlayError(int what, String msg) {
        this.what = what;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "PlayError{what=" + what + ", msg='" + msg + "'}";
    }
}
