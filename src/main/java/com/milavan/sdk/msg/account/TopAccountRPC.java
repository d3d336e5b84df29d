/*
 * Runs one account-conversion request through a workflow chain and reports the outcome to a
 * ConvertListener. send builds an AccountRequest and starts the chain from its start action. The
 * chain ends in either the end callback or the error callback. The running Flow is kept so that
 * cancel can stop it. The listener field is read only when a callback fires, so setListener may be
 * called before or after send.
 */
package com.milavan.sdk.msg.account;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;

import workflow.ErrorListener;
import workflow.Flow;
import workflow.Work;
import workflow.action.EndAction;

public class TopAccountRPC {

    private ConvertListener listener;
    /**
     * Holds only the most recent flow. A second send overwrites it, so cancel then reaches only
     * the newer request.
     */
    private Flow flow;

    public void setListener(ConvertListener listener) {
        this.listener = listener;
    }

    public void send(final String mobile, final String receiverId, final String source) {
        flow = Work.make().sub(new AccountRequest(mobile, receiverId, source).startAction()).next(new EndAction<TopDataWrap<AccountResponse>>() {
            @Override
            public void end(TopDataWrap<AccountResponse> data) {
                // A reply that is not data-ok goes to onError with the wrapper's status code and
                // message. The message is also wrapped in an IllegalArgumentException.
                if (data.isDataOk()) {
                    if (listener != null) {
                        final AccountResponse response = data.data;
                        listener.onSuccess(response);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(data.status_code, data.status_message, new IllegalArgumentException(data.status_message));
                    }
                }
            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    // A thrown failure has no status code, so "0" is sent with the throwable's
                    // text. The shared exception handler runs after the listener, and only while
                    // IMInitialization.sWeakContext still yields a value.
                    listener.onError("0", error.toString(), error);
                }
                if (IMInitialization.sWeakContext.get() != null) {
                    ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(error);
                }
            }
        }).flow();

    }

    public void cancel() {
        // Has no effect before the first send, because flow is still null.
        if (flow != null) {
            flow.cancelFlow();
        }
    }

    public interface ConvertListener {
        void onSuccess(AccountResponse response);

        void onError(String code, String message, Throwable e);
    }
}
