/*
 * Holds the table of CDSS topics the IM channel listens to, keyed by topic name. register fills
 * the table: the phrase topic gets no receiver, while the message, conversation and contact topics
 * get OnDoradoReceiver implementations. Those receivers fetch their handlers from the services
 * through Supplier objects. DoradoChannelModule later reads the table through getReceivers, so
 * register must run before the module initializes or no topic is set up.
 */
package com.milavan.wireless.im.module.channel.receiver;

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

public class DoradoReceiverController {
    private L log;
    /**
     * Keyed by topic, so adding the same topic again replaces the earlier receiver.
     */
    private Map<String, Receiver> map = new HashMap<String, Receiver>();
    public static final String DORADO_MESSAGE_TOPIC = "guoguo_im_message";
    public static final String DORADO_CONVERSATION_TOPIC = "guoguo_im_conversation";
    public static final String DORADO_CONTACT_TOPIC = "guoguo_im_contacts";
    public static final String DORADO_PHRASE_TOPIC = "guoguo_im_usual";

    public DoradoReceiverController(L log) {
        this.log = log;
    }

    /**
     * All four topics are registered at version 1.1, overriding the 1.0 default. The phrase topic
     * has no receiver, so it gets IsOwnDb false and later only a refresh listener.
     */
    public void register(
            MessageService messageService,
            ConversationService conversationService,
            ContactService contactService) {
        addReceiver(DORADO_PHRASE_TOPIC, "1.1");
        addReceiver(DORADO_MESSAGE_TOPIC, "1.1", createMessageReceiver(messageService));
        addReceiver(DORADO_CONVERSATION_TOPIC, "1.1", createConversationDoradoReceiver(conversationService));
        addReceiver(DORADO_CONTACT_TOPIC, "1.1", createContactReceiver(contactService, conversationService));
    }

    private OnDoradoReceiver createMessageReceiver(final MessageService messageService) {
        // A handler is requested from the service only when the receiver calls get, not at
        // registration, so the services need to be usable only by the first update.
        Supplier<MessageReceiveHandler> messageReceiveHandlerSupplier = new Supplier<MessageReceiveHandler>() {
            @Override
            public MessageReceiveHandler get() {
                return messageService.createMessageReceiveHandler();
            }
        };

        Supplier<MessageDeleteHandler> messageDeleteHandlerSupplier = new Supplier<MessageDeleteHandler>() {
            @Override
            public MessageDeleteHandler get() {
                return messageService.createMessageDeleteHandler();
            }
        };
        return new OnMessageReceiver(messageReceiveHandlerSupplier, messageDeleteHandlerSupplier, log);
    }

    private OnDoradoReceiver createConversationDoradoReceiver(final ConversationService conversationService) {
        Supplier<ConversationReceiveHandler> conversationReceiveHandlerSupplier = new Supplier<ConversationReceiveHandler>() {
            @Override
            public ConversationReceiveHandler get() {
                return conversationService.createConversationDoradoReceiver();
            }
        };

        Supplier<ConversationDeleteHandler> conversationDeleteHandlerSupplier = new Supplier<ConversationDeleteHandler>() {
            @Override
            public ConversationDeleteHandler get() {
                return conversationService.createConversationDeleteHandler();
            }
        };
        return new OnConversationDoradoReceiver(conversationReceiveHandlerSupplier, conversationDeleteHandlerSupplier, log);
    }

    /**
     * The contact receiver also takes the conversation service because contact rows carry
     * per-conversation display settings, which go to its setting handler.
     */
    private OnDoradoReceiver createContactReceiver(
            final ContactService contactService,
            final ConversationService conversationService) {
        Supplier<ContactReceiveHandler> contactReceiveHandlerSupplier = new Supplier<ContactReceiveHandler>() {
            @Override
            public ContactReceiveHandler get() {
                return contactService.createContactReceiveHandler();
            }
        };
        Supplier<ContactDeleteHandler> contactDeleteHandlerSupplier = new Supplier<ContactDeleteHandler>() {
            @Override
            public ContactDeleteHandler get() {
                return contactService.createContactDeleteHandler();
            }
        };
        Supplier<ConversationSettingHandler> conversationSettingHandlerSupplier = new Supplier<ConversationSettingHandler>() {
            @Override
            public ConversationSettingHandler get() {
                return conversationService.createSettingReceiveHandler();
            }
        };
        return new OnContactReceiver(contactReceiveHandlerSupplier, contactDeleteHandlerSupplier, conversationSettingHandlerSupplier, log);
    }

    /**
     * Overloads that take an OnDoradoReceiver mark the topic IsOwnDb true. Those without one mark
     * it false and leave the receiver null. The version is 1.0 when the caller gives none.
     */
    private void addReceiver(String topic, String topicVersion, OnDoradoReceiver onDoradoReceiver) {
        addReceiver(topic, topicVersion, true, onDoradoReceiver);
    }

    private void addReceiver(String topic, OnDoradoReceiver onDoradoReceiver) {
        addReceiver(topic, "1.0", true, onDoradoReceiver);
    }

    private void addReceiver(String topic) {
        addReceiver(topic, "1.0", false, null);
    }

    private void addReceiver(String topic, String topicVersion) {
        addReceiver(topic, topicVersion, false, null);
    }

    /**
     * Builds a fresh Receiver on every call and stores it under its topic.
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
     * Maps each map entry to its Receiver; the order follows the HashMap and is not fixed.
     */
    public List<DoradoReceiverController.Receiver> getReceivers() {
        List<DoradoReceiverController.Receiver> resources = Queryable.each(map.entrySet(), new Func<Map.Entry<String, Receiver>, Receiver>() {
            @Override
            public Receiver map(Map.Entry<String, Receiver> resource) {
                return resource.getValue();
            }
        });
        return resources;
    }

    /**
     * Plain record for one topic. IsOwnDb true means CDSS updates are delivered to
     * OnDoradoReceiver, and false means only a refresh listener is attached. As an inner class,
     * each instance holds a reference to its controller.
     */
    public class Receiver {
        public boolean IsOwnDb;
        public String Topic;
        public String TopicVersion = "1.0";
        public OnDoradoReceiver OnDoradoReceiver;
    }
}
