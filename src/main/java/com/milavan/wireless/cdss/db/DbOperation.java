package com.milavan.wireless.cdss.db;

import android.content.ContentValues;

import java.util.List;

/**
 * One write to a sync table: insert values, delete rows matching a selection, or delete and then
 * run sub-operations (replace a business object's rows). Built with newInsert / newDelete /
 * newInsertAfterDelete and the with... methods.
 */
public class DbOperation {
    public enum Type {
        INSERT, DELETE, INSERT_AFTER_DELETE
    }

    public final Type type;
    public final String table;
    public final ContentValues values;
    public final String selection;
    public final String[] selectionArgs;
    public final List<DbOperation> subOperations;

    private DbOperation(Builder b) {
        type = b.type;
        table = b.table;
        values = b.values;
        selection = b.selection;
        selectionArgs = b.selectionArgs;
        subOperations = b.subOperations;
    }

    public static Builder newInsert(String table) {
        return new Builder(Type.INSERT, table);
    }

    public static Builder newDelete(String table) {
        return new Builder(Type.DELETE, table);
    }

    public static Builder newInsertAfterDelete(String table) {
        return new Builder(Type.INSERT_AFTER_DELETE, table);
    }

    public static class Builder {
        private final Type type;
        private final String table;
        private ContentValues values;
        private String selection;
        private String[] selectionArgs;
        private List<DbOperation> subOperations;

        Builder(Type type, String table) {
            this.type = type;
            this.table = table;
        }

        public Builder withValues(ContentValues values) {
            this.values = values;
            return this;
        }

        public Builder withSelection(String selection, String[] selectionArgs) {
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            return this;
        }

        public Builder withSubOperations(List<DbOperation> subOperations) {
            this.subOperations = subOperations;
            return this;
        }

        public DbOperation build() {
            return new DbOperation(this);
        }
    }
}
