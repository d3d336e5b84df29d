package com.alibaba.ariver.engine.api.resources;

/** Stand-in for the mini-app engine's resource (one file of a package). */
public interface Resource {
    String getUrl();

    byte[] getBytes();

    /** The resource's bytes as a stream, or null when it has none. */
    default java.io.InputStream getStream() {
        byte[] bytes = getBytes();
        return bytes == null ? null : new java.io.ByteArrayInputStream(bytes);
    }
}
