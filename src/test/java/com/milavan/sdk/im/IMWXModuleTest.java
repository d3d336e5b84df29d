package com.milavan.sdk.im;

import android.app.Activity;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.milavan.cs.init.task.WeexModuleTask;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.wireless.im.IMServiceEngine;
import com.milavan.wireless.im.conversation.Conversation;
import com.milavan.wireless.im.conversation.orm.ConversationStoreImpl;
import com.milavan.wireless.im.data.EnvType;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IMWXModuleTest {
    private final List<Map<String, Object>> replies = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void invoke(Object data) {
            replies.add((Map<String, Object>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    private static Conversation conversation(String id, boolean top, long time) {
        Conversation c = new Conversation();
        c.setConversationId(id);
        c.setIsTop(top);
        c.setShowTime(new Date(time));
        c.setGmtCreate(new Date(time));
        c.setGmtModified(new Date(time));
        c.setTitle("t-" + id);
        return c;
    }

    @Test
    public void pageListsPinnedConversationsFirstAndNeedsTheEngineForUnreadCounts() {
        IMServiceEngine.getInstance().configure(RuntimeEnvironment.getApplication(), "app", EnvType.DAILY);
        IMServiceEngine.getInstance().getDatabaseModule().initContext("7");
        ConversationStoreImpl store = new ConversationStoreImpl();
        store.insert(conversation("old", false, 1000));
        store.insert(conversation("new", false, 3000));
        store.insert(conversation("pinned", true, 500));
        new WeexModuleTask("BgxWeexModule", true).doTask();
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        page.callModule("CNIM", "listConversation", args(callback));
        assertEquals(true, replies.get(0).get("success"));
        List<?> listed = (List<?>) replies.get(0).get("data");
        assertEquals(3, listed.size());
        assertEquals("pinned", ((Conversation) listed.get(0)).getConversationId());
        assertEquals("new", ((Conversation) listed.get(1)).getConversationId());

        // login never ran here, so the engine is not started; the SDK's init task registers the toasts
        Toasts.register(RuntimeEnvironment.getApplication());
        page.callModule("CNIM", "registerUnreadCountListener", args(callback));
        ShadowLooper.idleMainLooper();
        assertEquals("消息服务初始化失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, replies.size());
    }
}
