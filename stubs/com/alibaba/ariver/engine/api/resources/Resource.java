package com.alibaba.ariver.engine.api.resources;

/** Stand-in for the mini-app engine's resource (one file of a package). */
public interface Resource {
    String getUrl();

    byte[] getBytes();

    /** The resource's MIME type, when known. */
    default String getMimeType() {
        return null;
    }

    default String getEncoding() {
        return "UTF-8";
    }

    /** The resource's bytes as a stream, or null when it has none. */
    default java.io.InputStream getStream() {
        byte[] bytes = getBytes();
        return bytes == null ? null : new java.io.ByteArrayInputStream(bytes);
    }

    /** Replaces the resource's bytes; a resource that cannot be changed refuses. */
    default void setBytes(byte[] bytes) {
        throw new UnsupportedOperationException("read-only resource: " + getUrl());
    }
}
