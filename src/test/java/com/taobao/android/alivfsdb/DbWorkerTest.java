package com.taobao.android.alivfsdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbWorkerTest {

    private final List<String> done = new ArrayList<>();

    private AliDBExecResult run(DBHandler handler, DbTask task) throws InterruptedException {
        final BlockingQueue<AliDBExecResult> results = new ArrayBlockingQueue<>(1);
        task.execCallback = new DbTask.IExecCallback() {
            @Override
            public void onExecDone(AliDBExecResult result) {
                results.add(result);
            }
        };
        new DbWorker(task, handler, new DbWorker.IWorkListener() {
            @Override
            public void onWorkDone(DbTask dbTask, DBHandler dbHandler) {
                done.add(dbTask.sql);
            }
        }).run();
        return results.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void writesFinishAtOnceAndReadsWhenTheirResultSetCloses() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE kv (k TEXT, v TEXT)");
        DBHandler handler = new DBHandler(db);

        AliDBExecResult write = run(handler, new DbTask("INSERT INTO kv VALUES (?, ?)", new Object[]{"a", "1"}, false));
        assertNull(write.aliDBError);
        assertEquals(1, done.size());

        DbTask read = new DbTask("SELECT v FROM kv WHERE k = ?", new Object[]{"a"}, true);
        AliDBExecResult rows = run(handler, read);
        assertNull(rows.aliDBError);
        assertEquals(1, done.size());
        assertTrue(rows.aliResultSet.next());
        assertEquals("1", rows.aliResultSet.getString(0));
        rows.aliResultSet.close();
        assertEquals(2, done.size());
        db.close();
    }

    @Test
    public void failedSqlReportsAnErrorAndAFailedExtensionTaskAnExtensionResult() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DBHandler handler = new DBHandler(db);
        AliDBExecResult failed = run(handler, new DbTask("SELECT * FROM missing", null, true));
        assertNotNull(failed.aliDBError);
        assertFalse(failed instanceof AliDBExecExtResult);
        assertEquals(1, done.size());

        DbTask ext = new DbTask("SELECT * FROM missing", null, true);
        ext.extType = "KV";
        AliDBExecResult extFailed = run(handler, ext);
        assertTrue(extFailed instanceof AliDBExecExtResult);
        assertNotNull(extFailed.aliDBError);
        db.close();
    }
}
