/*
 * Maps ConversationSettingDO entities to rows of CONVERSATION_SETTING_DO, where a unique index
 * covers each conversationId and userId pair. Besides the AbstractDao overrides, it offers static
 * helpers for callers that build their own statements. getAllColums pairs with
 * bindALLSQLiteStatementValues for all eight columns, and getSubColumns pairs with
 * bindSubStatements for six, leaving out mute and extra. Each column list must be used with its
 * matching bind method, because parameter positions follow list order. Null fields are skipped
 * through checkNotNull, which leaves their parameters NULL after clearBindings.
 */
package com.milavan.wireless.im.conversation.orm;

import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.AbstractDaoSession;
import com.milavan.wireless.greendao.Property;
import com.milavan.wireless.greendao.internal.DaoConfig;
import com.milavan.wireless.im.support.Action;

public class ConversationSettingDAO extends AbstractDao<ConversationSettingDO, Long> {

    public static final String TABLENAME = "CONVERSATION_SETTING_DO";

    public static final Class TARGET_DO = ConversationSettingDO.class;

    /**
     * Ordinals give the column order shared by createTable, getAllColums,
     * bindALLSQLiteStatementValues and bindEntity.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "id");
        public static final Property ConversationId = new Property(1, String.class, "conversationId", false, "conversationId");
        public static final Property DisplayName = new Property(2, String.class, "displayName", false, "displayName");
        public static final Property UserId = new Property(3, Long.class, "userId", false, "userId");
        public static final Property Mute = new Property(4, Boolean.class, "mute", false, "mute");
        public static final Property Role = new Property(5, String.class, "role", false, "role");
        public static final Property UserName = new Property(6, String.class, "userName", false, "userName");
        public static final Property Extra = new Property(7, String.class, "extra", false, "extra");
    }

    /**
     * Returns the eight column names, comma-separated in ordinal order and beginning
     * "id,conversationId,displayName"; statements built on this list line up with
     * bindALLSQLiteStatementValues.
     */
    public static String getAllColums() {
        return Properties.Id.columnName
            + "," + Properties.ConversationId.columnName
            + "," + Properties.DisplayName.columnName
            + "," + Properties.UserId.columnName
            + "," + Properties.Mute.columnName
            + "," + Properties.Role.columnName
            + "," + Properties.UserName.columnName
            + "," + Properties.Extra.columnName;
    }

    /**
     * Binds all eight fields to parameters 1 to 8 in getAllColums order; a null field stays
     * unbound and so becomes NULL.
     */
    public static void bindALLSQLiteStatementValues(final SQLiteStatement stmt, ConversationSettingDO csdo) {
        // Without this, a field that is null now would keep the value bound for the previous
        // entity.
        stmt.clearBindings();

        checkNotNull(csdo.getId(), new Action<Long>() {
            @Override
            public void done(Long aLong) {
                stmt.bindLong(1, aLong);
            }
        });

        checkNotNull(csdo.getConversationId(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(2, s);
            }
        });

