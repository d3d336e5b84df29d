/*
 * Holds shared string and integer constants: default links and avatar URL prefixes, keys for
 * channel message fields and screen arguments, group notice keys, and the broadcast action names
 * used to announce IM events.
 */
package com.milavan.wireless.im.data;

/**
 * @ClassName: Constants
 * @Description: IM 使用到的常量
 */
public class Constants {

    //默认导航消息链接
    public final static String DEFAULT_NAV_MESSAGE_URL = "https://m.taobao.com/#index";


    public static final String CN_DEFAULT_USER_AVATAR = "https://avatar.example/friend/postman";
    /**
     * A prefix that expects a user id appended as the query value.
     */
    public static final String TB_USER_AVATAR = "https://wwc.alicdn.com/avatar/getAvatar.do?userId=";
    /**
     * Default preferred width and height, 640 by 480.
     */
    public static final int DEFAULT_PREFERRED_WIDTH = 640;
    public static final int DEFAULT_PREFERRED_HEIGHT = 480;

    public static final String TAG = "MessengerIM";

    /**
     * CN_USER_AVATAR ends with this same prefix text.
     */
    public static final String CN_USER_AVATAR_PRE = "im_avatar_";
    public static final String CN_USER_AVATAR = "https://avatar.example/friend/im_avatar_";

    /**
     * Key strings for channel message fields; each value equals the field's camel-case name.
     */
    public static final String CHANNEL_MESSAGE_TYPE = "messageType";
    public static final String CHANNEL_SUB_MESSAGE_TYPE = "subMessageType";
    public static final String CHANNEL_SESSION_ID = "sessionId";
    public static final String CHANNEL_SENDER_ID = "senderId";
    public static final String CHANNEL_RECEIVER_ID = "receiverId";
    public static final String CHANNEL_SOURCE = "source";
    public static final String CHANNEL_CLIENT_UNIQUE_KEY = "clientUniqueKey";
    public static final String CHANNEL_VERSION = "version";
    public static final String CHANNEL_CONTENT = "content";


    /**
     * arguments keys
     */
    public static final String ARG_CONVERSATION_TYPE = "conversationType";
    public static final String ARG_TARGET_CONTACT = "targetContact";
    public static final String ARG_CURRENT_CONTACT = "currentContact;";
    public static final String ARG_OPEN_SOURCE = "openSource";
    public static final String ARG_SESSION_ID = "sessionId";
    public static final String ARG_NAMESPACE = "namespace";


    public static final String GROUP_NOTICE_CONTENT = "groupNoticeContent";
    public static final String GROUP_NOTICE_ICON = "groupNoticeIcon";
    public static final String GROUP_NOTICE_PERIOD = "groupNoticePeriod";

    /**
     * The broadcast action that ConversationReceiveHandlerImpl sends after storing received
     * conversations, with the list under the key receiveConversation.
     */
    public static final String CONVERSATION_RECEIVE_INTENT = "com.milavan.wireless.im.conversation_receive";

    /**
     * Broadcast action names; receivers must match these exact strings.
     */
    public static final String MESSAGE_NEW_INTENT = "com.milavan.wireless.im.MESSAGE_NEW";
    public static final String MESSAGE_UPDATED_INTENT = "com.milavan.wireless.im.MESSAGE_UPDATE";
    public static final String RELATION_UPDATED_INTENT = "com.milavan.wireless.im.RELATION_UPDATE";
    public static final String USER_CHANGED_INTENT = "com.milavan.wireless.im.USER_CHANGED";

    /**
     * Recorder kind selectors: 1 for the platform recorder, 2 for a custom one.
     */
    public static final int MEDIA_RECORDER_TYPE_ANDROID = 1;
    public static final int MEDIA_RECORDER_TYPE_CUSTOM = 2;

    public static final String CURRENT_USER_ID = "currentUserId";

}
