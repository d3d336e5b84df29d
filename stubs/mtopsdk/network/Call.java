package mtopsdk.network;

/** Stand-in for the gateway SDK's network call handle. */
public interface Call {
    void cancel();
}
