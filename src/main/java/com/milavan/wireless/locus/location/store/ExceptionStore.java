/*
 * Keeps exception records in their own LiteOrm database, named "exception" at schema version 5.
 * The database is reached through one process-wide instance, built on the first getInstance call.
 * Reads, inserts, deletes and counts are synchronized on that instance; close is not.
 */
package com.milavan.wireless.locus.location.store;

import android.content.Context;

import com.milavan.wireless.locus.util.LogUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

public class ExceptionStore {
	private static final String TAG = ExceptionStore.class.getSimpleName();
	private static volatile ExceptionStore mStorage;

	private LiteOrm liteOrm;
	private static final String DB_NAME = "exception";
	private static final int DB_VERSION = 5;

	/**
	 * Uses double-checked locking on the volatile field. The Context passed on the first call is
	 * the one kept, and later arguments are ignored.
	 */
	public static ExceptionStore getInstance(Context ctx) {
		if (mStorage == null) {
			synchronized (ExceptionStore.class) {
				if (mStorage == null) {
					mStorage = new ExceptionStore(ctx);
				}
			}
		}
		return mStorage;
	}

	private ExceptionStore(Context ctx) {
		init(ctx);
		context = ctx;
	}
	
	private Context context;

	private void init(Context ctx) {
		LogUtil.d(TAG, "初始化数据库连接 : " + DB_NAME + " 版本号：" + DB_VERSION);
		DataBaseConfig config = new DataBaseConfig(ctx, DB_NAME);
		config.dbVersion = DB_VERSION;
		this.liteOrm = LiteOrm.newSingleInstance(config);
	}

	public synchronized void insertRecord(ExceptionRecord record) {
		liteOrm.insert(record);
	}
	
	public synchronized void deleteRecord(List<ExceptionRecord> list) {
		int result = liteOrm.delete(list);
		// Logs the deleted count next to the list size, so a shortfall shows in the log.
		LogUtil.d(TAG, "异常 db delete count : " + result + "  ,list size:" + list.size());
	}
	
	public synchronized List<ExceptionRecord> loadAll() {
		return liteOrm.query(ExceptionRecord.class);
	}
	
	public synchronized List<ExceptionRecord> loadAll(int start, int limit) {
		// Returns rows with the highest _id first; start is the offset and limit is the page size.
		return liteOrm.query(new QueryBuilder(ExceptionRecord.class).appendOrderDescBy("_id").limit(start, limit));
	}
	
	public synchronized List<ExceptionRecord> loadAllByAsc(int start, int limit) {
		// Pages the same way as loadAll(start, limit), but returns the lowest _id first.
		return liteOrm.query(new QueryBuilder(ExceptionRecord.class).appendOrderAscBy("_id").limit(start, limit));
	}
	
	public synchronized long getCount() {
		return liteOrm.queryCount(ExceptionRecord.class);
	}
	
	public void close() {
		liteOrm.close();
	}

}
