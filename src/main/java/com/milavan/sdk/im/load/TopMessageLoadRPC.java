/*
 * Loads a page of messages for a session: it sends a LoadRequest, maps the response to Message
 * objects and reports either the list or an error code and text to the optional LoadRPCListener.
 */
package com.milavan.sdk.im.load;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

public class TopMessageLoadRPC implements MessageLoaderRPC {

    @Override
    public void load(long sessionId, long lastMessageId, int limit, final LoadRPCListener loadRPCListener) {
        // lastMessageId becomes the request's start_index, and limit becomes its count.
        Work.make().sub(new LoadRequest(sessionId, lastMessageId, limit).startAction())
                .next(new EndAction<TopDataWrap<MsgLoadResponse>>() {

                    @Override
                    public void end(TopDataWrap<MsgLoadResponse> o) {

                        // Only the converted messages are passed on; the response's end flag and
                        // next_index are dropped here.
                        if (o.isDataOk()){

                            MsgLoadResponse msgLoadResponse = o.data;

                            if (loadRPCListener != null) {
                                loadRPCListener.onSuccess(msgLoadResponse.getMessages());
                            }

                        } else {
                            if (loadRPCListener != null) {
                                loadRPCListener.onError(o.status_code, o.status_message);
                            }
                        }

                    }
                }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {
                if (loadRPCListener != null){
                    // A thrown error has no service status, so the code is reported as the string
                    // "0" together with the throwable's message.
                    loadRPCListener.onError("0", throwable.getMessage());
                }
                ApiHandler.createExceptionHandler(true).handleException(throwable);
            }
        }).flow();
    }

}
