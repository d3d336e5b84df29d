/*
 * Presenter for a single chat session. It loads pages of messages into the view and builds
 * outgoing messages with MessageService creators, which MessageSender sends. Send and receive
 * callbacks go back to the view, and read receipts are batched while the screen is hidden. The
 * expected order is constructor, setSessionContext, onCreate, then onResume/onPause pairs, then
 * onDestroy. A session id of 0 means no conversation exists yet: loads do nothing, and the first
 * successful send adopts the server's session id.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.load.GroupInfoLoader;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.creator.BaseMessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;
import com.milavan.wireless.im.message.load.MessageLoader;
import com.milavan.wireless.im.message.read.MessageReader;
import com.milavan.wireless.im.message.receiver.MessageReceiveListener;
import com.milavan.wireless.im.message.send.MessageSendListener;
import com.milavan.wireless.im.message.send.MessageSender;
import com.milavan.wireless.im.module.media.PlayingAudioMessage;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Predicate;
import com.milavan.wireless.im.support.Queryable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 该类要做的事
 * 1. 分页加载 消息 到界面上 loadMessages
 * 2. 负责监听 消息的发送， text/img/audio/r-pkt/card/....
 */

public class MessagePresenter implements MessageContract.Presenter, MessageSendProxy, MessageReSendProxy, MessageReadProxy {


    private MessageContract.View view;


    private long currentSessionId;
    private GroupInfoLoader groupInfoLoader;

    private Contact receiverInfo;
    /**
     * Decides whether readMessages flushes receipts at once or leaves them queued until onResume.
     */
    private boolean isActivityShowing = false;

    // 需要设置阅读状态的消息
    private CopyOnWriteArrayList<Message> needSetReadMessage = new CopyOnWriteArrayList<Message>();

    /**
     * The listener fires only for the send that turns a zero session id into a real one.
     */
    public void setOnFirstSendListener(OnFirstSendListener onFirstSendListener) {
        this.onFirstSendListener = onFirstSendListener;
    }

    /**
     * 首次发消息监听回调
     */
    private OnFirstSendListener onFirstSendListener;

    /**
     * 发送消息 监听器
     */
    private MessageSendListener messageSendListener = new MessageSendListener() {
        @Override
        public void onStart(Message message) {
            // Every send made through this presenter reports to the view here, apart from
            // reSendMessage, which uses the caller's listener.
            view.onMessageStartSend(message);
        }

        @Override
        public void onProgress(Message message, int totalProgress, float pieceProgress) {

        }

        @Override
        public void onSuccess(Message message) {
            // First send in a new chat: the receive listener registered under id 0 in onCreate
            // moves to the session id carried by the sent message. Because the id is then
            // non-zero, this branch and onSuccessSend run only once.
            if (currentSessionId == 0) {
                messageService.removeMessageReceiveListener(currentSessionId);
                currentSessionId = message.getSessionId();
                messageService.addMessageReceiveListener(currentSessionId, messageReceiveListener);

                if(onFirstSendListener != null) {
                    onFirstSendListener.onSuccessSend(currentSessionId);
                }
            }
            view.onMessageSendSuccess(message);
        }

        @Override
        public void onError(Message message, String code, String info) {
            view.onMessageSendFail(message, code, info);
        }
    };

    // 接收消息监听器
    private MessageReceiveListener messageReceiveListener = new MessageReceiveListener() {
        @Override
        public void onNewMessage(List<Message> messages) {

            // Null or empty pushes are ignored. Any other batch is handed to the view as new
            // messages.
            if (messages != null && messages.size() > 0) {
                List<Message> needShowMessages = new ArrayList<>();
                needShowMessages.addAll(messages);
                if (needShowMessages.size() > 0) {
                    view.moreMessages(true, messages);
                }
            }

        }

        @Override
        public void onUpdateMessage(List<Message> messages) {
            if (messages != null && messages.size() > 0) {
                // Status changes to messages already shown, such as send or read state, are passed
                // to the view as a list.
                view.markMsgStatus(messages);
            }
        }
    };


