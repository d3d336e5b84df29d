package com.alipay.mobile.nebula.util.tar;

/** Stand-in for the H5 container's index of one file inside a tar package: its offset and size. */
public class TarResIndex {
    private final long position;
    private final long size;

    public TarResIndex(long position, long size) {
        this.position = position;
        this.size = size;
    }

    public long getPosition() {
        return position;
    }

    public long getSize() {
        return size;
    }
}
