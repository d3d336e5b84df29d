package android.taobao.windvane.urlintercept;

/** Stand-in for WindVane's URL intercept data; URLInfo describes the URL being opened. */
public class WVURLInterceptData {
    public static class URLInfo {
        public String url;
    }
}