    private ConversationService conversationService;
    private MessageReader messageReader;
    private MessageSender messageSender;
    private MessageService messageService;
    private MessageLoader messageLoader;

    public MessagePresenter(MessageContract.View view) {
        this.view = view;

    }


    @Override
    public void setSessionContext(long sessionId, Contact receiverInfo) {

        this.currentSessionId = sessionId;
        this.receiverInfo = receiverInfo;
    }


    @Override
    public void loadMessagesBySessionId(int pageSize) {
        // Both loaders do nothing while the session id is 0, so a brand-new chat shows no history.
        if (currentSessionId == 0) {
            return;
        }
        // An anchor message id of 0 requests the first page. loadMoreMessagesBySessionId passes a
        // real message id instead.
        List<Message> messages = messageLoader.queryMessage(currentSessionId, 0, pageSize);
        view.bindList(messages);
    }


    @Override
    public void loadMoreMessagesBySessionId(long msgId, int pageSize) {
        if (currentSessionId == 0) {
            return;
        }
        List<Message> messages = messageLoader.queryMessage(currentSessionId, msgId, pageSize);
        view.moreMessages(false, messages);

    }


    /**
     * 设置消息已读
     *
     * @param messages
     */
    @Override
    public void readMessages(List<Message> messages) {
        if (messages != null && messages.size() > 0) {

            // Audio messages are excluded, so they are never marked read through this batch path.
            Queryable<Message> msgs = Queryable.select(messages, new Predicate<Message>() {
                @Override
                public boolean is(Message message) {
                    return !MessageType.isEquals(message.getMsgType(), MessageType.AUDIO);
                }
            });

            // Receipts queue while the screen is paused and are sent on the next onResume.
            needSetReadMessage.addAll(msgs);
            if (isActivityShowing) {
                sendMessageRead();
            }

        }
    }


    private void sendMessageRead() {
        // Sends the whole queue in one call, then empties it.
        messageReader.read(currentSessionId, needSetReadMessage);
        needSetReadMessage.clear();
    }

    /**
     * 设置单条消息已读
     */
    @Override
    public void readMessage(Message message) {
        // Sends a receipt at once, whether or not the screen is showing, and without the audio
        // filter.
        List<Message> messages = new ArrayList<>();
        messages.add(message);
        messageReader.read(currentSessionId, messages);
    }


    @Override
    public void sendTextMessage(CharSequence text) {


        // While the session id is 0 the creator relies on receiverInfo. The real id arrives in the
        // send listener's onSuccess.
        MessageCreator messageCreator = messageService.buildTextMessageCreator(receiverInfo,
                currentSessionId, text);
        Message message = messageCreator.get();
        messageSender.send(message, messageSendListener);

        //洗掉输入框
        view.cleanTextInput();
    }

    @Override
    public void sendAtMessage(List<Contact> atContacts, CharSequence text) {

        // If any contact has cnUserId -1, containsAt is true and the member list is empty.
        // Otherwise every contact's id is sent; for example, ids 5 and 7 give [5, 7].
        boolean containsAt = Queryable.exist(atContacts, new Predicate<Contact>() {
            @Override
            public boolean is(Contact contact) {
                return contact.getCnUserId() == -1l;
            }
        });

        List<Long> atMembers = containsAt ? new ArrayList<Long>() : Queryable.each(atContacts, new Func<Contact, Long>() {
            @Override
            public Long map(Contact contact) {
                return contact.getCnUserId();
            }
        });

        MessageCreator messageCreator = messageService.buildAtMessageCreator(receiverInfo, currentSessionId, containsAt,
                atMembers, text);

        Message message = messageCreator.get();
        messageSender.send(message, messageSendListener);

        //洗掉输入框
        view.cleanTextInput();
    }

    @Override
    public void sendImageMessage(String imgPath, int width, int height, String img) {
        MessageCreator messageCreator = messageService.buildImageMessageCreator(receiverInfo, currentSessionId, imgPath, width,
                height, img);
        Message message = messageCreator.get();
        messageSender.send(message, messageSendListener);

    }


