/*
 * Sends a read receipt for messages in a session through the workflow library. A ReadRequest is
 * started, and when the wrapped response is ok the listener gets back the same id list it was
 * given; otherwise it gets the response's status code and message. A thrown error is reported as
 * "Net ERROR" with the exception text, and the exception is also passed to the API exception
 * handler while the weakly held context still exists.
 */
package com.milavan.sdk.msg.read;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;

import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TopMessageReadRPC implements MessageReadRPC {

        @Override
    public void read(final long sessionId, final List<Long> msgIds, final ReadRPCListener readRPCListener){

        Work.make(). sub(new ReadRequest(sessionId, msgIds).startAction()).next(new EndAction<TopDataWrap<ReadResponse>>() {
            @Override
            public void end(TopDataWrap<ReadResponse> response) {

                // ReadResponse has no fields, so success is decided only by isDataOk on the
                // wrapper.
                if (response.isDataOk()) {
                    if (readRPCListener != null) {
                        readRPCListener.onSuccess(msgIds);
                    }
                } else {
                    if (readRPCListener != null) {
                        readRPCListener.onError(response.status_code, response.status_message);
                    }
                }

            }
        }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable e) {
                if (readRPCListener != null) {
                    readRPCListener.onError("Net ERROR", e.toString());
                }

                // The exception handler needs a context, so it runs only while the weak reference
                // still holds one.
                if(IMInitialization.sWeakContext.get() != null) {
                    ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(e);
                }
            }
        }).flow();



    }


}
