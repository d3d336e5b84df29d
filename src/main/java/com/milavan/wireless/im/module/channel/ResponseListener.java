/*
 * Turns batches of DoradoData responses into Message and Conversation objects and hands them to
 * handlers taken from suppliers. Message responses are split by their method code into add, update
 * and delete groups, and each group is parsed from its JSON payload. Only the add group's callback
 * sends an acknowledgement through CDSS. Conversation responses are split by their status field:
 * status 1 goes to the delete handler and every other status goes to the receive handler, with
 * deletes handed over first. Both callbacks return true for any input.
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

/**
 * Parses message and conversation responses and hands them to the receive and delete handlers.
 */
public class ResponseListener implements DoradoReceiver {

    private final static String TAG = ResponseListener.class.getSimpleName();
    private static final int DELETE_MATHOD = 1;

    /**
     * Each handler is fetched with get() at the point of use, so the listener never keeps its own
     * reference to a handler instance.
     */
    private Supplier<MessageReceiveHandler> messageReceiverSupplier;

    private Supplier<ConversationReceiveHandler> conversationReceiverSupplier;

    private Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier;

    private Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier;

    private Supplier<L> logSupplier;

    public ResponseListener(Supplier<MessageReceiveHandler> msgReceiverSupplier,
                            Supplier<ConversationReceiveHandler> cReceiverSupplier, Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier,
                            Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier, Supplier<L> logSupplier) {
        this.messageReceiverSupplier = msgReceiverSupplier;
        this.conversationReceiverSupplier = cReceiverSupplier;
        this.messageDeleteHandlerSupplier = messageDeleteHandlerSupplier;
        this.conversationDeleteHandlerSupplier = conversationDeleteHandlerSupplier;
        this.logSupplier = logSupplier;
    }

    @Override
    public boolean onMessageReceived(List<DoradoData> messageResponseList) {

        // A null or empty list skips every handler, but the method still returns true.
        if (null != messageResponseList && messageResponseList.size() > 0) {
            // method 1 = add, 2 = update, 3 = delete
            List<Message> addMessages = parseToMessage(1, messageResponseList);
            // Each group re-filters the full list, so an entry whose method is not 1, 2 or 3 lands
            // in no group. For example, methods [1, 3, 1] give two adds, no updates and one
            // delete.
            List<Message> updateMessages = parseToMessage(2, messageResponseList);
            List<Message> deleteMessages = parseToMessage(3, messageResponseList);

            // The add handler's callback forwards any non-null JSONObject it gets as a
            // guoguo_im_ack request. A null result sends nothing.
            messageReceiverSupplier.get().onReceive(addMessages, new Action<JSONObject>() {
                @Override
                public void done(JSONObject jsonObject) {
                    if (null != jsonObject) {
                        CDSS.request("guoguo_im_ack", jsonObject.toJSONString(), null);
                    }
                }
            });

            // Update and delete groups go to handlers with empty callbacks, so their results are
            // dropped. These handlers are called even when their group is empty.
            messageReceiverSupplier.get().onReceive(updateMessages, new Action<JSONObject>() {
                @Override
                public void done(JSONObject jsonObject) {

                }
            });

            // Entries that fail to parse are left out of deleteMessages, just as they are left
            // out of addMessages and updateMessages above.
            messageDeleteHandlerSupplier.get().delete(deleteMessages, new Action<JSONObject>() {
                @Override
                public void done(JSONObject jsonObject) {

                }
            });
        }

        return true;
    }

    /**
     * Only entries whose getMethod() equals the given code are passed on to parsing.
     */
    private List<Message> parseToMessage(final int method, List<DoradoData> messageResponseList) {
        List<DoradoData> list = Queryable.select(messageResponseList, new Predicate<DoradoData>() {
            @Override
            public boolean is(DoradoData messageResponse) {
                return messageResponse.getMethod() == method;
            }
        });

        return parseToMessage(list);
    }

