/*
 * Defines the schema for the message, conversation, contact and conversation-setting tables, and
 * opens DAO sessions over them. createAllTables and dropAllTables run each DAO's DDL in the same
 * order. OpenHelper creates the tables on first open; on a version upgrade it drops and recreates
 * all four, discarding stored rows. The constructor registers the four DAO classes so that
 * newSession can build one DAO per table from the resulting config map.
 */
package com.milavan.wireless.im.module.db;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.milavan.wireless.greendao.AbstractDaoMaster;
import com.milavan.wireless.greendao.identityscope.IdentityScopeType;
import com.milavan.wireless.im.contact.orm.ContactDAO;
import com.milavan.wireless.im.conversation.orm.ConversationDAO;
import com.milavan.wireless.im.conversation.orm.ConversationSettingDAO;
import com.milavan.wireless.im.message.orm.MessageDAO;

public class GreenDaoMaster extends AbstractDaoMaster {
    /**
     * OpenHelper always opens with this version, so raising it triggers onUpgrade and erases all
     * tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MessageDAO.createTable(db, ifNotExists);
        ConversationDAO.createTable(db, ifNotExists);
        ContactDAO.createTable(db, ifNotExists);
        ConversationSettingDAO.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MessageDAO.dropTable(db, ifExists);
        ConversationDAO.dropTable(db, ifExists);
        ContactDAO.dropTable(db, ifExists);
        ConversationSettingDAO.dropTable(db, ifExists);
    }

    public static class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onConfigure(SQLiteDatabase sqLiteDatabase) {
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passing true lets creation skip tables that already exist instead of failing.
            createAllTables(db, true);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // This is a full reset rather than a migration: every table and its data are dropped
            // before being recreated.
            dropAllTables(db, true);
            onCreate(db);
        }

    }

    public GreenDaoMaster(SQLiteDatabase db) {
        this(db, SCHEMA_VERSION);
    }

    public GreenDaoMaster(SQLiteDatabase db, int schemaVersion) {
        super(db, schemaVersion);
        // GreenDaoSession looks up the config for each of these four classes; a class not
        // registered here would leave that lookup null.
        registerDaoClass(MessageDAO.class);
        registerDaoClass(ConversationDAO.class);
        registerDaoClass(ContactDAO.class);
        registerDaoClass(ConversationSettingDAO.class);
    }

    /**
     * The default session uses the Session identity scope, so entities loaded through it are
     * cached until cleared.
     */
    @Override
    public GreenDaoSession newSession() {
        return new GreenDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public GreenDaoSession newSession(IdentityScopeType type) {
        return new GreenDaoSession(db, type, daoConfigMap);
    }


}
