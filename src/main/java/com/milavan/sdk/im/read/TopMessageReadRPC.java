/*
 * Implements the message-read RPC by running a ReadRequest through a workflow chain and reporting
 * the outcome to an optional listener. A data-ok reply counts as success and echoes back the
 * caller's own message id list. A non-ok reply forwards the server's status code and message. A
 * thrown error reports a fixed network-error code with the throwable's text and is also passed to
 * the shared exception handler.
 */
package com.milavan.sdk.im.read;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;

import java.util.List;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TopMessageReadRPC implements MessageReadRPC {

    @Override
    public void read(final long sessionId, final List<Long> msgIds, final ReadRPCListener readRPCListener) {

        Work.make()
            .sub(new ReadRequest(sessionId, msgIds).startAction())
            .next(new EndAction<TopDataWrap<ReadResponse>>() {
                @Override
                public void end(TopDataWrap<ReadResponse> readResponseTopDataWrap) {
                    if (readResponseTopDataWrap.isDataOk()) {
                        // The listener may be null, so every callback is guarded; the request runs
                        // and errors still reach the exception handler either way.
                        if (readRPCListener != null) {
                            readRPCListener.onSuccess(msgIds);
                        }
                    } else {
                        if (readRPCListener != null) {
                            readRPCListener.onError(readResponseTopDataWrap.status_code,
                                readResponseTopDataWrap.status_message);
                        }
                    }
                }
            }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                if (readRPCListener != null) {
                    readRPCListener.onError("Net ERROR", throwable.toString());
                }
                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        }).flow();

    }
}
