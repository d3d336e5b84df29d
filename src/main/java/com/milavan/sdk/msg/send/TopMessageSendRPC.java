/*
 * Sends a Message by running a SendRequest through a workflow chain. On success it writes the
 * server's ids, key, status and unread count back into that same Message before notifying the
 * listener. The running flow is kept in a field so that cancel can stop it. Each send replaces
 * that field, so cancel reaches only the most recent send.
 */
package com.milavan.sdk.msg.send;

import com.milavan.sdk.im.IMInitialization;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.api.ApiHandler;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.SendRPCListener;

import workflow.ErrorListener;
import workflow.Flow;
import workflow.Work;
import workflow.action.EndAction;

public class TopMessageSendRPC implements MessageSendRPC {

    private Flow flow;

    @Override
    public void send(final Message message, final SendRPCListener sendRPCListener) {
        flow = Work.make()
                .sub(new SendRequest(message).startAction())
                .next(new EndAction<TopDataWrap<SendResponse>>() {
                    @Override
                    public void end(TopDataWrap<SendResponse> wrap) {
                        // With no listener the reply is dropped entirely, so the message is not
                        // updated even on success.
                        if (sendRPCListener == null) {
                            return;
                        }
                        if (wrap.isDataOk()) {
                            SendResponse data = wrap.data;
                            message.setMsgId(data.getMsgId());
                            message.setLocalUniqueKey(data.getClientUniqueKey());
                            message.setStatus(MessageStatus.SEND_SUCCESS);
                            message.setSessionId(data.getSessionId());
                            // The long count is cast to int, so values beyond the int range wrap
                            // around.
                            message.setUnreadCount((int) data.getUnreadCount());
                            sendRPCListener.onSuccess(message);
                        } else {
                            // A server-side failure passes the wrap's status code and message
                            // through unchanged, and this branch leaves the Message status as it
                            // was.
                            sendRPCListener.onError(wrap.status_code, wrap.status_message);
                        }
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        if (sendRPCListener != null) {
                            // A thrown exception is reported with the fixed code "send error" and
                            // the exception's toString as the text.
                            sendRPCListener.onError("send error", e.toString());
                        }
                        if (IMInitialization.sWeakContext.get() != null) {
                            ApiHandler.createExceptionHandler(IMInitialization.sWeakContext.get()).handleException(e);
                        }
                    }
                }).flow();
    }

    @Override
    public void cancel() {
        if (flow != null) {
            flow.cancelFlow();
        }
    }
}
