/*
 * Maps ContactDO entities to and from the CONTACT_DO table for the AbstractDao base: it creates
 * and drops the table, copies a cursor row into an entity and binds an entity into an insert or
 * update statement. One column order ties these together: the Properties ordinals 0 to 10, the
 * cursor offsets in bindEntity, the 1-based bind indexes in bindSQLiteStatementValues and the list
 * from getColumns, which ContactStoreImpl reuses for its own INSERT OR REPLACE. Changing or adding
 * a column means updating all four in step.
 */
package com.milavan.wireless.im.contact.orm;

import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.AbstractDaoSession;
import com.milavan.wireless.greendao.Property;
import com.milavan.wireless.greendao.internal.DaoConfig;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.util.DaoUtil;

public class ContactDAO extends AbstractDao<ContactDO, Long> {

    public static final String TABLENAME = "CONTACT_DO";
    public static final Class TARGET_DO = ContactDO.class;

    /**
     * Joins the 11 column names in ordinal order. ContactStoreImpl splits this string to size its
     * VALUES placeholders, so it must keep the same order as the bind indexes.
     */
    public static String getColumns() {
        return Properties.Id.columnName + "," + Properties.CNUserId.columnName + "," + Properties.TBUserId.columnName + "," + Properties.Name.columnName + "," +
                Properties.Nick.columnName + "," + Properties.Mobile.columnName + "," + Properties.Email.columnName + "," +
                Properties.Location.columnName + "," + Properties.IsStar.columnName + "," + Properties.Tags.columnName + "," + Properties.Status.columnName;
    }

    /**
     * Properties of entity ContactDO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CNUserId = new Property(1, Long.class, "cnUserId", false, "cnUserId");
        public final static Property TBUserId = new Property(2, Long.class, "tbUserId", false, "tbUserId");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Nick = new Property(4, String.class, "nick", false, "nick");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "mobile");
        public final static Property Email = new Property(6, String.class, "email", false, "email");
        public final static Property Location = new Property(7, String.class, "location", false, "location");
        /**
         * The stored column is named isStart, so raw SQL against this table must use that
         * spelling.
         */
        public final static Property IsStar = new Property(8, Boolean.class, "isStart", false, "isStart");
        public final static Property Tags = new Property(9, String.class, "tags", false, "tags");
        public final static Property Status = new Property(10, Integer.class, "status", false, "status");
    }


    public ContactDAO(DaoConfig config) {
        super(config);
    }

    public ContactDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, a second call leaves the existing table alone; with false, it
        // fails once the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid and is assigned when bound as
        // NULL. The UNIQUE cnUserId is what makes INSERT OR REPLACE overwrite an existing
        // contact's row rather than add a second one.
        db.execSQL("CREATE TABLE " + constraint + TABLENAME + " (" +
                Properties.Id.columnName + " INTEGER PRIMARY KEY," + // 1: ID
                Properties.CNUserId.columnName + " INTEGER UNIQUE," + // 2: CNUserId
                Properties.TBUserId.columnName + " INTEGER ," + // 3: TBUserId
                Properties.Name.columnName + " TEXT," + // 4: Name
                Properties.Nick.columnName + " TEXT," + // 5: Nick
                Properties.Mobile.columnName + " TEXT," + // 6: Mobile
                Properties.Email.columnName + " TEXT," + // 7: Email
                Properties.Location.columnName + " TEXT," + // 8: Location
                Properties.IsStar.columnName + " INTEGER," + // 9: IsStar
                Properties.Tags.columnName + " TEXT," + // 10: Tags
                Properties.Status.columnName + " INTEGER);"); // 11: Status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + TABLENAME;
        db.execSQL(sql);
    }


    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the id column; a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected ContactDO readEntity(Cursor cursor, int offset) {
        ContactDO word = new ContactDO();
        bindEntity(cursor, word, offset);
        return word;
    }

    @Override
    protected void readEntity(Cursor cursor, ContactDO entity, int offset) {
        bindEntity(cursor, entity, offset);
    }

    private void bindEntity(Cursor cursor, ContactDO entity, int offset) {
        // Reads columns offset through offset+10 in Properties order, mapping SQL NULL to null for
        // the id and text fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCnUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTbUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNick(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // NULL and 0 both read as false and any positive value as true, so a stored 1 gives true.
        entity.setIsStar(!cursor.isNull(offset + 8) && cursor.getInt(offset + 8) > 0);
        entity.setTags(!cursor.isNull(offset + 9) ? cursor.getString(offset + 9) : null);
        // A NULL status reads as 0.
        entity.setStatus(!cursor.isNull(offset + 10) ? cursor.getInt(offset + 10) : 0);
    }


    @Override
    protected void bindValues(SQLiteStatement stmt, ContactDO entity) {
        // Called by the base class when it inserts or updates through its own statements.
        bindSQLiteStatementValues(stmt, entity);
    }

    public static void bindSQLiteStatementValues(final SQLiteStatement stmt, ContactDO entity) {
        // Clearing first means a field that is not bound stays SQL NULL instead of keeping the
        // previous entity's value when the same statement is reused, as ContactStoreImpl's batch
        // loop does.
        stmt.clearBindings();

        // Each field is handed to a callback that binds it at its ordinal plus one, so Name
        // (ordinal 3) binds at index 4.
        DaoUtil.checkNotNull(entity.getId(), new Action<Long>() {

            @Override
            public void done(Long val) {
                stmt.bindLong(1, val);
            }
        });
        DaoUtil.checkNotNull(entity.getCnUserId(), new Action<Long>() {

            @Override
            public void done(Long val) {
                stmt.bindLong(2, val);
            }
        });
        DaoUtil.checkNotNull(entity.getTbUserId(), new Action<Long>() {

            @Override
            public void done(Long val) {
                stmt.bindLong(3, val);
            }
        });
        DaoUtil.checkNotNull(entity.getName(), new Action<String>() {

            @Override
            public void done(String val) {
                stmt.bindString(4, val);
            }
        });
        DaoUtil.checkNotNull(entity.getNick(), new Action<String>() {

            @Override
            public void done(String val) {
                stmt.bindString(5, val);
            }
        });
        DaoUtil.checkNotNull(entity.getMobile(), new Action<String>() {

            @Override
            public void done(String val) {
                stmt.bindString(6, val);
            }
        });
        DaoUtil.checkNotNull(entity.getEmail(), new Action<String>() {

            @Override
            public void done(String val) {
                stmt.bindString(7, val);
            }
        });
        DaoUtil.checkNotNull(entity.getLocation(), new Action<String>() {

            @Override
            public void done(String val) {
                stmt.bindString(8, val);
            }
        });
        DaoUtil.checkNotNull(entity.isStar(), new Action<Boolean>() {

            @Override
            public void done(Boolean val) {
                // Stored as 1 for true and 0 for false, matching how bindEntity reads it back.
                stmt.bindLong(9, val ? 1l: 0l);
            }
        });
        DaoUtil.checkNotNull(entity.getTags(), new Action<String>() {

            @Override
            public void done(String val) {
                stmt.bindString(10, val);
            }
        });
        // Status is widened from int to long because the statement binds integers only through
        // bindLong.
        DaoUtil.checkNotNull((long)entity.getStatus(), new Action<Long>() {

            @Override
            public void done(Long val) {
                stmt.bindLong(11, val);
            }
        });
    }


    @Override
    protected Long updateKeyAfterInsert(ContactDO entity, long rowId) {
        // Copies SQLite's new rowid into the entity, so later updates by key address the inserted
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ContactDO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
