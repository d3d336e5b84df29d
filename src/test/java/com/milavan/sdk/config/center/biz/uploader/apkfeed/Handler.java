package com.milavan.sdk.config.center.biz.uploader.apkfeed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Serves "apkfeed://host/N" as N bytes with a known length, the way Android's HttpURLConnection
 * answers a GET set to chunked streaming mode (the JVM's refuses such a GET without output).
 * Found through the java.protocol.handler.pkgs property.
 */
public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) {
        final int size = Integer.parseInt(url.getPath().substring(1));
        return new HttpURLConnection(url) {
            @Override public void connect() { connected = true; }
            @Override public void disconnect() { }
            @Override public boolean usingProxy() { return false; }
            @Override public int getResponseCode() { return HTTP_OK; }
            @Override public int getContentLength() { return size; }
            @Override public InputStream getInputStream() { return new ByteArrayInputStream(new byte[size]); }
        };
    }
}
