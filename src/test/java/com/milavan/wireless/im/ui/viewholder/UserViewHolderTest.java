package com.milavan.wireless.im.ui.viewholder;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.wireless.im.HostRpc;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;
import com.milavan.wireless.im.message.orm.MessageStoreImpl;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.ui.MessageFragment;
import com.milavan.wireless.im.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The chat screen offers revoke only on the user's own recent messages; an accepted revoke removes the message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserViewHolderTest {

    @After
    public void tearDown() throws Exception {
        HostRpc.reset(RuntimeEnvironment.getApplication());
    }

    private static Message stored(long id, boolean mine, long created) {
        Message m = new Message();
        m.setMsgId(id);
        m.setSessionId(5);
        m.setLocalUniqueKey("k" + id);
        m.setMsgType(MessageType.TEXT);
        m.setStatus(MessageStatus.SEND_SUCCESS);
        m.setMsgSender(mine);
        m.setContent("{\"text\":\"t" + id + "\"}");
        m.setGmtCreate(new Date(created));
        return m;
    }

    /** The context menu the list hands to the holder, backed by a plain menu. */
    private static ContextMenu contextMenu(final RoboMenu menu) {
        return (ContextMenu) Proxy.newProxyInstance(ContextMenu.class.getClassLoader(), new Class[]{ContextMenu.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        return m.getDeclaringClass() == Menu.class ? m.invoke(menu, a) : null;
                    }
                });
    }

    @Test
    public void revokeIsOfferedOnOwnRecentMessagesAndAnAcceptedOneLeavesTheChat() throws Exception {
        Map<String, Object> rpcs = new HashMap<String, Object>();
        rpcs.put("buildMessageRevoke", new MessageRevokeRPC() {
            @Override
            public void revoke(Message message, RevokeRPCListener listener) {
                listener.onSuccess(true, message);
            }
        });
        HostRpc.install(RuntimeEnvironment.getApplication(), rpcs);
        long now = System.currentTimeMillis();
        new MessageStoreImpl().replace(new ArrayList<Message>(Arrays.asList(
                stored(71, true, now - 200000), stored(72, false, now - 2000), stored(73, true, now - 1000))));
        Contact target = new Contact();
        target.setCnUserId(9L);
        target.setUserId(9L);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = MessageFragment.newInstance(5, target);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.message_list);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 2400);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());

        String revokeTitle = activity.getString(R.string.message_menu_cancel);
        boolean[] offered = new boolean[3];
        MenuItem revoke = null;
        for (int i = 0; i < 3; i++) {
            RoboMenu menu = new RoboMenu(activity);
            UserViewHolder holder = (UserViewHolder) list.findViewHolderForAdapterPosition(i);
            holder.onCreateContextMenu(contextMenu(menu), holder.itemView, adapter.getMessage(i));
            for (int k = 0; k < menu.size(); k++) {
                if (revokeTitle.equals(String.valueOf(menu.getItem(k).getTitle()))) {
                    offered[i] = true;
                    revoke = menu.getItem(k);
                }
            }
        }
        assertEquals("[false, false, true]", Arrays.toString(offered)); // old own, other's, recent own

        UserViewHolder last = (UserViewHolder) list.findViewHolderForAdapterPosition(2);
        last.onContextItemSelected(revoke, adapter.getMessage(2));
        ShadowLooper.idleMainLooper();
        assertEquals(3, adapter.getItemCount()); // not before the user confirms
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, adapter.getItemCount());
        assertNull(new MessageStoreImpl().load(73));
    }
}