    /**
     * Parses every response's JSON payload into a Message. If any single entry throws, the batch
     * is logged and each entry is parsed on its own, leaving out those that fail.
     */
    private List<Message> parseToMessage(List<DoradoData> messageResponseList) {
        try {
            return Queryable.each(messageResponseList, new Func<DoradoData, Message>() {
                @Override
                public Message map(DoradoData source) {
                    Message message = new Message();
                    // A payload that cannot be parsed throws here or at the next field access,
                    // which sends the whole batch to the fallback below.
                    JSONObject parsedMessage = JSON.parseObject(source.getMessage());
                    String localUniqueKey = parsedMessage.getString("msgUniqueKey");
                    // A missing or empty msgUniqueKey leaves the Message's own local key
                    // untouched.
                    if (!TextUtils.isEmpty(localUniqueKey)) {
                        message.setLocalUniqueKey(localUniqueKey);
                    }
                    message.setMsgType(MessageType.construct(parsedMessage.getString("msgType")));
                    message.setMsgId(parsedMessage.getLong("msgId"));

                    Contact author = new Contact();
                    author.setUserNick(parsedMessage.getString("senderNick"));
                    author.setUserId(parsedMessage.getLong("senderId"));

                    message.setAuthor(author);
                    message.setAuthorUserId(author.getUserId());
                    message.setSessionId(parsedMessage.getLong("sessionId"));
                    // gmtCreate is read as epoch milliseconds. If it is absent, getLong yields
                    // null and unboxing for new Date throws, which fails the entry.
                    message.setGmtCreate(new Date(parsedMessage.getLong("gmtCreate")));

                    Contact receiver = new Contact();
                    receiver.setUserId(parsedMessage.getLong("userId"));

                    message.setReceiverUserId(receiver.getUserId());
                    message.setReceiver(receiver);

                    message.setContent(parsedMessage.getString("msgContent"));

                    // getIntValue and getBooleanValue fall back to 0 and false for absent keys, so
                    // these three fields cannot fail the entry.
                    message.setStatus(MessageStatus.construct(parsedMessage.getIntValue("msgStatus")));
                    message.setSendStrategy(parsedMessage.getIntValue("sendStrategy"));
                    message.setMsgSender(parsedMessage.getBooleanValue("msgSender"));

                    //now we set it default to display.
                    message.setMsgDisplayType(MsgDisplayType.FLIGHT);
                    return message;
                }
            });
        } catch (Exception e) {
            // The failure is logged twice: once to the Android log without the exception, and once
            // through the supplied logger with it.
            Log.e(TAG, "failed to parse message.");
            logSupplier.get().e(TAG, "failed to parse message.", e);
            // Retrying happens only for batches of two or more. Each entry is re-run as a
            // one-element list, so recursion stops after one level. For example, with three
            // entries where the second is bad, the first pass throws and the retries return the
            // first and third.
            if (null != messageResponseList && messageResponseList.size() > 1) {
                List<Message> messages = new ArrayList<Message>();
                for (DoradoData data : messageResponseList) {
                    messages.addAll(parseToMessage(Collections.singletonList(data)));
                }
                return messages;
            }
        }
        // A failed single-entry list ends here, so one bad entry adds nothing to the result.
        return new ArrayList<Message>();
    }

    @Override
    public boolean onConversationReceived(List<DoradoData> responseList) {
        if (null != responseList && responseList.size() > 0) {
            // Both lists are cut from the same responses, so each payload is parsed once by each
            // of the two filters and again by the parse of its own group.
            List<Conversation> needDeleteConversations = parseToConversation(true, responseList);
            conversationDeleteHandlerSupplier.get().delete(needDeleteConversations, new Action<JSONObject>() {
                @Override
                public void done(JSONObject jsonObject) {

                }
            });

            List<Conversation> conversations = parseToConversation(false, responseList);
            conversationReceiverSupplier.get().onReceive(conversations, new Action<Boolean>() {
                @Override
                public void done(Boolean aBoolean) {

                }
            });
        }
        return true;
    }

    private List<Conversation> parseToConversation(final boolean isDeleted, List<DoradoData> responseList) {
        return parseToConversation(responseList, new Predicate<DoradoData>() {
            @Override
            public boolean is(DoradoData source) {
                try {
                    JSONObject jsonObject = JSON.parseObject(source.getMessage());
                    int state = jsonObject.getIntValue("status");
                    // Status 1 marks a deleted conversation. A missing status reads as 0 and, like
                    // any other value, goes to the receive handler.
                    return isDeleted ? 1 == state : 1 != state;
                } catch (Exception e) {
                    logSupplier.get().e(TAG, "failed to parse conversation", e);
                    // A payload that fails here matches neither filter, so it reaches neither
                    // handler.
                    return false;
                }
            }
        });
    }

    private List<Conversation> parseToConversation(List<DoradoData> responseList, Predicate<DoradoData> predicate) {
        List<DoradoData> list = Queryable.select(responseList, predicate);

        return parseToConversation(list);
    }

    /**
     * Optional keys are checked with containsKey, so absent fields keep the Conversation's own
     * defaults. Any failure is logged and the entries are then parsed one by one, leaving out
     * those that fail.
     */
    private List<Conversation> parseToConversation(List<DoradoData> responseList) {
        try {
            return Queryable.each(responseList, new Func<DoradoData, Conversation>() {
                @Override
                public Conversation map(DoradoData source) {
                    Conversation conversation = new Conversation();
                    JSONObject jsonObject = JSON.parseObject(source.getMessage());
                    // Fields read without containsKey (summary, bizType, title, link and icon) are
                    // set to null when their key is absent.
                    conversation.setSummary(jsonObject.getString("summary"));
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

                    conversation.setTitle(jsonObject.getString("title"));

                    if (jsonObject.containsKey("isMute")) {
                        // Any positive isMute counts as muted. If the key is present but null,
                        // unboxing throws and the entry is dropped by the fallback.
                        conversation.setIsMute(jsonObject.getInteger("isMute") > 0);
                    }
                    conversation.setLink(jsonObject.getString("link"));

                    conversation.setSessionIcon(jsonObject.getString("icon"));
                    return conversation;
                }
            });
        } catch (Exception e) {
            logSupplier.get().e(TAG, "failed to parse conversation", e);
            // This is the same one-level retry as for messages, but the failure is logged only
            // through the supplied logger.
            if (null != responseList && responseList.size() > 1) {
                List<Conversation> conversations = new ArrayList<Conversation>();
                for (DoradoData data : responseList) {
                    conversations.addAll(parseToConversation(Collections.singletonList(data)));
                }
                return conversations;
            }
        }
        return new ArrayList<Conversation>();
    }


}
