package android.net.http;

/**
 * Stand-in for Android's legacy Apache HTTP client, which is no longer in the SDK. The mini-app
 * request extension only keeps a field of this type and closes it; nothing creates one.
 */
public final class AndroidHttpClient {
    private AndroidHttpClient() {
    }

    public void close() {
    }
}
