/*
 * Entry point for the messaging feature. It provides factories for readers, loaders, revokers and
 * handlers, builders for text, image, mention, audio, red packet and navigation message creators,
 * and access to a sender. It also keeps registries of creation pipelines and per-user receive
 * listeners.
 */
package com.milavan.wireless.im.message;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.creator.MessageCreatePipeline;
import com.milavan.wireless.im.message.creator.MessageCreator;
import com.milavan.wireless.im.message.load.MessageLoader;
import com.milavan.wireless.im.message.read.MessageReader;
import com.milavan.wireless.im.message.receiver.MessageDeleteHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveHandler;
import com.milavan.wireless.im.message.receiver.MessageReceiveListener;
import com.milavan.wireless.im.message.revoke.MessageRevoker;
import com.milavan.wireless.im.message.send.MessageSender;

import java.util.List;
import java.util.Map;

public interface MessageService {

    MessageReader createMessageReader();


    MessageLoader createMessageLoader();


    /**
     * Each build method returns a creator bound to the given sender and session, carrying its
     * type-specific payload.
     */
    MessageCreator buildTextMessageCreator(Contact sender, long sessionId, CharSequence textMessage);

    MessageCreator buildImageMessageCreator(Contact sender, long sessionId, String imageUrl, int width, int height, String originUrl);

    MessageCreator buildAtMessageCreator(Contact sender, long sessionId, boolean atAll, List<Long> userIds, CharSequence textMessage);

    MessageCreator buildAudioMessageCreator(Contact sender, long sessionId, String audioPath, String audioUrl, long duration, String originUrl);

    MessageCreator buildRedPacketCreator(Contact sender, long sessionId, long amount, String message);

    MessageCreator buildNavMsgCreator(Contact sender, long sessionId, String mainTitle, String subTitle, Map<String, String> extraMap);


    MessageSender messageSender();


    MessageRevoker createMessageRevoker();


    MessageDeleteHandler createMessageDeleteHandler();


    MessageReceiveHandler createMessageReceiveHandler();


    void clearSendingMessage();


    /**
     * Pipelines can be added, removed or cleared, while getMessageCreatePipeline returns a single
     * one; how that one relates to the added ones is left to the implementation.
     */
    MessageCreatePipeline getMessageCreatePipeline();

    void addMessageCreatePipeline(MessageCreatePipeline creator);

    void removeMessageCreatePipeline(MessageCreatePipeline creator);

    void clearMessageCreatePipeline();


    void addMessageReceiveListener(long receiveUserId, MessageReceiveListener listener);

    /**
     * Removal takes only the user id, not the listener, so listeners are removed by key.
     */
    void removeMessageReceiveListener(long receiveUserId);

    void clearMessageReceiveListener();

}
