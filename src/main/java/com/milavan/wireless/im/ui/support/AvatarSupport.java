/*
 * Chooses an avatar image URL for a message from its conversation type, its author's user id and,
 * in one-to-one chats, whether the running app is the consumer app.
 */
package com.milavan.wireless.im.ui.support;

import android.text.TextUtils;

import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.ConversationType;
import com.milavan.wireless.im.data.Contact;
import com.milavan.wireless.im.message.Message;

public class AvatarSupport {
    public static String adaptAvatar(ConversationType conversationType, Message message) {
        String avatar = null;
        Contact contact = message.getAuthor();
        // Without an author holding a positive user id, or for any other conversation type, null
        // is returned.
        if (contact != null && contact.getUserId() != null && contact.getUserId() > 0) {
            if(ConversationType.P2P.equals(conversationType)){
                // The two apps mirror each other: the consumer app puts the current user's avatar
                // on sent messages and the fixed one on received ones, while other apps do the
                // reverse, using the receiver's id.
                if(isConsumer()){
                    if(message.isMsgSender()){
                        avatar = "https://wwc.alicdn.com/avatar/getAvatar.do?userId="+IMServiceEngine.getInstance().currentUserId();
                    }else{
                        avatar = "https://avatars.example/nbfriend/postman";
                    }
                }else{
                    if(message.isMsgSender()){
                        avatar = "https://avatars.example/nbfriend/postman";
                    }else{
                        avatar = "https://wwc.alicdn.com/avatar/getAvatar.do?userId="+message.getReceiverUserId();
                    }
                }
            }else if(ConversationType.WorkNotify.equals(conversationType) || ConversationType.PublicAccount.equals(conversationType)){
                // For example, author id 42 gives a URL ending in im_avatar_42.
                avatar = "https://avatars.example/nbfriend/im_avatar_"+contact.getUserId();
            }else if(ConversationType.Group.equals(conversationType)){
                avatar = "https://wwc.alicdn.com/avatar/getAvatar.do?userId="+contact.getUserId();
            }
        }
        return avatar;
    }

    // The consumer app is recognised by its app code
    public static boolean isConsumer() {
        // A null or empty app code returns false before the substring check runs.
        return !TextUtils.isEmpty(IMServiceEngine.getInstance().getAppCode())
                && IMServiceEngine.getInstance().getAppCode().contains("guoguo");
    }
}
