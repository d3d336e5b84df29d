/*
 * Revokes a message by running a RevokeRequest through a workflow chain and reporting the wrapped
 * reply to the listener. A reply whose data is not ok is reported as onSuccess(false), not as an
 * error. Only a thrown exception reaches onError, and it also goes to the exception handler when a
 * context is held.
 */
package com.milavan.sdk.msg.revoke;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TopMessageRevokeRPC implements MessageRevokeRPC {

    @Override
    public void revoke(final Message message, final RevokeRPCListener callback) {
        Work.make()
                .sub(new RevokeRequest(message.getMsgId(), message.getSessionId()).startAction())
                .next(new EndAction<TopDataWrap<RevokeResponse>>() {
                    @Override
                    public void end(TopDataWrap<RevokeResponse> wrap) {
                        // When the data is ok, the server's cancel_result becomes the success flag
                        // passed back together with the original message.
                        if (wrap.isDataOk()) {
                            RevokeResponse data = wrap.data;
                            if (callback != null) {
                                callback.onSuccess(data.cancel_result, message);
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(false, message);
                            }
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // The error code is the fixed string "0", and the text is the
                            // exception message, which may be null.
                            callback.onError("0", e.getMessage());
                        }
                        // The exception handler needs a Context, so it is skipped once the weak
                        // reference no longer holds one.
                        if (IMInitialization.sWeakContext.get() != null) {
                            ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(e);
                        }
                    }
                }).flow();
    }
}
