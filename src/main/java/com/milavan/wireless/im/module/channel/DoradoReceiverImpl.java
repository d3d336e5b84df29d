/*
 * Turns batches of DoradoData pushes into Message and Conversation objects and hands them to
 * handlers, which are fetched from their suppliers each time they are used. Messages are split by
 * each entry's method code into add, update and delete groups. Conversations are split by a status
 * field inside their JSON into deleted and live groups. Each entry's JSON is parsed on its own; an
 * entry that fails is logged, mapped to null and then stripped by withoutNulls. Only added
 * messages lead to an acknowledgement request, and both entry points return true for every input.
 */
package com.milavan.wireless.im.module.channel;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.support.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DoradoReceiverImpl implements DoradoReceiver {

    private static final String TAG = DoradoReceiverImpl.class.getSimpleName();

    /**
     * Each handler and the logger are obtained through get() at every use rather than stored once.
     */
    private Supplier<MessageReceiveHandler> messageReceiverSupplier;

    private Supplier<ConversationReceiveHandler> conversationReceiverSupplier;

    private Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier;

    private Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier;

    private Supplier<L> logSupplier;

    public DoradoReceiverImpl(Supplier<MessageReceiveHandler> msgReceiverSupplier,
                              Supplier<ConversationReceiveHandler> cReceiverSupplier,
                              Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier,
                              Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier,
                              Supplier<L> logSupplier) {
        this.messageReceiverSupplier = msgReceiverSupplier;
        this.conversationReceiverSupplier = cReceiverSupplier;
        this.messageDeleteHandlerSupplier = messageDeleteHandlerSupplier;
        this.conversationDeleteHandlerSupplier = conversationDeleteHandlerSupplier;
        this.logSupplier = logSupplier;
    }

    private static final int DELETE_METHOD = 1;

    /**
     * 消息接收
     */
    @Override
    public boolean onMessageReceived(List<DoradoData> doradoDataList) {
        // A null or empty batch skips every handler but still returns true.
        if (doradoDataList != null && doradoDataList.size() > 0) {

            // 1: 新增, 2: 更新, 3: 删除
            List<Message> addMessages = parseToMessage(1, doradoDataList);
            // Each call filters the whole batch again; an entry whose method is not 1, 2 or 3
            // falls into no group and is silently ignored.
            List<Message> updateMessages = parseToMessage(2, doradoDataList);
            List<Message> deleteMessages = parseToMessage(3, doradoDataList);

            // Within one call the handlers are invoked in the order add, update, delete. A
            // non-null acknowledgement from the add handler is serialized to JSON text and sent as
            // a guoguo_im_ack request.
            messageReceiverSupplier.get().onReceive(addMessages, new Action<JSONObject>() {
                @Override
                public void done(JSONObject doradoAck) {
                    if (doradoAck != null) {
                        CDSS.request("guoguo_im_ack", doradoAck.toJSONString(), null);
                    }
                }
            });
            // Updates go through the same receive handler as additions, but their acknowledgement
            // is discarded.
            messageReceiverSupplier.get().onReceive(updateMessages, new Action<JSONObject>() {
                @Override
                public void done(JSONObject doradoAck) {
                }
            });
            messageDeleteHandlerSupplier.get().delete(deleteMessages, new Action<JSONObject>() {
                @Override
                public void done(JSONObject doradoAck) {
                }
            });
        }

        return true;
    }

    /**
     * Keeps the entries whose getMethod equals the given code and then parses them. For example,
     * method 3 keeps only the delete entries.
     */
    private List<Message> parseToMessage(final int method, List<DoradoData> doradoDataList) {
        List<DoradoData> messageResponses = Queryable.select(doradoDataList, new Predicate<DoradoData>() {
            @Override
            public boolean is(DoradoData messageResponse) {
                return messageResponse.getMethod() == method;
            }
        });
        return parseToMessage(messageResponses);
    }

    /**
     * A parse failure in a single entry is logged and that entry is left out, so the rest of the
     * batch is still passed on to the handlers.
     */
    private List<Message> parseToMessage(List<DoradoData> messageResponses) {
        // This stays null if Queryable.each itself throws outside the per-entry try; withoutNulls
        // then returns null, and the handlers receive null instead of a list.
        Queryable<Message> messages = null;
        try {
            messages = Queryable.each(messageResponses, new Func<DoradoData, Message>() {
                @Override
                public Message map(DoradoData source) {
                    try {
                        Message message = new Message();
                        JSONObject jsonObject = JSON.parseObject(source.getMessage());
                        String localUniqueKey = jsonObject.getString("msgUniqueKey");
                        // A missing or empty msgUniqueKey leaves the message's local key unset.
                        if (!TextUtils.isEmpty(localUniqueKey)) {
                            message.setLocalUniqueKey(localUniqueKey);
                        }
                        message.setMsgType(MessageType.construct(jsonObject.getString("msgType")));
                        // getLong returns null for a missing key; gmtCreate below is unboxed into
                        // Date, so a missing gmtCreate throws and the entry is left out.
                        message.setMsgId(jsonObject.getLong("msgId"));

                        // The sender gets only a nickname and an id; its account type stays null,
                        // so by Contact.equals it never equals another contact.
                        Contact sender = new Contact();
                        sender.setUserNick(jsonObject.getString("senderNick"));
                        sender.setUserId(jsonObject.getLong("senderId"));
                        message.setAuthor(sender);
                        message.setAuthorUserId(sender.getUserId());
                        message.setSessionId(jsonObject.getLong("sessionId"));
                        message.setGmtCreate(new Date(jsonObject.getLong("gmtCreate")));

                        Contact receiver = new Contact();
                        receiver.setUserId(jsonObject.getLong("userId"));
                        message.setReceiverUserId(receiver.getUserId());
                        message.setReceiver(receiver);
                        message.setContent(jsonObject.getString("msgContent"));
                        // fastjson's getIntValue and getBooleanValue yield 0 and false for missing
                        // keys, so the status, send strategy and sender flag fall back to those
                        // defaults instead of failing.
                        message.setStatus(MessageStatus.construct(jsonObject.getIntValue("msgStatus")));
                        message.setSendStrategy(jsonObject.getIntValue("sendStrategy"));
                        message.setMsgSender(jsonObject.getBooleanValue("msgSender"));

                        // Every parsed message gets the FLIGHT display type, whatever its JSON
                        // contains.
                        message.setMsgDisplayType(MsgDisplayType.FLIGHT);

                        return message;
                    } catch (Exception e) {
                        // The failure is logged both to the Android log and to the supplied
                        // logger. Returning null marks the entry for removal by withoutNulls.
                        Log.e(TAG, "failed to parse message.");
                        logSupplier.get().e(TAG, "failed to parse message.", e);
                        return null;
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "failed to parse message.");
            this.logSupplier.get().e(TAG, "failed to parse message.", e);
        }

        return withoutNulls(messages);
    }

    /**
     * Copies the list and removes every null element. For example, [a, null, b, null] becomes [a,
     * b]. A null list gives null back.
     */
    private static <T> List<T> withoutNulls(List<T> list) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<T>(list);
        // removeAll with a singleton null removes every occurrence of null, not just the first
        // one.
        result.removeAll(Collections.singleton(null));
        return result;
    }


    /**
     * 会话接收
     */
    @Override
    public boolean onConversationReceived(List<DoradoData> responseList) {

        if (responseList != null && responseList.size() > 0) {

            // Deleted conversations are passed to the delete handler before the live ones reach
            // the receive handler.
            List<Conversation> needDeleteConversations = parseToConversation(true, responseList);

            this.conversationDeleteHandlerSupplier.get().delete(needDeleteConversations, new Action<JSONObject>() {
                @Override
                public void done(JSONObject doradoAck) {

                }
            });

            List<Conversation> conversations = parseToConversation(false, responseList);

            // The success flag from the receive handler is ignored.
            this.conversationReceiverSupplier.get().onReceive(conversations, new Action<Boolean>() {
                @Override
                public void done(Boolean successful) {

                }
            });
        }
        return true;
    }

    /**
     * A status of 1 marks a deleted conversation. A missing status reads as 0, so that entry
     * counts as live. An entry whose JSON cannot be read throws inside the try, gets false and is
     * dropped from both lists.
     */
    private List<Conversation> parseToConversation(final boolean isDeleted, List<DoradoData> responseList) {
        return parseToConversation(responseList, new Predicate<DoradoData>() {
            @Override
            public boolean is(DoradoData source) {
                try {
                    int status = JSON.parseObject(source.getMessage()).getIntValue("status");
                    return isDeleted ? 1 == status : 1 != status;
                } catch (Throwable ex) {
                }
                return false;
            }
        });
    }

    private List<Conversation> parseToConversation(List<DoradoData> responseList, Predicate<DoradoData> predicate) {
        List<DoradoData> delResponseList = Queryable.select(responseList, predicate);
        return parseToConversation(delResponseList);
    }

    private List<Conversation> parseToConversation(List<DoradoData> responseList) {
        Queryable<Conversation> conversations = null;
        try {

            conversations = Queryable.each(responseList, new Func<DoradoData, Conversation>() {
                @Override
                public Conversation map(DoradoData source) {
                    try {
                        Conversation conversation = new Conversation();
                        JSONObject jsonObject = JSON.parseObject(source.getMessage());
                        conversation.setSummary(jsonObject.getString("summary"));
                        // Optional fields are set only when their key is present, so otherwise the
                        // Conversation keeps its own defaults. A key that is present with a null
                        // value makes the Date constructor unbox null and throw, which drops the
                        // entry.
                        if (jsonObject.containsKey("gmtModified")) {
                            Date gmtModified = new Date(jsonObject.getLong("gmtModified"));
                            conversation.setGmtModified(gmtModified);
                        }
                        conversation.setConversationType(jsonObject.getString("bizType"));
                        if (jsonObject.containsKey("conversationId")) {
                            conversation.setConversationId(jsonObject.getString("conversationId"));

                        }
                        if (jsonObject.containsKey("top")) {
                            conversation.setIsTop(jsonObject.getBoolean("top"));
                        }

                        if (jsonObject.containsKey("showTime")) {
                            conversation.setShowTime(new Date(jsonObject.getLong("showTime")));
                        }
                        if (jsonObject.containsKey("unreadCount")) {
                            conversation.setUnReadCount(jsonObject.getInteger("unreadCount"));

                        }
                        if (jsonObject.containsKey("gmtCreate")) {
                            conversation.setGmtCreate(new Date(jsonObject.getLong("gmtCreate")));

                        }
                        // Title, link and icon are set unconditionally and become null when their
                        // key is missing.
                        conversation.setTitle(jsonObject.getString("title"));
                        if (jsonObject.containsKey("isMute")) {
                            // Any positive value means muted. For example, 2 gives true and 0
                            // gives false.
                            conversation.setIsMute(jsonObject.getInteger("isMute") > 0 ? true : false);
                        }
                        conversation.setLink(jsonObject.getString("link"));
                        conversation.setSessionIcon(jsonObject.getString("icon"));

                        return conversation;
                    } catch (Exception e) {
                        // Unlike message parsing, only the supplied logger records this failure.
                        logSupplier.get().e(TAG, "failed to parse conversation", e);
                        return null;
                    }
                }
            });
        } catch (Exception e) {
            this.logSupplier.get().e(TAG, "failed to parse conversation", e);
        }

        return withoutNulls(conversations);
    }
}
