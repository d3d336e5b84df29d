package mtopsdk.network;

import mtopsdk.network.domain.Request;

/** Stand-in for the gateway SDK's base network call; it tells a no-network response code apart. */
public abstract class AbstractCallImpl implements Call {
    /** Response code of a call that could not reach any server. */
    public static final int NO_NETWORK = -1;

    protected final Request request;
    protected volatile boolean canceled;

    protected AbstractCallImpl(Request request) {
        this.request = request;
    }

    public Request request() {
        return request;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isNoNetworkError(int responseCode) {
        return responseCode == NO_NETWORK;
    }
}