    @Override
    public void sendAudioMessage(String localPath, String remotePath, long audioTime) {
        // The last creator argument is always an empty string here.
        MessageCreator messageCreator = messageService.buildAudioMessageCreator(receiverInfo, currentSessionId, localPath, remotePath,
                audioTime, "");
        Message message = messageCreator.get();
        messageSender.send(message, messageSendListener);
    }


    @Override
    public void sendNavCard(MsgDisplayType msgDisplayType, String msgBody, String jumpUrl, Map<String, String> bizParam) {

        MessageCreator messageCreator = messageService.buildNavMsgCreator(receiverInfo, currentSessionId, msgBody, jumpUrl, bizParam);
        Message message = messageCreator.get();
        // The display type is set after creation and before sending, so the sender sees it.
        message.setMsgDisplayType(msgDisplayType);
        messageSender.send(message, messageSendListener);

    }


    @Override
    public void sendRedPacket(long sendFee, String wishWords) {
        MessageCreator messageCreator = messageService.buildRedPacketCreator(receiverInfo, currentSessionId, sendFee, wishWords);
        Message redPacketMsg = messageCreator.get();
        messageSender.send(redPacketMsg, messageSendListener);


    }


    @Override
    public void reSendMessage(Message message, MessageSendListener sendListener) {
        // The caller's listener replaces messageSendListener, so the first-send session switch and
        // the view callbacks above do not run.
        messageSender.send(message, sendListener);
    }


    @Override
    public void sendMessage(MessageCreatorFactory messageCreatorFactory) {
        // Creators of type BaseMessageCreator get the pipeline from the global IMServiceEngine,
        // not from the injected messageService. Other creators are used as returned.
        MessageCreator creator = messageCreatorFactory.fetch(currentSessionId, receiverInfo);
        if (creator instanceof BaseMessageCreator) {
            MessageCreatePipeline messageCreatePipeline = IMServiceEngine.getInstance().getMessageService().getMessageCreatePipeline();
            ((BaseMessageCreator) creator).setPipeline(messageCreatePipeline);
        }
        Message message = creator.get();
        messageSender.send(message, messageSendListener);
    }

    @Override
    public void onDestroy() {
        // Unregisters the sender and receive listeners and stops audio playback. Queued read
        // receipts that were never flushed are dropped.
        messageSender.unregisterListener();
        this.messageService.removeMessageReceiveListener(currentSessionId);
        IMServiceEngine.getInstance().getMediaPlayerModule().stop();
        PlayingAudioMessage.getInstance().clear();
        //clear old status
        needSetReadMessage.clear();

        if(groupInfoLoader != null) {
            groupInfoLoader.cancel();
        }
    }

    @Override
    public void onCreate(MessageService messageService, ConversationService conversationService) {
        // Services must be set here before any load, send or read call, since those use these
        // fields without null checks.
        this.messageService = messageService;
        this.conversationService = conversationService;
        this.messageReader = messageService.createMessageReader();
        this.messageSender = this.messageService.messageSender();
        this.messageLoader = this.messageService.createMessageLoader();

        this.messageService.addMessageReceiveListener(currentSessionId, messageReceiveListener);

        // The unread tip, conversation read mark and settings load happen only for an existing
        // session.
        if (currentSessionId != 0) {

            String conversationSessionId = "" + currentSessionId;
            Conversation conversation = conversationService.createLoader().queryConversation(conversationSessionId);
            view.onUnreadTipView(conversation);

            conversationService.createReader().read("" + currentSessionId);

            //loadSetting
            conversationService.loadConversationSetting("" + currentSessionId);
        }
    }

    @Override
    public void onResume() {
        // Flushes receipts queued while the screen was hidden.
        isActivityShowing = true;
        sendMessageRead();
    }

    @Override
    public void onPause() {
        isActivityShowing = false;
    }

}
