package com.milavan.sdk.im;

import android.app.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.milavan.cs.init.task.WeexModuleTask;
import com.milavan.sdk.msg.template.orm.DelivererMsgTemplate;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.db.DbSyncProcessor;
import com.milavan.wireless.cdss.db.SqliteDataManager;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataFieldDO;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DoradoWXModuleTest {
    private static final String TOPIC = "delivery_msg_template";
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

    @After
    public void tearDown() {
        CDSSContext.unbindUser();
    }

    private static DataFieldDO column(String name, String rule, String type) {
        DataFieldDO f = new DataFieldDO();
        f.col_name = name;
        f.col_map_rule = rule;
        f.col_type = type;
        return f;
    }

    private static void syncedTemplate(String uuid, long templateId, String title) {
        CDSSContext.init(RuntimeEnvironment.getApplication(), "test");
        CDSSContext.bindUser("7");
        TopicManager.getInstance().saveTopic(new Topic(TOPIC, "1", true));
        DBInfoDO table = new DBInfoDO();
        table.tbl_name = "deliverer_msg_template";
        table.is_main_table = true;
        table.col_list = new ArrayList<>(Arrays.asList(column("template_id", "templateId", "INTEGER"),
                column("title", "title", "TEXT"), column("content", "content", "TEXT")));
        new SqliteDataManager().createTable(TOPIC, table);
        SchemaConfigDO config = new SchemaConfigDO();
        config.topic = TOPIC;
        config.success = true;
        config.dbInfoList = new ArrayList<>(Arrays.asList(table));
        SyncTopicDO synced = new SyncTopicDO();
        synced.topic = TOPIC;
        synced.sequence = "1";
        TopicManager.getInstance().updateTopicInitSuccess(synced, config);
        UpdateInfoDO info = new UpdateInfoDO();
        info.topic = TOPIC;
        DataRowDO row = new DataRowDO();
        row.uuid = uuid;
        row.method = DataSyncMethod.ADD.getMethod();
        row.data = "{\"templateId\":" + templateId + ",\"title\":\"" + title + "\",\"content\":\"c\"}";
        info.childList.add(row);
        assertTrue(new DbSyncProcessor(new SqliteDataManager()).handleDataSync(info));
    }

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    @Test
    public void pageQueriesAndDeletesSyncedTemplatesAndUnknownTopicsFail() {
        syncedTemplate("a", 5, "arrived");
        new WeexModuleTask("BgxWeexModule", true).doTask();
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        page.callModule("CNCDorado", "query", args("{\"topic\":\"delivery_msg_template\",\"where\":\"template_id=5\"}", callback));
        assertEquals(true, replies.get(0).get("success"));
        List<?> found = (List<?>) replies.get(0).get("data");
        assertEquals(1, found.size());
        assertEquals("arrived", ((DelivererMsgTemplate) found.get(0)).title);

        page.callModule("CNCDorado", "delete", args("{\"topic\":\"delivery_msg_template\",\"doradoData\":\"{\\\"dorado_uuid\\\":\\\"a\\\"}\"}", callback));
        assertEquals(true, replies.get(1).get("success"));
        page.callModule("CNCDorado", "query", args("{\"topic\":\"delivery_msg_template\",\"where\":\"template_id=5\"}", callback));
        assertEquals(0, ((List<?>) replies.get(2).get("data")).size());

        page.callModule("CNCDorado", "query", args("{\"topic\":\"no_such_topic\",\"where\":\"1=1\"}", callback));
        assertEquals(false, replies.get(3).get("success"));
    }

    @Test
    public void pageQueryBindsItsWhereArgs() {
        syncedTemplate("a", 5, "arrived");
        new WeexModuleTask("BgxWeexModule", true).doTask();
        WXSDKInstance page = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());

        page.callModule("CNCDorado", "query", args("{\"topic\":\"delivery_msg_template\",\"where\":\"template_id=? and title=?\",\"whereArgs\":[\"5\",\"arrived\"]}", callback));
        assertEquals(true, replies.get(0).get("success"));
        List<?> found = (List<?>) replies.get(0).get("data");
        assertEquals(1, found.size());
        assertEquals("arrived", ((DelivererMsgTemplate) found.get(0)).title);
    }
}
