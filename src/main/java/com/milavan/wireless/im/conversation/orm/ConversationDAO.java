/*
 * Maps ConversationDO entities to rows of the CONVERSATION_DO table for the AbstractDao base
 * class. createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement and bindEntity reads a cursor row back. Both use the positions declared in Properties:
 * the bind index is the ordinal plus one, and the cursor index is offset plus the ordinal. The id
 * column is the key, which readKey, getKey and updateKeyAfterInsert expose to the base class, and
 * after an insert the new row id is copied into the entity. The mute, draft and userId columns
 * exist in the table, but this DAO neither writes nor reads them.
 */
package com.milavan.wireless.im.conversation.orm;

import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.AbstractDaoSession;
import com.milavan.wireless.greendao.Property;
import com.milavan.wireless.greendao.internal.DaoConfig;

import java.util.Date;
import java.util.List;

public class ConversationDAO extends AbstractDao<ConversationDO, Long> {
    public static final String TABLENAME = "CONVERSATION_DO";
    public static final Class TARGET_DO = ConversationDO.class;

    /**
     * Column descriptors indexed by ordinal; the ordinals must match the column order in
     * createTable and the positions used in bindValues and bindEntity, or values land in the wrong
     * columns.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "sessionId");
        public final static Property GmtCreate = new Property(2, Date.class, "gmtCreate", false, "gmtCreate");
        public final static Property GmtModified = new Property(3, Date.class, "gmtModified", false, "gmtModified");
        /**
         * The property name differs from the column name sessionType; only the column name appears
         * in SQL.
         */
        public final static Property SessionType = new Property(4, String.class, "ConversationType", false, "sessionType");
        public final static Property IsTop = new Property(5, Boolean.class, "isTop", false, "isTop");
        public final static Property Title = new Property(6, String.class, "title", false, "title");
        public final static Property Summary = new Property(7, String.class, "summary", false, "summary");
        public final static Property SessionIcon = new Property(8, String.class, "sessionIcon", false, "sessionIcon");
        public final static Property Link = new Property(9, String.class, "link", false, "link");
        public final static Property UnreadCount = new Property(10, Integer.class, "unreadCount", false, "unreadCount");
        /**
         * Mute, Draft and UserId are still table columns, but bindValues and bindEntity skip them,
         * so rows written here hold NULL in them.
         */
        @Deprecated
        public final static Property Mute = new Property(11, Boolean.class, "mute", false, "mute");
        @Deprecated
        public final static Property Draft = new Property(12, String.class, "draft", false, "draft");
        public final static Property Extra = new Property(13, String.class, "extra", false, "extra");
        public final static Property ShowTime = new Property(14, Date.class, "showTime", false, "showTime");
        @Deprecated
        public final static Property UserId = new Property(15, Integer.class, "userId", false, "userId");
    }

    public ConversationDAO(DaoConfig config) {
        super(config);
    }
    
    public ConversationDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER epoch milliseconds and booleans as INTEGER 1 or 0, matching
        // how bindValues encodes them.
        db.execSQL("CREATE TABLE " + constraint + "CONVERSATION_DO (" +
                "id INTEGER PRIMARY KEY," + // 0: id
                "sessionId TEXT," + // 1: sessionId
                "gmtCreate INTEGER," + // 2: gmtCreate
                "gmtModified INTEGER," + // 3: gmtModified
                "sessionType TEXT," + // 4: sessionType
                "isTop INTEGER," + // 5: isTop
                "title TEXT," + // 6: title
                "summary TEXT," + // 7: summary
                "sessionIcon TEXT," + // 8: sessionIcon
                "link TEXT," + // 9: link
                "unreadCount INTEGER," + // 10: unreadCount
                "mute INTEGER," + // 11: mute
                "draft TEXT," + // 12: draft
                "extra TEXT," + // 13: extra
                "showTime INTEGER," + // 14: showTime
                "userId INTEGER);"); // 15: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "CONVERSATION_DO";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ConversationDO entity) {
        // Clearing first leaves every parameter not bound below as NULL, so null fields and the
        // mute, draft and userId columns are written as NULL rather than keeping values from the
        // statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the INTEGER PRIMARY KEY parameter NULL, so SQLite assigns a new row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sessionId = entity.getConversationId();
        stmt.bindString(2, sessionId);
 
        Date gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            // Date.getTime() gives epoch milliseconds, the form bindEntity turns back into a Date.
            stmt.bindLong(3, gmtCreate.getTime());
        }
 
        Date gmtModified = entity.getGmtModified();
        if (gmtModified != null) {
            stmt.bindLong(4, gmtModified.getTime());
        }
 
        String sessionType = entity.getConversationType();
        if (sessionType != null) {
            stmt.bindString(5, sessionType);
        }

        // isTop is always written as 1 or 0, so rows written here never hold NULL in this column.
        stmt.bindLong(6, entity.isTop() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(8, summary);
        }
 
        String sessionIcon = entity.getSessionIcon();
        if (sessionIcon != null) {
            stmt.bindString(9, sessionIcon);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(10, link);
        }

        // The unread count is bound unconditionally at parameter 11.
        stmt.bindLong(11, entity.getUnReadCount());

        String extra = entity.getExtra();
        if (extra != null) {
            // Extra has ordinal 13, so its parameter is 14; parameters 12 and 13 (mute and draft)
            // stay NULL.
            stmt.bindString(14, extra);
        }
 
        Date showTime = entity.getShowTime();
        if (showTime != null) {
            stmt.bindLong(15, showTime.getTime());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the row at offset, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected ConversationDO readEntity(Cursor cursor, int offset) {
        ConversationDO entity = new ConversationDO();
        bindEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills each mapped field from the row that starts at offset; ordinals 11, 12 and 15 (mute,
     * draft, userId) are skipped.
     */
    private void bindEntity(Cursor cursor, ConversationDO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConversationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));

        // NULL and 0 both mean unset, so no Date is created. For example, a stored 0 does not
        // become the epoch. When an existing entity is refreshed, its old date is kept rather than
        // cleared.
        long gmtCreateTime = cursor.isNull(offset + 2) ? 0 : cursor.getLong(offset + 2);
        if (gmtCreateTime != 0) {
            entity.setGmtCreate(new Date(gmtCreateTime));
        }

        long gmtModifiedTime = cursor.isNull(offset + 3) ? 0 : cursor.getLong(offset + 3);
        if (gmtModifiedTime != 0) {
            entity.setGmtModified(new Date(gmtModifiedTime));
        }

        entity.setConversationType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any positive integer reads as true; NULL and 0 read as false.
        entity.setIsTop(cursor.isNull(offset + 5) ? false : (cursor.getInt(offset + 5) > 0));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSummary(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSessionIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLink(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Stored as INTEGER and narrowed to int; NULL reads as 0.
        entity.setUnReadCount(cursor.isNull(offset + 10) ? 0 : (int)cursor.getLong(offset + 10));
        // Extra sits at ordinal 13, after the skipped mute and draft columns.
        entity.setExtra(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));

        long showTime = cursor.isNull(offset + 14) ? 0 : cursor.getLong(offset + 14);
        if (showTime != 0) {
            entity.setShowTime(new Date(showTime));
        }
    }

    @Override
    protected void readEntity(Cursor cursor, ConversationDO entity, int offset) {
        // Refreshes an existing entity in place; date fields whose column is NULL or 0 keep their
        // previous values.
        bindEntity(cursor, entity, offset);
    }

    @Override
    protected Long updateKeyAfterInsert(ConversationDO entity, long rowId) {
        // Because id is declared INTEGER PRIMARY KEY, it is SQLite's row id, so copying rowId back
        // gives the entity the key that later updates and deletes by key need.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ConversationDO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public List<ConversationDO> loadAllAndCloseCursor(Cursor cursor) {
        return super.loadAllAndCloseCursor(cursor);
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
