package com.alibaba.ariver.resource.api.content;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the mini-app container's stream of a resource fetched over the network: the
 * connection opens on first use (HttpURLConnection); a failed fetch or a non-2xx answer gives no
 * real stream, and reads then end at once.
 */
public class NetworkStream extends InputStream {
    private final String url;
    private final Map<String, String> headers;
    private final boolean useCaches;
    private boolean opened;
    private InputStream realStream;

    public NetworkStream(String url, Map<String, String> headers, boolean useCaches) {
        this.url = url;
        this.headers = headers;
        this.useCaches = useCaches;
    }

    /** The connection's stream, or null when the fetch failed. */
    public synchronized InputStream getRealStream() {
        if (!opened) {
            opened = true;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setUseCaches(useCaches);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    realStream = connection.getInputStream();
                } else {
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                realStream = null;
            }
        }
        return realStream;
    }

    @Override
    public int read() throws IOException {
        InputStream stream = getRealStream();
        return stream == null ? -1 : stream.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        InputStream stream = getRealStream();
        return stream == null ? -1 : stream.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        if (realStream != null) {
            realStream.close();
        }
    }
}
