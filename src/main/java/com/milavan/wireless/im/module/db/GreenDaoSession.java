/*
 * Session holding one DAO per table, each built from its own copy of the master's config, so
 * identity caching belongs to this session. The constructor clones each class's config, applies
 * the requested identity scope type, builds the DAO and registers it for its entity type. clear()
 * empties all four identity scopes at once; GreenDaoModule calls it before reads.
 */
package com.milavan.wireless.im.module.db;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.AbstractDaoSession;
import com.milavan.wireless.greendao.identityscope.IdentityScopeType;
import com.milavan.wireless.greendao.internal.DaoConfig;
import com.milavan.wireless.im.contact.orm.ContactDAO;
import com.milavan.wireless.im.conversation.orm.ConversationDAO;
import com.milavan.wireless.im.conversation.orm.ConversationSettingDAO;
import com.milavan.wireless.im.message.orm.MessageDAO;

import java.util.Map;

public class GreenDaoSession extends AbstractDaoSession {

    /**
     * Each config is kept beside its DAO so that clear() can reach the DAO's identity scope.
     */
    private final DaoConfig mMessageDAOConfig;
    private final MessageDAO mMessageDao;

    private final DaoConfig mMsgSessionDAOConfig;
    private final ConversationDAO mConversationDao;

    private final DaoConfig contactDAOConfig;
    private final ContactDAO contactDAO;

    private final DaoConfig conversationSettingConfig;
    private final ConversationSettingDAO conversationSettingDAO;

    public GreenDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning means initIdentityScope changes only this session's copy; sessions from the same
        // master would otherwise share one cache.
        mMessageDAOConfig = daoConfigMap.get(MessageDAO.class).clone();
        mMessageDAOConfig.initIdentityScope(type);
        mMessageDao = new MessageDAO(mMessageDAOConfig, this);
        // Registering under the entity type lets the session's generic calls, such as insert or
        // load by class, find this DAO.
        registerDao(MessageDAO.TARGET_DO, mMessageDao);

        mMsgSessionDAOConfig = daoConfigMap.get(ConversationDAO.class).clone();
        mMsgSessionDAOConfig.initIdentityScope(type);
        mConversationDao = new ConversationDAO(mMsgSessionDAOConfig, this);
        registerDao(ConversationDAO.TARGET_DO, mConversationDao);

        contactDAOConfig = daoConfigMap.get(ContactDAO.class).clone();
        contactDAOConfig.initIdentityScope(type);
        contactDAO = new ContactDAO(contactDAOConfig, this);
        registerDao(ContactDAO.TARGET_DO, contactDAO);

        conversationSettingConfig = daoConfigMap.get(ConversationSettingDAO.class).clone();
        conversationSettingConfig.initIdentityScope(type);
        conversationSettingDAO = new ConversationSettingDAO(conversationSettingConfig, this);
        registerDao(ConversationSettingDAO.TARGET_DO, conversationSettingDAO);
    }

    /**
     * Only the caches are emptied; rows in the database are untouched.
     */
    public void clear() {
        mMessageDAOConfig.getIdentityScope().clear();
        mMsgSessionDAOConfig.getIdentityScope().clear();
        contactDAOConfig.getIdentityScope().clear();
        conversationSettingConfig.getIdentityScope().clear();
    }

    public MessageDAO getMessageDao() {
        return mMessageDao;
    }

    public ConversationDAO getMsgHistoryDao() {
        return mConversationDao;
    }

    public ContactDAO getContactDAO() {
        return contactDAO;
    }

    public ConversationSettingDAO getConversationSettingDAO() {
        return conversationSettingDAO;
    }
}
