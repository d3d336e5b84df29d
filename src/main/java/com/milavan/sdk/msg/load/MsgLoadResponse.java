/*
 * Holds one page of loaded history: the raw MessageDto list, an end-of-history flag and a next
 * index. getMessages maps the list into Message objects for the IM layer, building each one field
 * by field and attaching an author Contact.
 */
package com.milavan.sdk.msg.load;

import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class MsgLoadResponse {
    /** 是否已到最后一页 */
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
     * Each DTO yields a new Message through Queryable.each; the mapping function only reads the
     * DTO.
     */
    public List<Message> getMessages() {
        return Queryable.each(message_list, new Func<MessageDto, Message>() {
            @Override
            public Message map(MessageDto messageDto) {
                Message msg = new Message();
                msg.setGmtCreate(messageDto.gmt_create);
                msg.setContent(messageDto.msg_content);
                msg.setExtend(messageDto.msg_ext_content);
                msg.setMsgId(messageDto.msg_id);
                msg.setMsgSender(messageDto.msg_sender);
                // The raw status number and type string are converted through the construct
                // factories of MessageStatus and MessageType.
                msg.setStatus(MessageStatus.construct(messageDto.msg_status));
                msg.setMsgType(MessageType.construct(messageDto.msg_type));
                msg.setLocalUniqueKey(messageDto.msg_unique_key);
                // The author id comes from sender_id, while the receiver id below comes from
                // user_id.
                msg.setAuthorUserId(messageDto.sender_id);
                msg.setSessionId(messageDto.session_id);
                msg.setReceiverUserId(messageDto.user_id);
                msg.setSendStrategy(messageDto.send_strategy);
                Contact auth = new Contact();
                // The author Contact takes user_id, the value also used as receiver id above, not
                // sender_id; its name and nick both take sender_nick.
                auth.setUserId(messageDto.user_id);
                auth.setName(messageDto.sender_nick);
                auth.setNick(messageDto.sender_nick);
                msg.setAuthor(auth);
                return msg;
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
