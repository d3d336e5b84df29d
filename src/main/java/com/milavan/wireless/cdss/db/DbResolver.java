package com.milavan.wireless.cdss.db;

import com.milavan.wireless.cdss.module.db.Database;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.Collections;
import java.util.List;

/**
 * Runs DbOperations on a database, all of a batch in one transaction: either all are written or,
 * on any failure, none.
 */
public class DbResolver {

    public static boolean apply(Database db, DbOperation operation) {
        return applyBatch(db, Collections.singletonList(operation));
    }

    public static boolean applyBatch(Database db, List<DbOperation> operations) {
        if (db == null || operations == null) {
            return false;
        }
        db.beginTransaction();
        try {
            for (DbOperation operation : operations) {
                if (operation == null || !run(db, operation)) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            CDSSLogger.e(CDSSLogger.TAG_DB, "apply operations failed", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    private static boolean run(Database db, DbOperation operation) {
        switch (operation.type) {
            case INSERT:
                return db.insert(operation.table, operation.values) != -1;
            case DELETE:
                db.delete(operation.table, operation.selection, operation.selectionArgs);
                return true;
            default:
                db.delete(operation.table, operation.selection, operation.selectionArgs);
                if (operation.subOperations != null) {
                    for (DbOperation sub : operation.subOperations) {
                        if (sub == null || !run(db, sub)) {
                            return false;
                        }
                    }
                }
                return true;
        }
    }
}
