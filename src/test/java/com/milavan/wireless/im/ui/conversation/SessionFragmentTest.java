package com.milavan.wireless.im.ui.conversation;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.im.HostRpc;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.ui.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        Field f = AdapterManager.class.getDeclaredField("adapters");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(AdapterManager.getInstance())).remove(IImageAdapter.class);
        HostRpc.reset(app);
    }

    private static void store(String id, String title, boolean top, long time) {
        Conversation c = new Conversation();
        c.setConversationId(id);
        c.setTitle(title);
        c.setIsTop(top);
        c.setShowTime(new Date(time));
        new ConversationStoreImpl().insert(c);
    }

    @Test
    public void listShowsStoredConversationsPinnedFirstAndHandsTapsToTheHost() throws Exception {
        HostRpc.install(app, new HashMap<String, Object>());
        CDSSContext.init(app, "test");
        Contact me = new Contact();
        me.setUserId(7L);
        me.setCnUserId(7L);
        com.milavan.wireless.im.IMServiceEngine.getInstance().login(me);
        AdapterManager.getInstance().register(IImageAdapter.class, new IImageAdapter() {
            @Override
            public void loadImage(ImageView imageView, String url) {
            }
        });
        store("c1", "Depot", false, 2000);
        store("c2", "Station 9", true, 1000);

        final List<String> clicked = new ArrayList<String>();
        SessionFragment fragment = new SessionFragment();
        fragment.setConversationListener(new IConversationListener() {
            @Override
            public void onItemClick(Conversation conversation) {
                clicked.add(conversation.getConversationId());
            }

            @Override
            public void onItemRemoved(Conversation conversation) {
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.session_list);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Station 9", ((TextView) list.getChildAt(0).findViewById(R.id.session_title)).getText().toString());
        assertEquals("Depot", ((TextView) list.getChildAt(1).findViewById(R.id.session_title)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals("[c1]", clicked.toString());
    }
}
