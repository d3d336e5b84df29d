/*
 * Carries a message from send, through optional preparation, to the server and reports the
 * outcome. send records the listener and inserts LOCAL or FLIGHT messages the store does not yet
 * hold. It marks FLIGHT messages as in progress in SendingMessages and calls onStart. Subclasses
 * whose isAsync returns true do their work in preSend and then call the action, which updates the
 * database and calls sendToServer. sendToServer completes DISPLAY and LOCAL messages on the
 * device, while other types go through a freshly supplied MessageSendRPC whose callbacks set the
 * status, persist, clear the in-progress key and notify.
 */
package com.milavan.wireless.im.message.send;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.orm.ConversationStore;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.SendRPCListener;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

public class BaseMessageSender implements MessageSender {

    private static final String TAG = "IM_MESSAGE_SEND";
    /**
     * One field that each send call replaces and unregisterListener clears; subclass upload
     * callbacks read it too.
     */
    protected MessageSendListener messageSendListener;
    /**
     * Called once per server send, so each RPC uses whatever instance the supplier returns at that
     * moment.
     */
    protected Supplier<MessageSendRPC> sendServiceCreator;
    protected MessageStore messageStore;
    protected ConversationStore conversationStore;
    protected L log;

    public BaseMessageSender(Supplier<MessageSendRPC> sendServiceCreator, MessageStore messageStore, ConversationStore conversationStore, L log) {
        this.sendServiceCreator = sendServiceCreator;
        this.messageStore = messageStore;
        this.conversationStore = conversationStore;
        this.log = log;
    }

    protected void sendToServer(final Message message){
        log.i(TAG,"send message to server local unique key:" + message.getLocalUniqueKey());
        // DISPLAY and LOCAL messages never go to the server: they are marked SEND_SUCCESS and
        // completed here, and only LOCAL ones are written back to the store.
        if (message.getMsgDisplayType() == MsgDisplayType.DISPLAY || message.getMsgDisplayType() == MsgDisplayType.LOCAL){
            log.i(TAG,"send local message success,local unique key:" + message.getLocalUniqueKey() + " msgId:" + message.getMsgId());
            message.setStatus(MessageStatus.SEND_SUCCESS);
            postSendResult(true,message);
            if(message.getMsgDisplayType() == MsgDisplayType.LOCAL){
                // updateDb itself writes only LOCAL and FLIGHT messages, so a DISPLAY message
                // would be skipped there anyway.
                updateDb(message);
            }
            SendingMessages.getInstance().deleteSendingMsg(message.getLocalUniqueKey());
            // Copying the field into a local means the null check and the call see the same
            // reference even if unregisterListener runs in between.
            MessageSendListener received = messageSendListener;
            if (received != null){
                received.onSuccess(message);
            }
        }else{
            // Any other display type is sent through a new RPC object from the supplier; both
            // callbacks set the status, run postSendResult, persist and remove the key from
            // SendingMessages before notifying the listener.
            sendServiceCreator.get().send(message, new SendRPCListener() {
                @Override
                public void onSuccess(Message targetMsg) {
                    log.i(TAG,"send message success,local unique key:" + targetMsg.getLocalUniqueKey() + " msgId:" + targetMsg.getMsgId());
                    targetMsg.setStatus(MessageStatus.SEND_SUCCESS);
                    postSendResult(true,targetMsg);
                    updateDb(targetMsg);
                    SendingMessages.getInstance().deleteSendingMsg(targetMsg.getLocalUniqueKey());
                    MessageSendListener received = messageSendListener;
                    if (received != null){
                        received.onSuccess(targetMsg);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    log.e(TAG,"send message error local unique key:" + message.getLocalUniqueKey() + " code:" + errorCode + " " + errorMsg);
                    // The error callback works on the captured message, not on a message handed
                    // back by the RPC.
                    message.setStatus(MessageStatus.SEND_FAILED);
                    postSendResult(false,message);
                    updateDb(message);
                    SendingMessages.getInstance().deleteSendingMsg(message.getLocalUniqueKey());
                    MessageSendListener received = messageSendListener;
                    if (received != null){
                        received.onError(message,errorCode,errorMsg);
                    }
                    // Each failed server send also records a click event with the statistics
                    // module.
                    IMServiceEngine.getInstance().getStatisticsModule().ctrlClick("Page_CustomerInteraction_IMConversation",
                            "Page_CustomerInteraction_IMConversation-failedtosend");
                }
            });
        }
    }

    /**
     * Persists only LOCAL and FLIGHT messages; any Throwable from the store is logged and
     * swallowed, so a failed write does not stop the send flow.
     */
    protected void updateDb(Message message){
        try{
            if(message.getMsgDisplayType() == MsgDisplayType.LOCAL || message.getMsgDisplayType() == MsgDisplayType.FLIGHT){
                messageStore.update(message);
            }
        }catch (Throwable e){
            log.e(TAG,"update db is error");
        }
    }

    /**
     * Default async hook passes the message straight through; overrides must call action.done to
     * continue, or else report the outcome themselves.
     */
    protected void preSend(final Message targetMsg,final Action<Message> action){
        action.done(targetMsg);
    }

    /**
     * Synchronous hook, empty here; used only when isAsync returns false.
     */
    protected void preSend(final Message msg){

    }

    /**
     * Runs after the status is set and before the database write, with true on success.
     */
    protected void postSendResult(boolean isSuccessful, Message targetMsg){

    }

    @Override
    public void send(final Message msg, final MessageSendListener messageSendListener){
        if(msg == null){
            log.w(TAG,"start send target message is null");
            return;
        }
        this.messageSendListener = messageSendListener;
        // A message the store already holds, found by its local unique key, is sent as given. A
        // new LOCAL or FLIGHT message is inserted and the copy returned by insert is sent instead;
        // other new types are sent without storing.
        Message findMsg = messageStore.queryByLocalKey(msg.getLocalUniqueKey());
        Message target = msg;
        if(findMsg == null){
            MsgDisplayType type = msg.getMsgDisplayType();
            if(type == MsgDisplayType.LOCAL || type == MsgDisplayType.FLIGHT){
                target = messageStore.insert(msg);
            }
        }
        // FLIGHT messages stay in SendingMessages until the RPC succeeds or fails or an image upload
        // fails; any other path that skips sendToServer leaves the key in the set.
        if(target.getMsgDisplayType() == MsgDisplayType.FLIGHT){
            SendingMessages.getInstance().putSendingMsg(target.getLocalUniqueKey());
        }
        if(this.messageSendListener != null){
            messageSendListener.onStart(target);
        }
        // The async branch writes to the database after preSend, because preSend may have
        // rewritten the content, for example with an uploaded URL.
        if(isAsync()){
            preSend(target, new Action<Message>() {
                @Override
                public void done(Message targetMsg) {
                    updateDb(targetMsg);
                    sendToServer(targetMsg);
                }
            });
        }else{
            preSend(target);
            sendToServer(target);
        }
    }

    @Override
    public void unregisterListener(){
        messageSendListener = null;
    }

    /**
     * False here, so the base sender runs the synchronous preSend followed directly by
     * sendToServer.
     */
    protected boolean isAsync(){
        return false;
    }
}
