package com.alipay.multimedia.mediaplayer.service;

import java.io.FileDescriptor;

/**
 * A file-descriptor data source: the descriptor and the range of it to play. Its text form keys
 * the source, so two params on the same descriptor and range give the same key.
 */
public class FdParam {
    public final FileDescriptor fd;
    public final long offset;
    public final long length;

    public FdParam(FileDescriptor fd, long offset, long length) {
        this.fd = fd;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public String toString() {
        return System.identityHashCode(fd) + "_" + offset + "_" + length;
    }
}
