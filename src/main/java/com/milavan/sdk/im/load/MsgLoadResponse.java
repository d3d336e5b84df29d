/*
 * Holds one page of loaded messages along with the end flag and next index, and converts the raw
 * MessageDto list into Message objects. getMessages builds new Message and Contact instances on
 * every call, so changes made to the returned objects do not reach message_list. TopMessageLoadRPC
 * hands only the converted list to its listener.
 */
package com.milavan.sdk.im.load;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class MsgLoadResponse {

    private boolean end;
    private List<MessageDto> message_list;
    private long next_index;


    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public List<MessageDto> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(List<MessageDto> message_list) {
        this.message_list = message_list;
    }

    /**
     * Passes message_list to Queryable.each with a mapping function that turns one MessageDto into
     * one Message.
     */
    public List<Message> getMessages(){

        return
                Queryable.each(message_list, new Func<MessageDto, Message>() {
                    @Override
                    public Message map(MessageDto messageDto) {

                        Message message = new Message();
                        message.setGmtCreate(messageDto.gmt_create);
                        message.setContent(messageDto.msg_content);
                        message.setExtend(messageDto.msg_ext_content);
                        message.setMsgId(messageDto.msg_id);
                        message.setMsgSender(messageDto.msg_sender);
                        // Status and type are stored on the DTO as an int code and a string, and
                        // are turned into MessageStatus and MessageType values here.
                        message.setStatus(MessageStatus.construct(messageDto.msg_status));
                        message.setMsgType(MessageType.construct(messageDto.msg_type));
                        message.setLocalUniqueKey(messageDto.msg_unique_key);
                        message.setAuthorUserId(messageDto.sender_id);
                        message.setSessionId(messageDto.session_id);
                        // The DTO's user_id becomes the receiver, while sender_id becomes both the
                        // author id and the author contact's id.
                        message.setReceiverUserId(messageDto.user_id);
                        message.setSendStrategy(messageDto.send_strategy);

                        Contact authorContact = new Contact();
                        authorContact.setUserId(messageDto.sender_id);
                        // The DTO has no separate name field, so sender_nick fills both the
                        // contact's name and its nick.
                        authorContact.setName(messageDto.sender_nick);
                        authorContact.setNick(messageDto.sender_nick);

                        message.setAuthor(authorContact);

                        return message;
                    }
                });
    }

    public long getNext_index() {
        return next_index;
    }

    public void setNext_index(long next_index) {
        this.next_index = next_index;
    }
}
