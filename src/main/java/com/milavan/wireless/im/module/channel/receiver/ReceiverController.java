/*
 * Builds the table of push-topic subscriptions, each pairing a topic name and version with a flag
 * and an optional OnDoradoReceiver. register fills a map keyed by topic. It wires the message,
 * conversation and contact topics to receivers and adds the phrase topic with no receiver. Each
 * receiver's handlers come from suppliers that call the matching service's factory method on every
 * get(). getReceivers then exposes the stored entries, and because the map is keyed by topic,
 * registering a topic again replaces its earlier entry.
 */
package com.milavan.wireless.im.module.channel.receiver;

import android.support.annotation.NonNull;

import com.milavan.wireless.im.contact.ContactService;
import com.milavan.wireless.im.contact.receiver.ContactDeleteHandler;
import com.milavan.wireless.im.contact.receiver.ContactReceiveHandler;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.receiver.ConversationDeleteHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationReceiveHandler;
import com.milavan.wireless.im.conversation.receiver.ConversationSettingHandler;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Queryable;
import com.milavan.wireless.im.support.Supplier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dorado Data Push
 * Topic: guoguo_im_message | 消息数据推送
 * <p/>
 * Topic：guoguo_im_conversation | 会话数据推送
 * <p/>
 * Topic：guoguo_im_contacts | 配置项推送
 * <p/>
 * Topic: guoguo_im_usual | 常用语数据推送
 */
public class ReceiverController {


    /**
     * This is an inner, non-static class, so instances are created through a ReceiverController
     * instance, as addReceiver does. The overloads that take a receiver set IsOwnDb to true; those
     * without one set it to false and leave the receiver null.
     */
    public class Receiver {
        public String Topic;
        /**
         * This default is always overwritten, because addReceiver assigns its own version string.
         */
        public String TopicVersion =  "1.0";
        public boolean IsOwnDb;
        public OnDoradoReceiver OnDoradoReceiver;
    }


    //订阅ID
    private static final String DORADO_MESSAGE_TOPIC = "guoguo_im_message";
    private static final String DORADO_CONVERSATION_TOPIC = "guoguo_im_conversation";
    private static final String DORADO_CONTACT_TOPIC = "guoguo_im_contacts";
    private static final String DORADO_PHRASE_TOPIC = "guoguo_im_usual";

    /**
     * Being a HashMap, this holds one entry per topic and keeps no registration order.
     */
    private Map<String, Receiver> map = new HashMap<>();
    private L log;

    public ReceiverController(L log) {
        this.log = log;
    }

    /**
     * All four topics are registered with version "1.1"; only the phrase topic has no receiver and
     * IsOwnDb false. Calling register again builds new receivers and replaces every entry.
     */
    public void register(MessageService messageService, ConversationService conversationService, ContactService contactService) {
        addReceiver(ReceiverController.DORADO_PHRASE_TOPIC, "1.1");
        addReceiver(ReceiverController.DORADO_MESSAGE_TOPIC, "1.1", createMessageReceiver(messageService));
        addReceiver(ReceiverController.DORADO_CONVERSATION_TOPIC, "1.1", createConversationReceiver(conversationService));
        addReceiver(ReceiverController.DORADO_CONTACT_TOPIC, "1.1", createContactReceiver(contactService,conversationService));
    }

    /**
     * No handler is created here. Each supplier defers to the service, so
     * createMessageReceiveHandler and createMessageDeleteHandler run when the receiver calls
     * get(), once per call.
     */
    private OnDoradoReceiver createMessageReceiver(final MessageService service) {

        final Supplier<MessageReceiveHandler> msgReceiveHandler = new Supplier<MessageReceiveHandler>() {
            @NonNull
            @Override
            public MessageReceiveHandler get() {
                return service.createMessageReceiveHandler();
            }
        };

        final Supplier<MessageDeleteHandler> msgDelHandler = new Supplier<MessageDeleteHandler>() {
            @NonNull
            @Override
            public MessageDeleteHandler get() {
                return service.createMessageDeleteHandler();
            }
        };


        return new OnMessageReceiver(msgReceiveHandler, msgDelHandler, this.log);
    }

    /**
     * Same deferred pattern. OnConversationReceiver calls both suppliers for every non-empty
     * batch, so each such batch calls the service's two factory methods once.
     */
    private OnDoradoReceiver createConversationReceiver(final ConversationService service) {

        final Supplier<ConversationReceiveHandler> cr = new Supplier<ConversationReceiveHandler>() {
            @NonNull
            @Override
            public ConversationReceiveHandler get() {
                return service.createConversationDoradoReceiver();
            }
        };

        final Supplier<ConversationDeleteHandler> cd = new Supplier<ConversationDeleteHandler>() {
            @NonNull
            @Override
            public ConversationDeleteHandler get() {
                return service.createConversationDeleteHandler();
            }
        };

        return new OnConversationReceiver(cr, cd,this.log);
    }

    /**
     * The contact receiver gets a third supplier, drawn from the conversation service rather than
     * the contact service.
     */
    private OnDoradoReceiver createContactReceiver(final ContactService contactService, final ConversationService conversationService) {
        final Supplier<ContactReceiveHandler> crh = new Supplier<ContactReceiveHandler>() {
            @NonNull
            @Override
            public ContactReceiveHandler get() {
                return contactService.createContactReceiveHandler();
            }
        };

        final Supplier<ContactDeleteHandler> crd = new Supplier<ContactDeleteHandler>() {
            @NonNull
            @Override
            public ContactDeleteHandler get() {
                return contactService.createContactDeleteHandler();
            }
        };

        final Supplier<ConversationSettingHandler> csd = new Supplier<ConversationSettingHandler>() {
            @NonNull
            @Override
            public ConversationSettingHandler get() {
                return conversationService.createSettingReceiveHandler();
            }
        };

        return new OnContactReceiver(crh, crd, csd,this.log);
    }







    /**
     * Overloads that take a receiver default IsOwnDb to true; this one also defaults the version
     * to "1.0".
     */
    private void addReceiver(String topic, OnDoradoReceiver onDoradoReceiver) {
        addReceiver(topic, "1.0", true, onDoradoReceiver);
    }
    private void addReceiver(String topic, String version, OnDoradoReceiver onDoradoReceiver) {
        addReceiver(topic, version,true, onDoradoReceiver);
    }
    /**
     * Registration by topic alone uses version "1.0", IsOwnDb false and no receiver.
     */
    private void addReceiver(String topic) {
        addReceiver(topic, "1.0",false, null);
    }
    private void addReceiver(String topic, String venison) {
        addReceiver(topic, venison,false, null);
    }

    /**
     * Every overload ends here. put overwrites any earlier Receiver stored for the same topic.
     */
    private void addReceiver(String topic, String topicVersion, boolean isOwnDb, OnDoradoReceiver onDoradoReceiver) {
        Receiver receiver = new Receiver();

        receiver.IsOwnDb = isOwnDb;
        receiver.OnDoradoReceiver = onDoradoReceiver;
        receiver.Topic = topic;
        receiver.TopicVersion = topicVersion;

        map.put(topic, receiver);
    }


    /**
     * Maps each map entry to its Receiver with Queryable.each. The order follows HashMap
     * iteration, not the order used in register.
     */
    public List<Receiver> getReceivers() {
        return Queryable.each(map.entrySet(), new Func<Map.Entry<String, Receiver>, Receiver>() {
            @Override
            public Receiver map(Map.Entry<String, Receiver> source) {
                return source.getValue();
            }
        });
    }


}
