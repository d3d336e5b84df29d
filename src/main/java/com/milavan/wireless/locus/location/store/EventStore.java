package com.milavan.wireless.locus.location.store;

import android.content.Context;

import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

/**
 * Double-checked lazy singleton over one LiteOrm database named "event". Each public data method
 * is synchronized on this instance.
 */
public class EventStore {
    private static final String TAG = EventStore.class.getSimpleName();

    private static volatile EventStore mStorage = null;
    private Context context;

    private LiteOrm liteOrm;

    private static final String DB_NAME = "event";


    /**
     * LiteOrm compares this number with the one on disk, so changing the record columns needs a
     * higher value.
     */
    private static final int DB_VERSION = 5;

    public static EventStore getInstance(Context context) {
        if (mStorage == null) {
            synchronized (EventStore.class) {
                if (mStorage == null) {
                    mStorage = new EventStore(context);
                }
            }
        }
        return mStorage;
    }


    private EventStore(Context context) {
        init(context);
        this.context = context;
    }


    private void init(Context context) {
        LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME + " 版本号：" + DB_VERSION);
        DataBaseConfig config = new DataBaseConfig(context, DB_NAME);
        config.dbVersion = DB_VERSION;
        liteOrm = LiteOrm.newSingleInstance(config);
    }


    public synchronized void insertRecord(EventRecord record) {
        liteOrm.insert(record);
    }

    public synchronized void deleteRecords(List<EventRecord> records) {
        int count = liteOrm.delete(records);
        LogUtil.d(TAG, "event db delete count : " + count + "  ,list size:" + records.size());
    }

    public synchronized List<EventRecord> loadAll() {
        return liteOrm.query(EventRecord.class);
    }

    public synchronized int deleteAll() {
        return liteOrm.deleteAll(EventRecord.class);
    }

    /**
     * Newest first by _id. start is the row offset and len is the maximum number of rows.
     */
    public synchronized List<EventRecord> loadAll(int start, int len) {
        QueryBuilder queryBuilder = new QueryBuilder(EventRecord.class).appendOrderDescBy(BaseRecord.COL_ID);
        return liteOrm.query(queryBuilder.limit(start, len));
    }

    /**
     * Oldest first, with the same paging as loadAll(start, len).
     */
    public synchronized List<EventRecord> loadAllByAsc(int start, int len) {
        QueryBuilder queryBuilder = new QueryBuilder(EventRecord.class).appendOrderAscBy(BaseRecord.COL_ID);
        return liteOrm.query(queryBuilder.limit(start, len));
    }

    public synchronized long getCount() {
        long count = liteOrm.queryCount(EventRecord.class);
        return count;
    }

    /**
     * Not synchronized, and the singleton is kept. Calls made after close() go to a closed
     * connection.
     */
    public void close() {
        liteOrm.close();
    }

}
