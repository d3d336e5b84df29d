/*
 * Handles conversation topic updates. onReceived splits the rows by JSON status, where 1 means
 * deleted. It sends the deleted conversations to the delete handler first and the rest to the
 * receive handler, with callbacks that do nothing. When parsing a batch throws, the parser falls
 * back to one row at a time, so a single bad row costs only itself.
 */
package com.milavan.wireless.im.module.channel.receiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.module.channel.DoradoData;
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

public class OnConversationDoradoReceiver implements OnDoradoReceiver {
    private final static String TAG = OnConversationDoradoReceiver.class.getSimpleName();
    private Supplier<ConversationReceiveHandler> conversationReceiverSupplier;
    private Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier;
    private L log;

    public OnConversationDoradoReceiver(
            Supplier<ConversationReceiveHandler> conversationReceiverSupplier,
            Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier,
            L log) {
        this.conversationReceiverSupplier = conversationReceiverSupplier;
        this.conversationDeleteHandlerSupplier = conversationDeleteHandlerSupplier;
        this.log = log;
    }

    @Override
    public boolean onReceived(List<DoradoData> list) {
        // Null or empty input counts as handled, and no handler is fetched.
        if (list == null) return true;
        if (list.size() <= 0) return true;

        //删除会话
        List<Conversation> toBeDeleteList = parseToConversation(true, list);
        // Handlers come from their Suppliers on each update, and the delete list always goes
        // first.
        conversationDeleteHandlerSupplier.get().delete(
                toBeDeleteList,
                new Action<JSONObject>() {
                    @Override
                    public void done(JSONObject resource) {

                    }
                });

        //接收会话
        List<Conversation> receivedList = parseToConversation(false, list);
        conversationReceiverSupplier
                .get()
                .onReceive(
                        receivedList,
                        new Action<Boolean>() {
                            @Override
                            public void done(Boolean resource) {
                            }
                        });
        return true;
    }

    /**
     * Same split as for contacts: status 1 selects a row for deletion, and any other status, or a
     * missing one read as 0, selects it for receiving. A row whose message fails to parse is
     * selected for neither.
     */
    private List<Conversation> parseToConversation(final boolean isDelete, List<DoradoData> list) {
        return parseToConversation(list, new Predicate<DoradoData>() {
            @Override
            public boolean is(DoradoData resource) {
                boolean result = false;
                try {
                    JSONObject jsonObject = JSON.parseObject(resource.getMessage());
                    int status = jsonObject.getIntValue("status");
                    if (isDelete) {
                        result = 1 == status;
                    } else {
                        result = 1 != status;
                    }
                } catch (Throwable e) {

                }
                return result;
            }
        });
    }

    private List<Conversation> parseToConversation(List<DoradoData> list, Predicate<DoradoData> predicate) {
        return parseToConversation(Queryable.select(list, predicate));
    }

    /**
     * An exception while mapping a row has the rows mapped one by one, leaving out those that fail.
     */
    private List<Conversation> parseToConversation(List<DoradoData> list) {
        try {
            List<Conversation> conversationList = Queryable.each(list, new Func<DoradoData, Conversation>() {
                @Override
                public Conversation map(DoradoData resource) {
                    Conversation conversation = new Conversation();
                    // A row that is not valid JSON throws here or at the next read, which sends
                    // the whole batch to the catch below.
                    JSONObject json = JSON.parseObject(resource.getMessage());
                    conversation.setSummary(json.getString("summary"));

                    // Timestamps such as gmtModified are read as epoch milliseconds by the Date
                    // constructor.
                    if (json.containsKey("gmtModified")) {
                        conversation.setGmtModified(new Date(json.getLong("gmtModified")));
                    }

                    // The conversation type comes from the bizType key.
                    conversation.setConversationType(json.getString("bizType"));

                    if (json.containsKey("conversationId"))
                        conversation.setConversationId(json.getString("conversationId"));

                    if (json.containsKey("top")) {
                        conversation.setIsTop(json.getBoolean("top"));
                    }

                    // A missing or null showTime falls back to the current time, so every mapped
                    // conversation gets a show time.
                    if (json.containsKey("showTime") && json.getLong("showTime") != null) {
                        conversation.setShowTime(new Date(json.getLong("showTime")));
                    } else {
                        conversation.setShowTime(new Date());
                    }

                    if (json.containsKey("unreadCount")) {
                        conversation.setUnReadCount(json.getInteger("unreadCount"));
                    }
                    if (json.containsKey("gmtCreate")) {
                        conversation.setGmtCreate(new Date(json.getLong("gmtCreate")));
                    }
                    if (json.containsKey("tips")) {
                        conversation.setTips(json.getString("tips"));
                    }
                    conversation.setTitle(json.getString("title"));
                    conversation.setLink(json.getString("link"));
                    conversation.setSessionIcon(json.getString("icon"));
                    return conversation;
                }
            });
            return conversationList;
        } catch (Exception exception) {
            log.e(TAG, "failed to parse conversation", exception);
            // Worked case: rows A, B and C, with B malformed. The batch throws, so each row is
            // parsed alone. A gives [a], B throws again and, as a single row, gives an empty list,
            // and C gives [c]. The result is [a, c], and the exception is logged twice. The size
            // check stops the recursion at one row.
            if (list.size() > 1) {
                List<Conversation> conversations = new ArrayList<Conversation>();
                for (DoradoData data : list) {
                    conversations.addAll(parseToConversation(Collections.singletonList(data)));
                }
                return conversations;
            }
            // Unlike the contact parser, this failure path returns an empty list, not null.
            return new ArrayList<Conversation>();
        }
    }
}
