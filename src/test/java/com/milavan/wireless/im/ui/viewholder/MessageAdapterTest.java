package com.milavan.wireless.im.ui.viewholder;

import android.app.Application;

import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageAdapterTest {

    private static Message message(long id, long created, MessageStatus status) {
        Message m = new Message();
        m.setMsgId(id);
        m.setGmtCreate(new Date(created));
        m.setStatus(status);
        return m;
    }

    @Test
    public void receivedMessagesAreMergedByIdOrderedByTimeAndRevokedOnesDropped() {
        MessageAdapter adapter = new MessageAdapter(new ViewHolderFactory(null, null, null, null));
        adapter.addMessage(message(1, 5000, MessageStatus.SEND_SUCCESS));

        int last = adapter.addReceiverNewMessages(Arrays.asList(
                message(3, 9000, MessageStatus.SEND_SUCCESS),
                message(1, 1, MessageStatus.SEND_SUCCESS),      // already shown
                message(0, 2, MessageStatus.SEND_SUCCESS),      // no server id yet
                message(4, 7000, MessageStatus.REVOKE),
                message(2, 3000, MessageStatus.SEND_SUCCESS)));

        assertEquals(2, last);
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, adapter.getMessage(0).getMsgId());
        assertEquals(1, adapter.getMessage(1).getMsgId());
        assertEquals(3, adapter.getMessage(2).getMsgId());
        assertEquals(1, adapter.getPosition(message(1, 0, MessageStatus.SEND_SUCCESS)));
    }
}
