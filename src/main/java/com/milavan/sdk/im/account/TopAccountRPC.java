/*
 * Sends one account-conversion request and reports its result to a ConvertListener. send builds a
 * workflow from an AccountRequest, an end action for the reply and an error handler, starts it,
 * and keeps the Flow so that cancel can stop it. Each callback reads the listener when it runs,
 * not when send is called. A listener set after send still gets callbacks that have not yet fired,
 * and with no listener the result is dropped.
 */
package com.milavan.sdk.im.account;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import workflow.ErrorListener;
import workflow.Flow;
import workflow.Work;
import workflow.action.EndAction;

public class TopAccountRPC {
    private ConvertListener listener;

    private Flow flow;


    public void setListener(ConvertListener listener) {
        this.listener = listener;

    }

    /**
     * Each call replaces the stored flow, so cancel only reaches the most recent send.
     */
    public void send(String mobile, String uid, String source) {
        flow = Work.make().sub(new AccountRequest(mobile, uid, source).startAction())
            .next(new EndAction<TopDataWrap<AccountResponse>>() {
                @Override
                public void end(TopDataWrap<AccountResponse> response) {
                    // A reply that is not data-ok goes to onError with the server's status_code
                    // and status_message, and an IllegalArgumentException that carries the same
                    // message.
                    if (response.isDataOk()) {
                        if (listener != null) {
                            AccountResponse data = response.data;
                            listener.onSuccess(data);
                        }
                    }
                    else {
                        if (listener != null) {
                            listener.onError(response.status_code, response.status_message, new IllegalArgumentException(response.status_message));
                        }
                    }
                }
            })
            .onError(new ErrorListener() {
                @Override
                public void onError(Throwable throwable) {
                    if (listener != null) {
                        // A thrown failure has no server code, so "0" is passed with the
                        // throwable's text. The ApiHandler exception handler then gets the same
                        // throwable whether or not a listener is set.
                        listener.onError("0", throwable.toString(), throwable);
                    }
                    ApiHandler.createExceptionHandler(true).handleException(throwable);
                }
            }).flow();
    }

    public void cancel() {
        // Before the first send, flow is null and cancel does nothing.
        if (flow != null) {
            flow.cancelFlow();
        }
    }

    public interface ConvertListener {
        public void onError(String code, String message, Throwable throwable);
        public void onSuccess(AccountResponse accountResponse);
    }

}
