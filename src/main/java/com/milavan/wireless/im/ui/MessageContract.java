/*
 * Contract between a chat screen and its presenter. Presenter is driven by the screen's lifecycle
 * and session setup. View receives message lists, send progress, status updates and the unread tip
 * that MessagePresenter produces.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageService;

import java.util.List;

public interface MessageContract {
    interface View {

        void cleanTextInput();

        /**
         * isNew is true for messages pushed by the receive listener and false for an older page
         * loaded on request.
         */
        void moreMessages(boolean isNew, List<Message> messages);

        void bindList(List<Message> messages);

        void onMessageStartSend(Message message);

        void onMessageSendSuccess(Message message);

        void onMessageSendFail(Message message, String code, String info);

        void onUnreadTipView(Conversation conversation);

        void markMsgStatus(List<Message> messages);

        /**
         * Updates one message, found by its client id and session, to a new status.
         */
        void markMsgStatus(String clientMsgId, Long sessionId, int msgStatus);

        void showSendBar(boolean show);
    }

    public interface Presenter {

        /**
         * Must be called before onCreate, because onCreate registers the receive listener under
         * the session id stored here.
         */
        void setSessionContext(long sessionId, Contact receiverInfo);

        void loadMessagesBySessionId(int pageSize);

        void loadMoreMessagesBySessionId(long curMsgId, int desc);

        void onDestroy();

        public void onCreate(MessageService messageService, ConversationService conversationService);

        public void onResume();

        public void onPause();
    }
}
