package com.milavan.wireless.im.ui.conversation.setting;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.adapter.AdapterManager;
import com.milavan.wireless.adapter.img.IImageAdapter;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.im.HostRpc;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.ui.R;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.ConversationSetting;
import com.milavan.wireless.im.conversation.orm.ConversationSettingStoreImpl;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.conversation.rpc.GroupSettingDto;
import com.milavan.wireless.im.conversation.rpc.ModifyGroupSettingRPC;
import com.milavan.wireless.im.conversation.rpc.OnRPCResponse;
import com.milavan.wireless.im.conversation.rpc.QueryGroupMemberRPC;
import com.milavan.wireless.im.conversation.rpc.QueryGroupSettingRPC;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Group setting, rename and member screens, started with their real intents, the host RPC module answering. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationSettingScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Object> rpcs = new HashMap<String, Object>();
    /** setup(...) calls the server got: displayName, session id, setting. */
    private final List<String> modified = new ArrayList<String>();
    private final List<OnRPCResponse<ModifyGroupSettingRPC.ModifyGroupSettingResponse>> pending =
            new ArrayList<OnRPCResponse<ModifyGroupSettingRPC.ModifyGroupSettingResponse>>();
    private final List<String> images = new ArrayList<String>();

    private static Contact contact(long id, String name) {
        Contact c = new Contact();
        c.setUserId(id);
        c.setCnUserId(id);
        c.setName(name);
        return c;
    }

    @Before
    public void setUp() throws Exception {
        IMServiceEngine engine = HostRpc.install(app, rpcs);
        CDSSContext.init(app, "test"); // the sync library is set up before IM login, as the app does
        engine.login(contact(7, "Me"));
        // the host app's image adapter; records instead of fetching
        AdapterManager.getInstance().register(IImageAdapter.class, new IImageAdapter() {
            @Override
            public void loadImage(ImageView imageView, String url) {
                images.add(url);
            }
        });
        rpcs.put("buildModifyGroupSetting", new ModifyGroupSettingRPC() {
            @Override
            public void setup(String displayName, String sessionId, String setting,
                              OnRPCResponse<ModifyGroupSettingResponse> result) {
                modified.add(displayName + "|" + sessionId + "|" + setting);
                pending.add(result);
            }
        });
        Conversation c = new Conversation();
        c.setConversationId("5");
        c.setMemberNumber(3);
        new ConversationStoreImpl().insert(c);
    }

    @After
    public void tearDown() throws Exception {
        Field f = AdapterManager.class.getDeclaredField("adapters");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(AdapterManager.getInstance())).remove(IImageAdapter.class);
        HostRpc.reset(app);
    }

    @Test
    public void settingScreenShowsTheServersGroupSettingAndMuteGoesToServerStoreAndBroadcast() throws Exception {
        rpcs.put("buildQueryGroupSetting", new QueryGroupSettingRPC() {
            @Override
            public void query(String id, OnRPCResponse<GroupSettingDto> response) {
                GroupSettingDto dto = new GroupSettingDto();
                dto.setConversationId(id);
                dto.setDescription("Station 9 drivers");
                dto.setIcon("https://img.test/g.png");
                dto.setDisplayName("Boss");
                dto.setSetting("{}");
                dto.setContacts(new ArrayList<Contact>(Arrays.asList(contact(7, "Me"), contact(8, "Bo"))));
                response.onSuccess(dto);
            }

            @Override
            public void cancel() {
            }
        });
        final List<String> heard = new ArrayList<String>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getStringExtra("conversationId"));
            }
        }, new IntentFilter("im.conversation.setting"));

        Activity screen = Robolectric.buildActivity(ConversationSettingActivity.class,
                new Intent(app, ConversationSettingActivity.class).putExtra("conversationId", "5")).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Station 9 drivers", ((TextView) screen.findViewById(R.id.session_desc)).getText().toString());
        assertEquals("Boss", ((TextView) screen.findViewById(R.id.session_display_name)).getText().toString());
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.session_members)).getAdapter().getItemCount());
        assertTrue(images.contains("https://img.test/g.png"));
        assertEquals("Boss", new ConversationSettingStoreImpl().query("5", 7).getDisplayName());

        screen.findViewById(R.id.session_mute).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("null|5|{\"noDisturb\":true}"), modified);
        assertEquals(Arrays.asList("5"), heard);
        for (int i = 0; i < 50 && !new ConversationSettingStoreImpl().query("5", 7).isMute(); i++) {
            Thread.sleep(50);
        }
        assertTrue(new ConversationSettingStoreImpl().query("5", 7).isMute());
    }

    private Activity openRename() {
        ConversationSetting s = new ConversationSetting();
        s.setConversationId("5");
        s.setUserId(7L);
        s.setDisplayName("Boss");
        new ConversationSettingStoreImpl().replace(s);
        Activity screen = Robolectric.buildActivity(ConversationDisplayNameChangeActivity.class,
                new Intent(app, ConversationDisplayNameChangeActivity.class)
                        .putExtra("conversationId", "5").putExtra("displayName", "Boss")).setup().get();
        ((TextView) screen.findViewById(R.id.txtName)).setText("Captain");
        screen.findViewById(R.id.toolbar_finish).performClick();
        return screen;
    }

    @Test
    public void renameSendsTheNewNameAndStoresAndReturnsWhatTheServerKept() {
        Activity screen = openRename();
        assertEquals(Arrays.asList("Captain|5|null"), modified);
        assertFalse(screen.isFinishing());

        ModifyGroupSettingRPC.ModifyGroupSettingResponse res = new ModifyGroupSettingRPC.ModifyGroupSettingResponse();
        res.setDisplayName("Captain");
        res.setSetting("{\"noDisturb\":true}");
        pending.get(0).onSuccess(res);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        assertEquals("Captain", Shadows.shadowOf(screen).getResultIntent().getStringExtra("displayName"));
        ConversationSetting stored = new ConversationSettingStoreImpl().query("5", 7);
        assertEquals("Captain", stored.getDisplayName());
        assertTrue(stored.isMute());
    }

    @Test
    public void renameWithNoStoredSettingRowStillReturnsWhatTheServerKept() {
        Activity screen = Robolectric.buildActivity(ConversationDisplayNameChangeActivity.class,
                new Intent(app, ConversationDisplayNameChangeActivity.class).putExtra("conversationId", "6")).setup().get();
        ((TextView) screen.findViewById(R.id.txtName)).setText("Captain");
        screen.findViewById(R.id.toolbar_finish).performClick();
        ModifyGroupSettingRPC.ModifyGroupSettingResponse res = new ModifyGroupSettingRPC.ModifyGroupSettingResponse();
        res.setDisplayName("Captain");
        pending.get(0).onSuccess(res);

        assertTrue(screen.isFinishing());
        assertEquals("Captain", Shadows.shadowOf(screen).getResultIntent().getStringExtra("displayName"));
    }

    @Test
    public void refusedRenameKeepsTheScreenOpenAndTheStoredName() {
        Activity screen = openRename();
        pending.get(0).onError("NO_RIGHT", new RuntimeException("no right"));
        assertFalse(screen.isFinishing());
        assertEquals("Boss", new ConversationSettingStoreImpl().query("5", 7).getDisplayName());
    }

    @Test
    public void memberPickerLeavesOutTheExcludedUserOffersAtAllAndReturnsTheTappedContact() {
        rpcs.put("buildQueryGroupMember", new QueryGroupMemberRPC() {
            @Override
            public void query(String id, OnRPCResponse<List<Contact>> result) {
                result.onSuccess(new ArrayList<Contact>(Arrays.asList(contact(7, "Me"), contact(8, "Bo"), contact(9, "Cy"))));
            }

            @Override
            public void cancel() {
            }
        });
        Activity screen = Robolectric.buildActivity(SessionMemberActivity.class,
                new Intent(app, SessionMemberActivity.class).putExtra("conversationId", "5")
                        .putExtra("memberCount", 3).putExtra("excludeUserId", 7L)
                        .putExtra("isShowAtAll", true).putExtra("source", "at")).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("群成员(3)", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyMember);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("所有人(2)", ((TextView) list.getChildAt(0).findViewById(R.id.im_member_name)).getText().toString());
        assertEquals("Bo", ((TextView) list.getChildAt(1).findViewById(R.id.im_member_name)).getText().toString());

        list.getChildAt(2).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Contact picked = (Contact) Shadows.shadowOf(screen).getResultIntent().getSerializableExtra("contact");
        assertEquals(Long.valueOf(9), picked.getCnUserId());
    }

    @Test
    public void memberListShowsEveryMemberOfALargeGroup() {
        final List<Contact> members = new ArrayList<Contact>();
        for (int i = 0; i < 20; i++) {
            members.add(contact(100 + i, "M" + i));
        }
        rpcs.put("buildQueryGroupMember", new QueryGroupMemberRPC() {
            @Override
            public void query(String id, OnRPCResponse<List<Contact>> result) {
                result.onSuccess(members);
            }

            @Override
            public void cancel() {
            }
        });
        Activity screen = Robolectric.buildActivity(SessionMemberActivity.class,
                new Intent(app, SessionMemberActivity.class).putExtra("conversationId", "5")).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(20, ((RecyclerView) screen.findViewById(R.id.recyMember)).getAdapter().getItemCount());
    }
}
