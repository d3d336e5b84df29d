/*
 * Loads one page of a session's history and reports it through a LoadRPCListener. load sends a
 * LoadRequest through a Work flow. An OK reply is converted with getMessages and passed to
 * onSuccess, and a non-OK reply passes its status code and message to onError. A thrown failure
 * calls onError with code "0" and then, while the context is alive, ApiHandler's exception
 * handler.
 */
package com.milavan.sdk.msg.load;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.message.rpc.LoadRPCListener;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;

import workflow.ErrorListener;
import workflow.Work;
import workflow.action.EndAction;

/**
 * 消息加载 RPC
 */

public class TopMessageLoadRPC implements MessageLoaderRPC {

    @Override
    public void load(long sessionId, long startIndex, final int count, final LoadRPCListener loadRPCListener) {
        Work.make().sub(new LoadRequest(sessionId, startIndex, count).startAction())
                .next(new EndAction<TopDataWrap<MsgLoadResponse>>() {
                    @Override
                    public void end(TopDataWrap<MsgLoadResponse> response) {

                        if (response.isDataOk()) {
                            MsgLoadResponse loadRespone = response.data;
                            if (loadRPCListener != null) {
                                // getMessages runs only when a listener is present, so no
                                // conversion is done otherwise.
                                loadRPCListener.onSuccess(loadRespone.getMessages());
                            }
                        } else {
                            if (loadRPCListener != null) {
                                loadRPCListener.onError(response.status_code, response.status_message);
                            }
                        }
                    }
                }).onError(new ErrorListener() {
            @Override
            public void onError(Throwable throwable) {

                if (loadRPCListener != null) {
                    loadRPCListener.onError("0", throwable.getMessage());
                }
                if (IMInitialization.sWeakContext.get() != null) {
                    // Unlike the other RPC classes, the handler here is created with a second
                    // argument of true.
                    ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get(), true).handleException(throwable);
                }
            }
        }).flow();

    }
}
