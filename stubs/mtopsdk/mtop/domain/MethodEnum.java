package mtopsdk.mtop.domain;

/** Stand-in for the gateway SDK's HTTP methods. */
public enum MethodEnum {
    GET("GET"), POST("POST");

    private final String method;

    MethodEnum(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
