package com.taobao.avif4pexode;

public final class R {

    private R() {
    }
}
