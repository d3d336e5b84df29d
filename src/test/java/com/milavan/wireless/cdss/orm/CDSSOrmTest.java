package com.milavan.wireless.cdss.orm;

import android.app.Application;

import com.milavan.sdk.msg.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.msg.template.orm.DelivererMsgTemplateStore;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.core.enums.DataSyncMethod;
import com.milavan.wireless.cdss.db.DbSyncProcessor;
import com.milavan.wireless.cdss.db.SqliteDataManager;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataFieldDO;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CDSSOrmTest {
    private static final String TOPIC = "delivery_msg_template";

    private static DataFieldDO column(String name, String rule, String type) {
        DataFieldDO f = new DataFieldDO();
        f.col_name = name;
        f.col_map_rule = rule;
        f.col_type = type;
        return f;
    }

    @Before
    public void syncedTemplateTable() {
        CDSSContext.sIsDebugMode = true;
        CDSSContext.init(RuntimeEnvironment.getApplication(), "test");
        CDSSContext.bindUser("7");
        TopicManager.getInstance().saveTopic(new Topic(TOPIC, "1", true));

        DBInfoDO table = new DBInfoDO();
        table.tbl_name = "deliverer_msg_template";
        table.is_main_table = true;
        table.col_list = new ArrayList<>(Arrays.asList(column("template_id", "templateId", "INTEGER"),
                column("title", "title", "TEXT"), column("content", "content", "TEXT"),
                column("has_placeholder", "hasPlaceholder", "INTEGER")));
        new SqliteDataManager().createTable(TOPIC, table);
        SchemaConfigDO config = new SchemaConfigDO();
        config.topic = TOPIC;
        config.success = true;
        config.dbInfoList = new ArrayList<>(Arrays.asList(table));
        SyncTopicDO synced = new SyncTopicDO();
        synced.topic = TOPIC;
        synced.sequence = "1";
        TopicManager.getInstance().updateTopicInitSuccess(synced, config);
    }

    private static void push(String uuid, long templateId, String title) {
        UpdateInfoDO info = new UpdateInfoDO();
        info.topic = TOPIC;
        DataRowDO row = new DataRowDO();
        row.uuid = uuid;
        row.method = DataSyncMethod.ADD.getMethod();
        row.data = "{\"templateId\":" + templateId + ",\"title\":\"" + title + "\",\"content\":\"c\",\"hasPlaceholder\":1}";
        info.childList.add(row);
        assertTrue(new DbSyncProcessor(new SqliteDataManager()).handleDataSync(info));
    }

    @Test
    public void pushedTemplatesAreReadAndDeletedThroughTheStore() {
        push("a", 5, "first");
        push("b", 6, "second");
        DelivererMsgTemplateStore store = new DelivererMsgTemplateStore();

        List<DelivererMsgTemplate> all = store.query();
        assertEquals(2, all.size());
        DelivererMsgTemplate first = all.get(0).templateId == 5 ? all.get(0) : all.get(1);
        assertEquals("first", first.title);
        assertEquals(1, first.hasPlaceholder);
        assertEquals("a", first.uuid);

        store.delete(5);
        List<DelivererMsgTemplate> left = store.query();
        assertEquals(1, left.size());
        assertEquals(6, left.get(0).templateId);
    }

    @Test
    public void queriesBindTheirValuesOrderRowsAndNeedABoundUser() {
        push("a", 5, "it's mine");
        push("b", 7, "later");
        push("c", 6, "middle");

        CDSSOrm orm = CDSSOrm.newCascadeInstance();
        List<DelivererMsgTemplate> found = orm.query(QueryBuilder.create(DelivererMsgTemplate.class)
                .where("title=?", "it's mine"));
        assertEquals(1, found.size());
        assertEquals(5, found.get(0).templateId);

        List<DelivererMsgTemplate> ordered = orm.query(QueryBuilder.create(DelivererMsgTemplate.class)
                .whereAnd("template_id>?", 5).appendOrderAscBy("template_id"));
        assertEquals(2, ordered.size());
        assertEquals(6, ordered.get(0).templateId);

        CDSSContext.unbindUser();
        assertTrue(orm.query(QueryBuilder.create(DelivererMsgTemplate.class)).isEmpty());
    }
}
