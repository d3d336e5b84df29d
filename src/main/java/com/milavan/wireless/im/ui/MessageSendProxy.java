/*
 * Send operations a chat screen calls for each message kind in the current session.
 * MessagePresenter implements each one by building a Message with a creator and passing it to
 * MessageSender. sendMessage handles kinds without a dedicated method through a
 * MessageCreatorFactory.
 */
package com.milavan.wireless.im.ui;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.creator.MessageCreatorFactory;

import java.util.List;
import java.util.Map;

public interface MessageSendProxy {

    void sendTextMessage(CharSequence charSequence);

    void sendAtMessage(List<Contact> atContacts, CharSequence charSequence);

    void sendImageMessage(String uploadLocalPath, int width, int height, String img);

    void sendAudioMessage(String localPath, String remotePath, long audioTime);

    void sendNavCard(MsgDisplayType msgDisplayType, String msgBody, String jumpUrl, Map<String, String> bizParam);

    void sendRedPacket(long sendFee, String wishWords);

    void sendMessage(MessageCreatorFactory messageCreatorFactory);
}
