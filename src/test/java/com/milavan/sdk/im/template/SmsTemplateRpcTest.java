package com.milavan.sdk.im.template;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.sdk.im.template.rpc.delete.TopMsgTemplateDeleteRPC;
import com.milavan.sdk.im.template.rpc.send.TopAmsTemplateRPC;
import com.milavan.sdk.msg.template.orm.DelivererMsgTemplate;
import com.milavan.sdk.msg.template.orm.DelivererMsgTemplateStore;
import com.milavan.sdk.top.TestGateway;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import workflow.action.EndAction;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmsTemplateRpcTest {
    private static final String TOPIC = "delivery_msg_template";
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        CDSSContext.unbindUser();
        gateway.close();
    }

    private static DataFieldDO column(String name, String rule, String type) {
        DataFieldDO f = new DataFieldDO();
        f.col_name = name;
        f.col_map_rule = rule;
        f.col_type = type;
        return f;
    }

    private static void syncedTemplates(long... ids) {
        CDSSContext.init(RuntimeEnvironment.getApplication(), "test");
        CDSSContext.bindUser("7");
        TopicManager.getInstance().saveTopic(new Topic(TOPIC, "1", true));
        DBInfoDO table = new DBInfoDO();
        table.tbl_name = "deliverer_msg_template";
        table.is_main_table = true;
        table.col_list = new ArrayList<>(Arrays.asList(column("template_id", "templateId", "INTEGER"),
                column("title", "title", "TEXT")));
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
        for (long id : ids) {
            DataRowDO row = new DataRowDO();
            row.uuid = "u" + id;
            row.method = DataSyncMethod.ADD.getMethod();
            row.data = "{\"templateId\":" + id + ",\"title\":\"t" + id + "\"}";
            info.childList.add(row);
        }
        assertTrue(new DbSyncProcessor(new SqliteDataManager()).handleDataSync(info));
    }

    private static String storedIds() {
        List<Long> ids = new ArrayList<>();
        for (DelivererMsgTemplate t : new DelivererMsgTemplateStore().query()) {
            ids.add(t.templateId);
        }
        java.util.Collections.sort(ids);
        return ids.toString();
    }

    @Test
    public void templateIsDroppedLocallyOnlyAfterTheServerDeletesIt() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        syncedTemplates(5, 6);
        final List<Boolean> answers = new ArrayList<>();
        EndAction<Boolean> view = new EndAction<Boolean>() {
            @Override
            public void end(Boolean deleted) {
                answers.add(deleted);
            }
        };

        gateway.data.put("milavan.yima.sms.template.delete", "false");
        TopMsgTemplateDeleteRPC.delete(5, view);
        TestGateway.await(() -> answers.size() == 1);
        assertEquals("[5, 6]", storedIds());

        gateway.data.put("milavan.yima.sms.template.delete", "true");
        TopMsgTemplateDeleteRPC.delete(5, view);
        TestGateway.await(() -> answers.size() == 2);
        assertEquals("[false, true]", answers.toString());
        assertEquals("5", gateway.call("milavan.yima.sms.template.delete").get("template_id"));
        assertEquals("[6]", storedIds());
    }

    @Test
    public void assembledTextsComeBackPerSliceAndAnEmptyAnswerIsAnError() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        final List<String> got = new ArrayList<>();
        TopAmsTemplateRPC.Callback callback = new TopAmsTemplateRPC.Callback() {
            @Override
            public void onSuccess(String[] result) {
                got.add(Arrays.toString(result));
            }

            @Override
            public void onError(Throwable e) {
                got.add("error");
            }
        };

        gateway.data.put("milavan.yima.sms.template.assemble", "{\"list\":[\"to o1: arrived\",\"to o2: arrived\"]}");
        TopAmsTemplateRPC.assemble(9, Arrays.asList("o1", "o2"), "1", callback);
        TestGateway.await(() -> got.size() == 1);
        assertEquals("9", gateway.call("milavan.yima.sms.template.assemble").get("template_id"));
        assertEquals("1", gateway.call("milavan.yima.sms.template.assemble").get("slice_size"));

        gateway.data.put("milavan.yima.sms.template.assemble", "{}");
        TopAmsTemplateRPC.assemble(9, Arrays.asList("o1"), "1", callback);
        TestGateway.await(() -> got.size() == 2);
        assertEquals("[[to o1: arrived, to o2: arrived], error]", got.toString());
    }
}
