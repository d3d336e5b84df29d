package com.milavan.wireless.im.phrase.orm;

import android.app.Application;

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
import com.milavan.wireless.im.phrase.FavoritePhrase;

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
public class PhraseStoreTest {
    private static final String TOPIC = "guoguo_im_usual";

    private static DataFieldDO column(String name, String rule, String type) {
        DataFieldDO f = new DataFieldDO();
        f.col_name = name;
        f.col_map_rule = rule;
        f.col_type = type;
        return f;
    }

    @Before
    public void syncedPhraseTable() {
        CDSSContext.sIsDebugMode = true;
        CDSSContext.init(RuntimeEnvironment.getApplication(), "test");
        CDSSContext.bindUser("7");
        TopicManager.getInstance().saveTopic(new Topic(TOPIC, "1", true));
        DBInfoDO table = new DBInfoDO();
        table.tbl_name = "guoguo_im_usual";
        table.is_main_table = true;
        table.col_list = new ArrayList<>(Arrays.asList(column("usual_id", "usualId", "INTEGER"),
                column("source", "source", "TEXT"), column("content", "content", "TEXT"),
                column("gmt_create", "gmtCreate", "INTEGER")));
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

    private static void push(long usualId, String source, String content, long created) {
        UpdateInfoDO info = new UpdateInfoDO();
        info.topic = TOPIC;
        DataRowDO row = new DataRowDO();
        row.uuid = String.valueOf(usualId);
        row.method = DataSyncMethod.ADD.getMethod();
        row.data = "{\"usualId\":" + usualId + ",\"source\":\"" + source + "\",\"content\":\"" + content
                + "\",\"gmtCreate\":" + created + "}";
        info.childList.add(row);
        assertTrue(new DbSyncProcessor(new SqliteDataManager()).handleDataSync(info));
    }

    @Test
    public void syncedPhrasesAreReadBySourceInCreationOrderAndDeleted() {
        push(1, "a", "later", 2000000000000L);
        push(2, "a", "earlier", 1000000000000L);
        push(3, "b", "other", 1500000000000L);
        PhraseStore store = new PhraseStore();

        List<FavoritePhrase> all = store.query(null);
        assertEquals(3, all.size());
        assertEquals("earlier", all.get(0).content);
        assertEquals(1000000000000L, all.get(0).gmtCreate.getTime());

        List<FavoritePhrase> ofA = store.query("a");
        assertEquals(2, ofA.size());
        assertEquals(2, ofA.get(0).usualId);
        assertEquals("later", ofA.get(1).content);

        store.delete(1);
        assertEquals(1, store.query("a").size());
    }
}
