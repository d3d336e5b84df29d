package com.milavan.wireless.im.ui.widget;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.im.HostRpc;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.message.rpc.SendRPCListener;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat screen's input bar (ChatSendBar): typed text goes out as a message, blank text does not, and the bar switches to hold-to-talk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatSendBarTest {

    @After
    public void tearDown() throws Exception {
        HostRpc.reset(RuntimeEnvironment.getApplication());
    }

    @Test
    public void typedTextIsSentBlankTextIsNotAndTheBarSwitchesToHoldToTalk() throws Exception {
        final List<Message> sent = new ArrayList<Message>();
        Map<String, Object> rpcs = new HashMap<String, Object>();
        rpcs.put("buildMessageSender", new MessageSendRPC() {
            @Override
            public void send(Message message, SendRPCListener listener) {
                sent.add(message);
            }

            @Override
            public void cancel() {
            }
        });
        HostRpc.install(RuntimeEnvironment.getApplication(), rpcs);
        Contact target = new Contact();
        target.setCnUserId(9L);
        target.setUserId(9L);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = MessageFragment.newInstance(5, target);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View bar = fragment.getView().findViewById(R.id.message_control_panel);
        EditText input = (EditText) bar.findViewById(R.id.text_input);

        input.setText("   ");
        bar.findViewById(R.id.send_button).performClick();
        assertTrue(sent.isEmpty());
        assertEquals("", input.getText().toString());

        input.setText("on my way");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.send_button_container).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.feature_switch).getVisibility());
        bar.findViewById(R.id.send_button).performClick();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getContent().contains("on my way"));
        assertEquals(5L, sent.get(0).getSessionId());
        assertEquals("", input.getText().toString());

        bar.findViewById(R.id.input_switch).performClick();
        assertEquals(View.GONE, input.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audio_input).getVisibility());
        bar.findViewById(R.id.input_switch).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.audio_input).getVisibility());
    }

    @Test
    public void theEmoticonSwitchOpensEmoticonsAgainAfterTheFeatureBoard() throws Exception {
        HostRpc.install(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Contact target = new Contact();
        target.setCnUserId(9L);
        target.setUserId(9L);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = MessageFragment.newInstance(5, target);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View bar = fragment.getView().findViewById(R.id.message_control_panel);

        bar.findViewById(R.id.emoticon_switch).performClick();
        bar.findViewById(R.id.feature_switch).performClick();
        bar.findViewById(R.id.emoticon_switch).performClick();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.feature_board).getVisibility());
    }
}
