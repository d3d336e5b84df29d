/*
 * Persists incoming message batches and fans them out. onReceive hands a non-empty list to the
 * executor. There handleReceive drops the user's own messages that are still being sent, replaces
 * the rest in the store, broadcasts them, and calls per-session listeners. Finally it passes a
 * JSON acknowledgement or failure object to the callback. Messages the user sent themselves count
 * as updates, all others as new, and listeners come from the shared adapter, looked up by session
 * id at notify time.
 */
package com.milavan.wireless.im.message.receiver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.orm.MessageStore;
import com.milavan.wireless.im.message.send.SendingMessages;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Broadcast;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class MessageReceiveHandlerImpl implements MessageReceiveHandler {


    private static final String TAG = "IM_MESSAGE_RECEIVER";

    private ExecutorService scheduler;
    private MessageStore messageStore;
    private MessageReceiveListenerAdapter receiveAdapter;
    private L log;
    private Broadcast broadcast;

    public MessageReceiveHandlerImpl(MessageStore messageStore,
                                     MessageReceiveListenerAdapter maneger,
                                     ExecutorService poster,
                                     L log,
                                     Broadcast receiver) {
        this.messageStore = messageStore;
        this.scheduler = poster;
        this.receiveAdapter = maneger;
        this.log = log;
        this.broadcast = receiver;
    }

    @Override
    public void onReceive(final List<Message> msgs, final Action<JSONObject> isSuccess) {
        // Null and empty lists call done(null) on the caller thread; nothing is stored, broadcast
        // or acknowledged.
        if (msgs == null) {
            isSuccess.done(null);
            return;
        }
        if (msgs.size() <= 0) {
            isSuccess.done(null);
            return;
        }
        // All storing, notification and the final callback run on the executor thread, not the
        // caller's.
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                handleReceive(msgs, isSuccess);
            }
        });
    }

    private void handleReceive(List<Message> msgs, Action<JSONObject> isSuccess) {
        try {
            log.i(TAG, "receive and persist " + msgs.size() + " message");
            // Own messages still sending are dropped; only the remaining messages are stored and
            // notified.
            msgs = Queryable.select(msgs, new Predicate<Message>() {
                @Override
                public boolean is(Message one) {
                    return !one.isMsgSender() || !SendingMessages.getInstance().isMsgSending(one.getLocalUniqueKey());
                }
            });
            // The store is written before any broadcast or callback, so if replace throws, no one
            // is notified and the callback gets the failure object.
            messageStore.replace(msgs);
            notifyReceive(msgs);
            List<Long> receivedIds = receiveMsgId(msgs);
            // The uid comes from the first message not sent by the user. If the batch holds only
            // own messages, the uid is 0, generateSuccess returns null and the callback receives
            // null.
            isSuccess.done(generateSuccess(receiveIdFromMsg(msgs), receivedIds));
        } catch (Throwable err) {
            log.e(TAG, "persistMessage error", err);
            isSuccess.done(generateFail("persistMessage error " + err.toString()));
        }
    }

    /**
     * Collects the ids of messages not sent by the user, in list order; own messages never appear
     * in the acknowledgement.
     */
    private List<Long> receiveMsgId(final List<Message> msgs) {
        return Queryable.select(msgs, new Predicate<Message>() {
            @Override
            public boolean is(Message model) {
                return !model.isMsgSender();
            }
        }).each(new Func<Message, Long>() {
            @Override
            public Long map(Message model) {
                return model.getMsgId();
            }
        });
    }

    /**
     * Returns the receiver user id of the first message not sent by the user, or 0 when every
     * message is the user's own.
     */
    private long receiveIdFromMsg(final List<Message> msgs) {
        Message one = Queryable.first(msgs, new Predicate<Message>() {
            @Override
            public boolean is(Message msg) {
                return !msg.isMsgSender();
            }
        });
        if (one != null) {
            return one.getReceiverUserId();
        }
        return 0L;
    }

    /**
     * Failure acknowledgement: success false and the error text, with no uid or ids.
     */
    private JSONObject generateFail(String m) {
        JSONObject object = new JSONObject();
        object.put("domain", "msg");
        object.put("success", false);
        object.put("from", "android");
        object.put("error", m);
        return object;
    }

    /**
     * Returns null for uid 0 or no ids. For example, uid 42 with ids [7, 9] yields success true,
     * uid 42 and uuids [7, 9].
     */
    private JSONObject generateSuccess(long detectedUid, List<Long> uuids) {
        if (detectedUid == 0) {
            return null;
        }
        if (uuids == null || uuids.size() == 0) {
            return null;
        }
        JSONObject response = new JSONObject();
        response.put("domain", "msg");
        response.put("success", true);
        response.put("from", "android");
        response.put("uid", detectedUid);
        JSONArray array = new JSONArray();
        array.addAll(uuids);
        response.put("uuids", array);
        return response;
    }
    /**
     * 通知消息
     *
     * @param receivedMsgs
     */
    private void notifyReceive(final List<Message> receivedMsgs) {
        // Splits the batch by sender: own messages go to the update list and the rest to the new
        // list, and each list is sent under its own action string.
        final List<Message> newMessages = new ArrayList<Message>();
        final List<Message> updateMessages = new ArrayList<Message>();
        Queryable.each(receivedMsgs, new Action<Message>() {
            @Override
            public void done(Message message) {
                if (message.isMsgSender()) {
                    updateMessages.add(message);
                } else {
                    newMessages.add(message);
                }
            }
        });
        if (newMessages.size() > 0) {
            sendNotify(newMessages, "com.milavan.wireless.im.MESSAGE_NEW");
            log.i(TAG, "receive " + newMessages.size() + " message");
        }
        if (updateMessages.size() > 0) {
            sendNotify(updateMessages, "com.milavan.wireless.im.MESSAGE_UPDATE");
            log.i(TAG, "receive " + updateMessages.size() + " message");
        }
    }


    /**
     * 发送广播
     *
     * @param msgs
     */
    private void sendNotify(List<Message> msgs, String action) {
        /**
         * step1. 广播
         */
        Map<String, Serializable> kv = new HashMap<String, Serializable>();
        // The cast relies on the list being Serializable; both lists passed in from notifyReceive
        // are ArrayLists.
        kv.put("messages", (Serializable) msgs);
        broadcast.sendBroadcast(action, kv);
        /**
         * step2. 回调
         */
        final Map<Long, List<Message>> sessionGroup = new HashMap<Long, List<Message>>();
        Queryable.each(msgs, new Action<Message>() {
            @Override
            public void done(Message one) {
                long id = one.getSessionId();
                List<Message> sets = null;
                if (sessionGroup.containsKey(id)) {
                    sets = sessionGroup.get(id);
                } else {
                    sets = new ArrayList<Message>();
                }
                sets.add(one);
                sessionGroup.put(id, sets);
            }
        });

        Iterator<Map.Entry<Long, List<Message>>> sessions = sessionGroup.entrySet().iterator();
        while (sessions.hasNext()) {
            Map.Entry<Long, List<Message>> sessionEntry = sessions.next();
            long sessionId = sessionEntry.getKey();
            // A session with no registered listener still gets the broadcast but no callback.
            MessageReceiveListener adapter = receiveAdapter.getMessageReceiveListener(sessionId);
            if (adapter != null) {
                // The action string picks the callback; any action other than MESSAGE_NEW goes to
                // onUpdateMessage.
                if ("com.milavan.wireless.im.MESSAGE_NEW".equals(action)) {
                    adapter.onNewMessage(sessionEntry.getValue());
                    log.i(TAG, "send new message callback at " + sessionEntry.getKey());
                } else {
                    adapter.onUpdateMessage(sessionEntry.getValue());
                    log.i(TAG, "send message update callback at " + sessionEntry.getKey());
                }
            }
        }
    }


}
