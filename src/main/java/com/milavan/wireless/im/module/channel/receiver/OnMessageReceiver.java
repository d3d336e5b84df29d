/*
 * Turns a batch of pushed channel items into chat messages and routes them by each item's method
 * code. onReceived splits the batch into three lists for methods 1, 2 and 3, parsing each item's
 * JSON payload into a Message. The first two lists go to the receive handler from the supplier,
 * and the third goes to the delete handler. Only the method-1 callback result is forwarded as an
 * acknowledgement request. If a batch fails to parse, it is parsed again item by item, so one bad
 * payload does not drop the others.
 */
package com.milavan.wireless.im.module.channel.receiver;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSS;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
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

public class OnMessageReceiver implements OnDoradoReceiver {

    private static final String TAG = OnMessageReceiver.class.getSimpleName();

    /**
     * get() is called on every batch rather than the handlers being stored here.
     */
    private Supplier<MessageReceiveHandler> messageReceiverSupplier;
    private Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier;
    private L log;

    public OnMessageReceiver(Supplier<MessageReceiveHandler> messageReceiverSupplier,
                             Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier,
                             L log) {
        this.messageReceiverSupplier = messageReceiverSupplier;
        this.messageDeleteHandlerSupplier = messageDeleteHandlerSupplier;
        this.log = log;
    }

    @Override
    public boolean onReceived(List<DoradoData> datas) {
        // A null or empty batch is reported as handled by returning true, without calling any
        // handler.
        if (datas == null) {
            return true;
        }
        if (datas.size() <= 0) {
            return true;
        }

        // Each item falls into at most one list, and items with any other method code are dropped
        // silently. Example: methods [1, 3, 7, 1] give two normal messages, no silent ones and one
        // delete, while the 7 item is ignored.
        final List<Message> IM_INFO = parseToMessage(1, datas);
        final List<Message> IM_INFO_SILENCE = parseToMessage(2, datas);
        final List<Message> IM_INFO_DELETE = parseToMessage(3, datas);

        // Items that fail to parse are left out of these lists.
        MessageReceiveHandler handler = messageReceiverSupplier.get();
        // Handlers are called even when their list is empty. A non-null callback result is
        // serialised and sent under the request name guoguo_im_ack, with null as the third
        // argument.
        handler.onReceive(IM_INFO, new Action<JSONObject>() {
            @Override
            public void done(JSONObject result) {
                if (result != null) {
                    CDSS.request("guoguo_im_ack", result.toJSONString(), null);
                }
            }
        });
        // The callback for the silent list ignores its result, so these messages get no
        // acknowledgement from here.
        messageReceiverSupplier.get().onReceive(IM_INFO_SILENCE, new Action<JSONObject>() {
            @Override
            public void done(JSONObject jsonObject) {

            }
        });
        // Deletion results are likewise ignored.
        MessageDeleteHandler messageDeleteHandler = messageDeleteHandlerSupplier.get();
        messageDeleteHandler.delete(IM_INFO_DELETE, new Action<JSONObject>() {
            @Override
            public void done(JSONObject jsonObject) {
            }
        });
        // Returns true on every path, even when every item failed to parse.
        return true;
    }

    /**
     * Selects items whose getMethod() equals the given code, then parses only those.
     */
    private List<Message> parseToMessage(final int method, List<DoradoData> datas) {
        return parseToMessage(
                Queryable.select(datas, new Predicate<DoradoData>() {
                    @Override
                    public boolean is(DoradoData doradoData) {
                        return doradoData.getMethod() == method;
                    }
                })
        );
    }

    /**
     * If any single item throws while being parsed, the items are parsed one by one, leaving out
     * those that fail.
     */
    private List<Message> parseToMessage(List<DoradoData> datas) {
        // The fast path maps the whole list in one pass. Any exception from any item aborts it and
        // moves to the catch block.
        try {
            return Queryable.each(datas, new Func<DoradoData, Message>() {
                @Override
                public Message map(DoradoData input) {
                    Message message = new Message();
                    // A payload that cannot be parsed into an object throws here or on the next
                    // read, sending the batch to the fallback.
                    JSONObject msgObject = JSON.parseObject(input.getMessage());
                    String _msgUniqueKey = msgObject.getString("msgUniqueKey");
                    // The local unique key is only set when the field is present and non-empty.
                    if (!TextUtils.isEmpty(_msgUniqueKey)) {
                        message.setLocalUniqueKey(_msgUniqueKey);
                    }
                    String _msgType = msgObject.getString("msgType");
                    message.setMsgType(MessageType.construct(_msgType));
                    // getLong returns a boxed value, so a missing field yields null. Setters that
                    // take a primitive then throw, and the item is left out.
                    message.setMsgId(msgObject.getLong("msgId"));
                    // senderNick fills both name and nick, and the sender's id is also copied onto
                    // the message as authorUserId.
                    final Contact sender = new Contact();
                    sender.setName(msgObject.getString("senderNick"));
                    sender.setNick(msgObject.getString("senderNick"));
                    sender.setCnUserId(msgObject.getLong("senderId"));
                    message.setAuthor(sender);
                    message.setAuthorUserId(sender.getCnUserId());
                    message.setSessionId(msgObject.getLong("sessionId"));
                    // A missing gmtCreate also throws at this point, which leaves the item out.
                    message.setGmtCreate(new Date(msgObject.getLong("gmtCreate")));
                    // The receiver Contact carries only the id read from userId.
                    final Contact receiver = new Contact();
                    receiver.setCnUserId(msgObject.getLong("userId"));
                    message.setReceiverUserId(receiver.getCnUserId());
                    message.setReceiver(receiver);
                    message.setContent(msgObject.getString("msgContent"));
                    // getIntValue and getBooleanValue return primitives, so missing fields give 0
                    // or false instead of throwing.
                    message.setStatus(MessageStatus.construct(msgObject.getIntValue("msgStatus")));
                    message.setSendStrategy(msgObject.getIntValue("sendStrategy"));
                    message.setMsgSender(msgObject.getBooleanValue("msgSender"));
                    // The display type is fixed to FLIGHT for every pushed message, whatever the
                    // payload says.
                    message.setMsgDisplayType(MsgDisplayType.FLIGHT);
                    message.setUnreadCount(msgObject.getIntValue("unreadUserCount"));
                    return message;
                }
            });
        } catch (Exception e) {
            // With more than one item, each one is parsed again alone through this same method.
            // Example: for three items where the second lacks msgId, the batch pass throws, then
            // the singles give [m1], [] and [m3], so two messages are returned and the failure is
            // logged twice.
            log.e(TAG, "failed to parse message.", e);
            if (datas.size() > 1) {
                List<Message> messages = new ArrayList<Message>();
                for (DoradoData data : datas) {
                    messages.addAll(parseToMessage(Collections.singletonList(data)));
                }
                return messages;
            }
            // A failing single-item list returns a new empty list, which ends the recursion.
            return new ArrayList<Message>();
        }
    }
}