        checkNotNull(csdo.getDisplayName(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(3, s);
            }
        });

        checkNotNull(csdo.getUserId(), new Action<Long>() {
            @Override
            public void done(Long aLong) {
                stmt.bindLong(4, aLong);
            }
        });

        checkNotNull(csdo.isMute(), new Action<Boolean>() {
            @Override
            public void done(Boolean aBoolean) {
                // A non-null mute flag is stored as 1 or 0.
                stmt.bindLong(5, aBoolean ? 1L : 0L);
            }
        });

        checkNotNull(csdo.getRole(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(6, s);
            }
        });

        checkNotNull(csdo.getUserName(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(7, s);
            }
        });

        checkNotNull(csdo.getExtra(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(8, s);
            }
        });
    }

    /**
     * Lists six columns, leaving out mute and extra; its positions 1 to 6 match bindSubStatements.
     */
    public static String getSubColumns() {
        return Properties.Id.columnName
            + "," + Properties.ConversationId.columnName
            + "," + Properties.DisplayName.columnName
            + "," + Properties.UserId.columnName
            + "," + Properties.Role.columnName
            + "," + Properties.UserName.columnName;
    }

    /**
     * Uses the same scheme as bindALLSQLiteStatementValues, but because mute is absent, role and
     * userName move to parameters 5 and 6.
     */
    public static void bindSubStatements(final SQLiteStatement stmt, ConversationSettingDO csdo) {
        stmt.clearBindings();
        checkNotNull(csdo.getId(), new Action<Long>() {
            @Override
            public void done(Long aLong) {
                stmt.bindLong(1, aLong);
            }
        });

        checkNotNull(csdo.getConversationId(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(2, s);
            }
        });

        checkNotNull(csdo.getDisplayName(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(3, s);
            }
        });

        checkNotNull(csdo.getUserId(), new Action<Long>() {
            @Override
            public void done(Long aLong) {
                stmt.bindLong(4, aLong);
            }
        });

        checkNotNull(csdo.getRole(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(5, s);
            }
        });

        checkNotNull(csdo.getUserName(), new Action<String>() {
            @Override
            public void done(String s) {
                stmt.bindString(6, s);
            }
        });
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Two statements are run, the table and then the unique index on
        // conversationId and userId.
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + " ("
            + Properties.Id.columnName + " INTEGER PRIMARY KEY,"
            + Properties.ConversationId.columnName + " TEXT,"
            + Properties.DisplayName.columnName + " TEXT,"
            + Properties.UserId.columnName + " INTEGER,"
            + Properties.Mute.columnName + " INTEGER,"
            + Properties.Role.columnName + " TEXT,"
            + Properties.UserName.columnName + " TEXT,"
            + Properties.Extra.columnName + " TEXT"
            + ");");
        // The same IF NOT EXISTS prefix guards the index, so a rerun with ifNotExists true skips
        // both statements. A second row with the same non-null conversationId and userId is
        // rejected, but rows with a NULL userId do not conflict, because SQLite treats NULLs as
        // distinct in unique indexes.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "sessionId_userId ON " + TABLENAME + "(" + Properties.ConversationId.columnName + "," +
            Properties.UserId.columnName + ");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {

        // Drops the index, if present, before the table, as separate statements.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        // The index drop always uses IF EXISTS, so with ifExists false only the table drop can
        // fail.
        db.execSQL("DROP INDEX IF EXISTS sessionId_userId");
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConversationSettingDO entity) {
        // The base class's statements receive all eight columns by ordinal position, the same
        // layout as the table.
        bindALLSQLiteStatementValues(stmt, entity);
    }

    /**
     * Runs action only for a non-null value; a primitive argument is boxed and so always runs it.
     */
    private static <T> void checkNotNull(T attr, Action<T> action) {
        if (attr != null) {
            action.done(attr);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row at offset, and NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public ConversationSettingDAO(DaoConfig config) {
        super(config);
    }

    public ConversationSettingDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected ConversationSettingDO readEntity(Cursor cursor, int offset) {
        ConversationSettingDO entity = new ConversationSettingDO();
        bindEntity(cursor, entity, offset);
        return entity;
    }

    private void bindEntity(Cursor cursor, ConversationSettingDO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));

        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDisplayName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : (Long)cursor.getLong(offset + 3));

        // NULL or 0 reads as not muted; any positive value reads as muted.
        entity.setIsMute(cursor.isNull(offset + 4) ? false : (cursor.getLong(offset + 4) > 0L));
        entity.setRole(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected void readEntity(Cursor cursor, ConversationSettingDO entity, int offset) {
        bindEntity(cursor, entity, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(ConversationSettingDO entity, long rowId) {
        // id is INTEGER PRIMARY KEY and thus SQLite's row id, so rowId is the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ConversationSettingDO entity) {
        return entity != null ? entity.getId() : null;
    }
}
