/*
 * Marks one session's incoming messages as read. read keeps only messages that others sent in the
 * given session and that are still UNREAD or SEND_SUCCESS, sets them to READ in memory, and sends
 * their ids in a single RPC call. The store is set to READ only when the shared listener reports
 * success. An error is only logged, so stored status stays as it was.
 */
package com.milavan.wireless.im.message.read;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.ReadRPCListener;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageReaderImpl implements MessageReader {

    private static final String TAG = "IM_MESSAGE_READ";
    /**
     * Resolved with get() on every read call, so the RPC instance is fetched at call time rather
     * than at construction.
     */
    Supplier<MessageReadRPC> rpc;
    private MessageStore messageStore;
    private L log;
    /**
     * One listener instance serves every read call; onSuccess receives the acknowledged ids, which
     * are copied into a long array for markMessageStatus.
     */
    private ReadRPCListener readRPCListener = new ReadRPCListener() {
        @Override
        public void onSuccess(List<Long> msgIds) {
            StringBuilder msgIdStr = new StringBuilder();
            long[] longs = new long[msgIds.size()];
            for (int i = 0; i < msgIds.size(); i++) {
                longs[i] = msgIds.get(i);
                msgIdStr.append(longs[i]);
            }
            //成功发送已读请求后标注已读
            messageStore.markMessageStatus(longs, MessageStatus.READ);
            log.i(TAG, "success send message read ids [" + msgIdStr.toString()+"]");
        }

        @Override
        public void onError(String errCode, String errInfo) {
            log.e(TAG, "error send message read errorCode:" + errCode + " errorMessage:" + errInfo);
        }


    };

    public MessageReaderImpl(Supplier<MessageReadRPC> rpc, MessageStore messageStore, L log) {
        this.rpc = rpc;
        this.messageStore = messageStore;
        this.log = log;
    }

    @Override
    public void read(long sessionId, List<Message> messages) {
        StringBuilder sendId =new StringBuilder();
        // A set, so two message objects carrying the same id produce one id in the request.
        Set<Long> msgIds = new HashSet<Long>();
        for (Message message : messages) {
            if (needCallServer(sessionId, message)) {
                msgIds.add(message.getMsgId());
                sendId.append(message.getMsgId());
                sendId.append(",");
                // The in-memory object becomes READ before the server answers; if the RPC fails,
                // the object says READ while the stored row keeps its old status.
                message.setStatus(MessageStatus.READ);
            }
        }

        log.i(TAG,"start message read ids:["+ sendId.toString() +"]");
        // An empty list, or one where every message is filtered out, sends no RPC and only logs
        // empty brackets.
        if (msgIds.size() > 0) {
            ArrayList<Long> args = new ArrayList<Long>(msgIds);
            rpc.get().read(sessionId, args, readRPCListener);
        }
    }

    /**
     * Null entries, own messages, messages from another session and any status other than UNREAD
     * or SEND_SUCCESS are all skipped.
     */
    private boolean needCallServer(long sessionId, Message message) {
        return message != null && !message.isMsgSender() && (message.getStatus() == MessageStatus.UNREAD || message.getStatus() == MessageStatus.SEND_SUCCESS)
                && sessionId == message.getSessionId();
    }


}
