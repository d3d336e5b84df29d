/*
 * Maps MessageDO objects to rows of the MESSAGE_DO table. It names the sixteen columns, creates
 * and drops the table, binds an entity's fields into a compiled statement for writes, and rebuilds
 * entities from cursor rows for reads. Column positions 0–15 in Properties, the order in
 * createTable, the bind indexes 1–16 and the cursor offsets must all stay aligned, because each
 * step addresses columns by position. MessageStoreImpl calls getColumns and
 * bindSQLiteStatementValues directly for its batch INSERT OR REPLACE, besides the overridden hooks
 * of the base DAO.
 */
package com.milavan.wireless.im.message.orm;

import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.AbstractDaoSession;
import com.milavan.wireless.greendao.Property;
import com.milavan.wireless.greendao.internal.DaoConfig;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.data.MsgDisplayType;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.MessageType;

import java.util.Date;
import java.util.List;

/**
 * DAO to access DataObject
 */
public class MessageDAO extends AbstractDao<MessageDO, Long> {

    /**
     * The table name is also written out literally in createTable, dropTable and the SQL built in
     * MessageStoreImpl, so a rename must change all of them.
     */
    public static final String TABLENAME = "MESSAGE_DO";
    public static final Class TARGET_DO = MessageDO.class;

    /**
     * Properties of entity MessageDO.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset read in readEntity. The bind index in
         * bindSQLiteStatementValues is the ordinal plus one, for example id is bound at 1 and
         * extend at 16.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property MsgId = new Property(1, Long.class, "msgId", false, "msgId");
        public final static Property GmtCreate = new Property(2, Date.class, "gmtCreate", false, "gmtCreate");
        public final static Property ReceiverId = new Property(3, Long.class, "receiverId", false, "receiverId");
        public final static Property SenderId = new Property(4, Long.class, "senderId", false, "senderId");
        public final static Property SenderNick = new Property(5, String.class, "senderNick", false, "senderNick");
        public final static Property SessionId = new Property(6, Long.class, "sessionId", false, "sessionId");
        public final static Property MsgContent = new Property(7, String.class, "msgContent", false, "msgContent");
        public final static Property MsgUniqueKey = new Property(8, String.class, "msgUniqueKey", false, "msgUniqueKey");
        public final static Property MsgType = new Property(9, String.class, "msgType", false, "msgType");
        public final static Property MsgDisplayType = new Property(10, String.class, "msgDisplayType", false, "msgDisplayType");
        public final static Property MsgStatus = new Property(11, Integer.class, "msgStatus", false, "msgStatus");
        /**
         * This property's column is named readCount, while MessageDO exposes the value through
         * getUnreadCount and setUnreadCount.
         */
        public final static Property unreadCount = new Property(12, Integer.class, "readCount", false, "readCount");
        public final static Property SendStrategy = new Property(13, Integer.class, "sendStrategy", false, "sendStrategy");
        /**
         * Stored as INTEGER 1 or 0, because SQLite has no boolean column type.
         */
        public final static Property MsgSender = new Property(14, Boolean.class, "msgSender", false, "msgSender");
        public final static Property Extend = new Property(15, String.class, "extend", false, "extend");

    }

    public static String getColumns() {
        // Joins the sixteen column names in ordinal order, giving id,msgId,gmtCreate,...,extend.
        // MessageStoreImpl splits this string on commas to count placeholders, so its order and
        // count must match the binder below.
        return Properties.Id.columnName + ","
                + Properties.MsgId.columnName + ","
                + Properties.GmtCreate.columnName + ","
                + Properties.ReceiverId.columnName + ","
                + Properties.SenderId.columnName + ","
                + Properties.SenderNick.columnName + ","
                + Properties.SessionId.columnName + ","
                + Properties.MsgContent.columnName + ","
                + Properties.MsgUniqueKey.columnName + ","
                + Properties.MsgType.columnName + ","
                + Properties.MsgDisplayType.columnName + ","
                + Properties.MsgStatus.columnName + ","
                + Properties.unreadCount.columnName + ","
                + Properties.SendStrategy.columnName + ","
                + Properties.MsgSender.columnName + ","
                + Properties.Extend.columnName;
    }

    public MessageDAO(DaoConfig config) {
        super(config);
    }

    public MessageDAO(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS MESSAGE_DO, so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "MESSAGE_DO ("
                + "" + MessageDAO.Properties.Id.columnName + " INTEGER PRIMARY KEY AUTOINCREMENT," + //0: id
                "" + MessageDAO.Properties.MsgId.columnName + "  INTEGER UNIQUE," + //1: msgId
                "" + MessageDAO.Properties.GmtCreate.columnName + " INTEGER," + //2: gmtCreate
                "" + MessageDAO.Properties.ReceiverId.columnName + " INTEGER," + //3: receiverId
                "" + MessageDAO.Properties.SenderId.columnName + "  INTEGER," + //4: senderId
                "" + MessageDAO.Properties.SenderNick.columnName + " TEXT," + //5: senderNick
                "" + MessageDAO.Properties.SessionId.columnName + " INTEGER," + //6: sessionId
                "" + MessageDAO.Properties.MsgContent.columnName + " TEXT," + //7: msgContent
                "" + MessageDAO.Properties.MsgUniqueKey.columnName + " TEXT," + //8: msgUniqueKey
                "" + MessageDAO.Properties.MsgType.columnName + " TEXT," + //9: msgType
                "" + MessageDAO.Properties.MsgDisplayType.columnName + " TEXT," + //10: msgDisplayType
                "" + MessageDAO.Properties.MsgStatus.columnName + " INTEGER," + //11: msgStatus
                "" + MessageDAO.Properties.unreadCount.columnName + " INTEGER," + //12: readCount
                "" + MessageDAO.Properties.SendStrategy.columnName + " INTEGER," + //13: sendStrategy
                "" + MessageDAO.Properties.MsgSender.columnName + " INTEGER," + //14: msgSender
                "" + MessageDAO.Properties.Extend.columnName + " TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "MESSAGE_DO";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageDO entity) {
        // Delegates to the static binder, so the batch path in MessageStoreImpl binds exactly the
        // same columns as the base DAO's own writes.
        bindSQLiteStatementValues(stmt, entity);
    }

    /**
     * create SQLiteStatement and bind values
     */
    public static void bindSQLiteStatementValues(SQLiteStatement stmt, MessageDO entity) {
        // Clearing first leaves every skipped field bound as NULL, so a reused statement never
        // carries a value over from the previous entity.
        stmt.clearBindings();

        // A null id is left as NULL, which lets the AUTOINCREMENT primary key assign a new row id
        // on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A msgId of 0 counts as absent and is stored as NULL. Many not-yet-sent messages with
        // msgId 0 can therefore coexist despite the UNIQUE constraint, and readEntity turns the
        // NULL back into 0.
        long msgId = entity.getMsgId();
        if (msgId != 0l) {
            stmt.bindLong(2, msgId);
        }

        Date gmtCreate = entity.getGmtCreate();
        if (gmtCreate != null) {
            // Dates are stored as epoch milliseconds, the same unit that MessageStoreImpl.query
            // compares gmtCreate against.
            stmt.bindLong(3, gmtCreate.getTime());
        }

        long receiverUserId = entity.getReceiverUserId();
        // A receiver or sender id of 0 is stored as NULL and read back as 0.
        if (receiverUserId != 0) {
            stmt.bindLong(4, receiverUserId);
        }

        long senderUserId = entity.getAuthorUserId();
        if (senderUserId != 0) {
            stmt.bindLong(5, senderUserId);
        }

        Contact author = entity.getAuthor();
        // Only the author's name is persisted. A null author or an empty name leaves the column
        // NULL, and readEntity rebuilds a Contact from this name and senderId.
        if (author != null && !TextUtils.isEmpty(author.getName())) {
            stmt.bindString(6, author.getName());
        }

        long sessionId = entity.getSessionId();
        if (sessionId != 0l) {
            stmt.bindLong(7, sessionId);
        }

        String msgCotent = entity.getContent();
        if (msgCotent != null) {
            stmt.bindString(8, msgCotent);
        }

        String msgUniqueKey = entity.getLocalUniqueKey();
        if (msgUniqueKey != null) {
            stmt.bindString(9, msgUniqueKey);
        }

        // A null type is written as an empty string rather than NULL, so the type columns are
        // never NULL for rows written here. On read, the empty string is passed to
        // MessageType.construct or MsgDisplayType.construct instead of yielding null.
        String messageType = entity.getMsgType() == null ? "" : entity.getMsgType().toString();
        if (messageType != null) {
            stmt.bindString(10, messageType);
        }

        String msgDisplayType = entity.getMsgDisplayType() == null ? "" :
                entity.getMsgDisplayType().toString();
        if (msgDisplayType != null) {
            stmt.bindString(11, msgDisplayType);
        }

        MessageStatus status = entity.getStatus();
        if (status != null) {
            // Status is stored as its integer value and mapped back with MessageStatus.construct.
            stmt.bindLong(12, status.getValue());
        }

        // The unread count, send strategy and sender flag are always bound, so defaults are stored
        // as 0 rather than NULL.
        stmt.bindLong(13, entity.getUnreadCount());

        stmt.bindLong(14, entity.getSendStrategy());

        stmt.bindLong(15, entity.isMsgSender() ? 1 : 0);

        // An empty extend string is stored as NULL and reads back as null, not as an empty string.
        if (!TextUtils.isEmpty(entity.getExtend())) {
            stmt.bindString(16, entity.getExtend());
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The offset is the cursor column where this entity's columns start, and the key is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected MessageDO readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity. The overload below fills an existing one with the same mapping,
        // so any change to one must be made to the other.
        MessageDO entity = new MessageDO();
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? 0L : cursor.getLong(offset + 1));
        entity.setGmtCreate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setReceiverUserId(cursor.isNull(offset + 3) ? 0 : cursor.getLong(offset + 3));
        entity.setAuthorUserId(cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4));
        String authorName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        // A Contact is attached even when the name column is NULL. Its userId is copied from
        // senderId, and both name and nick are set to the stored name.
        Contact contact = new Contact();
        contact.setUserId(entity.getAuthorUserId());
        contact.setName(authorName);
        contact.setNick(authorName);
        entity.setAuthor(contact);
        entity.setSessionId(cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalUniqueKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgType(cursor.isNull(offset + 9) ? null : MessageType.construct(cursor.getString(offset + 9)));
        entity.setMsgDisplayType(cursor.isNull(offset + 10) ? null : MsgDisplayType.construct(cursor.getString(offset + 10)));
        // The status column is read as a long and narrowed to int before MessageStatus.construct
        // maps it.
        entity.setStatus(cursor.isNull(offset + 11) ? null : MessageStatus.construct((int) cursor.getLong(offset + 11)));
        entity.setUnreadCount(cursor.isNull(offset + 12) ? 0 : (int) cursor.getLong(offset + 12));
        entity.setSendStrategy(cursor.isNull(offset + 13) ? 0 : (int) cursor.getLong(offset + 13));
        // Any value above 0 reads as true, and NULL or 0 reads as false, matching the 1 or 0
        // written by the binder.
        entity.setMsgSender((cursor.isNull(offset + 14) || cursor.getLong(offset + 14) <= 0) ? false : true);
        entity.setExtend(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, MessageDO entity, int offset) {
        // Same column mapping as the factory above, applied to an entity the caller supplies.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? 0L : cursor.getLong(offset + 1));
        entity.setGmtCreate(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setReceiverUserId(cursor.isNull(offset + 3) ? 0 : cursor.getLong(offset + 3));
        entity.setAuthorUserId(cursor.isNull(offset + 4) ? 0 : cursor.getLong(offset + 4));
        String authorName = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        Contact contact = new Contact();
        contact.setUserId(entity.getAuthorUserId());
        contact.setNick(authorName);
        contact.setName(authorName);
        entity.setAuthor(contact);
        entity.setSessionId(cursor.isNull(offset + 6) ? 0 : cursor.getLong(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocalUniqueKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMsgType(cursor.isNull(offset + 9) ? null : MessageType.construct(cursor.getString(offset + 9)));
        entity.setMsgDisplayType(cursor.isNull(offset + 10) ? null : MsgDisplayType.construct(cursor.getString(offset + 10)));
        entity.setStatus(cursor.isNull(offset + 11) ? null : MessageStatus.construct((int) cursor.getLong(offset + 11)));
        entity.setUnreadCount(cursor.isNull(offset + 12) ? 0 : (int) cursor.getLong(offset + 12));
        entity.setSendStrategy(cursor.isNull(offset + 13) ? 0 : (int) cursor.getLong(offset + 13));
        entity.setMsgSender((cursor.isNull(offset + 14) || cursor.getLong(offset + 14) <= 0) ? false : true);
        entity.setExtend(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(MessageDO entity, long rowId) {
        // Copies the new row id into the entity, so a later update of the same object addresses
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long getKey(MessageDO entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public List<MessageDO> loadAllAndCloseCursor(Cursor cursor) {
        List<MessageDO> result = super.loadAllAndCloseCursor(cursor);
        return result;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
