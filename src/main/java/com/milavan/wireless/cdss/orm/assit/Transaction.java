/*
 * Runs a caller's database work inside one SQLite transaction through the Worker callback and
 * returns whatever the worker produced.
 */
package com.milavan.wireless.cdss.orm.assit;

import android.database.sqlite.SQLiteDatabase;

import com.milavan.wireless.cdss.utils.CDSSLogger;

public class Transaction {
    private static final String TAG = Transaction.class.getSimpleName();

    /**
     * The transaction is marked successful only if doTransaction returns normally. Any exception
     * is printed and swallowed, so endTransaction rolls the work back and the method returns null.
     */
    public static <T> T execute( SQLiteDatabase db,Worker<T> worker) {
        db.beginTransaction();
        CDSSLogger.debug(TAG, "----> BeginTransaction");
        T t = null;
        try {
            t = worker.doTransaction(db);
			db.setTransactionSuccessful();
            CDSSLogger.debug(TAG, "----> Transaction Successful");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return t;
    }

    public interface Worker<T> {
		public T doTransaction(SQLiteDatabase db) throws Exception;
	}
}
