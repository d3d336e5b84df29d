package mtopsdk.network.domain;

/** Stand-in for the gateway SDK's network-level request: the target and the HTTP method. */
public class Request {
    public final String url;
    public final String method;

    public Request(String url, String method) {
        this.url = url;
        this.method = method;
    }
}
