package mtopsdk.mtop.common;

import mtopsdk.network.Call;

/** Stand-in for the gateway SDK's handle of one asynchronous call: cancel or send it again. */
public class ApiID {
    private volatile Call call;
    private final Runnable sender;

    public ApiID(Call call, Runnable sender) {
        this.call = call;
        this.sender = sender;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public boolean cancelApiCall() {
        if (call == null) {
            return false;
        }
        call.cancel();
        return true;
    }

    public ApiID retryApiCall() {
        if (sender != null) {
            sender.run();
        }
        return this;
    }
}
