/*
 * Keeps an in-memory list of topic models in step with the stored copy held by TopicDAO. It also
 * decides which topics need a full init, a sequence sync or a data sync. init loads the stored
 * list once and repairs inconsistent states, and mTopicModels stays null until init assigns it.
 * saveTopic then registers or replaces topics and unlocks each model it touches. The query methods
 * walk the shared list under mTopicModelsLock and sort each model by its lock flag, user-switch
 * check, local and remote sequences and schema config, while changes are written back through
 * TopicDAO save, update or remove.
 */
package com.milavan.wireless.cdss.core;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.Topic;
import com.milavan.wireless.cdss.comon.DbStoreTopicEnum;
import com.milavan.wireless.cdss.core.persistence.TopicDAO;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.TopicUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description topic manager
 */
public class TopicManager {
    private static final String TAG = "TopicManager";


    /**
     * Shared list of loaded topic models; every assignment or change to it is made while holding
     * mTopicModelsLock.
     */
    private List<TopicModel> mTopicModels;
    private final TopicDAO mTopicDAO;
    /**
     * Kept apart from the instance monitor used by the synchronized methods, so list access from
     * unsynchronized methods such as getTopic still serialises with saveTopic and init.
     */
    private final Object mTopicModelsLock;

    /**
     * Set once by init so that later calls return early; nothing here sets it back to false.
     */
    private boolean mIsInit;
    private static TopicManager sInstance;

    private TopicManager(){
        this.mIsInit = false;
        this.mTopicDAO = new TopicDAO();
        this.mTopicModelsLock = new Object();
    }


    /**
     * Lazily creates the single shared instance; the class-level lock makes the null check and the
     * creation one step across threads.
     */
    public synchronized static TopicManager getInstance() {
        if(sInstance == null) {
            sInstance = new TopicManager();
        }
        return sInstance;
    }

    public synchronized void saveAppVersion(String appVersion) {
        mTopicDAO.saveAppVersion(appVersion);
    }

    public synchronized String getAppVersion() {
        return mTopicDAO.getAppVersion();
    }

    /**
     * Start up: Load topics from TopicStorage, and log.
     */
    public synchronized void init() {
        if(mIsInit) {
            CDSSLogger.i(TAG, "TopicManager had init");
            return;
        }

        synchronized (mTopicModelsLock) {
            mIsInit = true;

            /**
             * 加载本地存储中的 TopicModels
             */
            mTopicModels = mTopicDAO.getTopicList();
            // Repairs stored states before the list is queried; cleanTopics writes each changed
            // model back to storage itself.
            cleanTopics(mTopicModels);

            CDSSLogger.i(TAG, "TopicManager init success ");

            if (mTopicModels != null && !mTopicModels.isEmpty()) {
                for (TopicModel topicModel : mTopicModels) {
                    CDSSLogger.i(TAG, "Load: " + topicModel.toString());
                }
            } else {
                CDSSLogger.i(TAG, "There is no topic in storage");
            }
        }
    }

    /**
     * 修复 topic 错误状态，请保持判断的健壮
     */
    private void cleanTopics(List<TopicModel> topicModels) {
        // Three checks run in order on each model. A topic known to DbStoreTopicEnum that has a
        // local sequence but no schema is reset and skipped. Otherwise a DB_STORE topic with a
        // local sequence and no schema is reset. Then a topic with a local sequence and initStatus
        // 0 is either upgraded or reset.
        for(TopicModel topicModel : topicModels) {
            // The continue after this reset skips the later checks, which could not match anyway
            // because the reset clears localSequence.
            if (DbStoreTopicEnum.value(topicModel.topicDO.topic) != null
                    && !TextUtils.isEmpty(topicModel.topicDO.localSequence) && topicModel.dbSchemaConfig == null) {
                CDSSLogger.i(TAG, "Clean Important DBStore topic store, because no schema" + topicModel);
                resetTopicDO(topicModel);
                mTopicDAO.update(topicModel);
                continue;
            }
            if (!TextUtils.isEmpty(topicModel.topicDO.localSequence) && topicModel.topicDO.storeType == SchemaConfigDO.DB_STORE && topicModel.dbSchemaConfig == null) {
                CDSSLogger.i(TAG, "Clean topic store by dorado, but no schema" + topicModel);
                resetTopicDO(topicModel);
                mTopicDAO.update(topicModel);
            }

            // Because the resets above clear localSequence, this check only sees models that
            // neither of them reset. Example: localSequence "12", initStatus 0 and a schema
            // present becomes initStatus 1 with storeType DB_STORE and keeps sequence 12. Without
            // a schema, the sequence is dropped so getTopicsNeedInit picks the topic up again.
            if (!TextUtils.isEmpty(topicModel.topicDO.localSequence) && topicModel.topicDO.initStatus == 0) {
                if (topicModel.dbSchemaConfig != null) {
                    CDSSLogger.i(TAG, "Clean topic, add field." + topicModel);
                    topicModel.topicDO.initStatus = 1;
                    topicModel.topicDO.storeType = SchemaConfigDO.DB_STORE;
                } else {
                    CDSSLogger.i(TAG, "Clean topic." + topicModel);
                    resetTopicDO(topicModel);
                }

                mTopicDAO.update(topicModel);
            }

        }
    }

    /**
     * 重置 topic
     */
    private void resetTopicDO(TopicModel topicModel) {
        // Clearing both sequences lets getTopicsNeedInit select the topic again once it is
        // unlocked, and keeps it out of both sync queries; callers persist the change with
        // mTopicDAO.update.
        topicModel.topicDO.localSequence = null;
        topicModel.topicDO.remoteSequence = null;
        topicModel.topicDO.storeType = SchemaConfigDO.STORE_TYPE_NOT_INIT;
        topicModel.topicDO.initStatus = 0;
    }

    /**
     * Check if topic saved already, if not: create a new one.
     */
    public synchronized void saveTopic(Topic topic) {

        // getTopic hides models whose isSwitchUser check is true, so a topic stored for another
        // user counts as missing here and is saved as a new model.
        TopicModel topicModel = getTopic(topic.name);
        if(topicModel == null) {
            CDSSLogger.i(TAG, "Cannot find topic from TopicModels name:" + topic.name);
        }

        // The new TopicDO carries only name, version, login flag and priority; sequences, store
        // type, init status and schema all start unset.
        TopicDO topicDO = new TopicDO();
        topicDO.topic = topic.name;
        topicDO.version = topic.version;
        topicDO.needLogin = topic.needLogin;

        //add listener priority
        topicDO.priority = topic.priority;

        synchronized (mTopicModelsLock) {
            if(topicModel == null) {
                /**
                 * 新加 topic
                 */
                topicModel = new TopicModel();
                topicModel.topicDO = topicDO;
                // The model joins the in-memory list only when the DAO reports a successful save,
                // so list and storage hold the same topics.
                if(mTopicDAO.save(topicModel)) {
                    mTopicModels.add(topicModel);
                }
                // Models start locked by default, so a topic is skipped by getTopicsNeedInit and
                // both sync queries until saveTopic unlocks it here or below.
                topicModel.locked = false;
                CDSSLogger.i(TAG, "Save base topic " + topic);
            } else {
                /**
                 * Topic 已存在，比较版本号
                 */
                if (TopicUtil.versionCompare(topic.version, topicModel.topicDO.version) > 0) {
                    // Reached when versionCompare returns a positive result, meaning the incoming
                    // version is newer. The old model and its stored sequences and schema are
                    // dropped and replaced by a bare model, which puts the topic back on the init
                    // path.
                    mTopicDAO.remove(topicModel);
                    mTopicModels.remove(topicModel);

                    topicModel = new TopicModel();
                    topicModel.topicDO = topicDO;
                    topicModel.dbSchemaConfig = null;
                    if(mTopicDAO.save(topicModel)) {
                        mTopicModels.add(topicModel);
                    }
                    CDSSLogger.i(TAG, "Replace base topic " + topic);
                } else if(topic.needLogin != topicModel.topicDO.needLogin) {
                    topicModel.topicDO.needLogin = topic.needLogin;
                    mTopicDAO.update(topicModel);
                    CDSSLogger.i(TAG, "Update base topic needLogin" + topic);
                }else {
                    CDSSLogger.i(TAG, "saveTopic else  exist topicModel: " + topicModel);
                }
                // Unlocks whichever model is now current: the replacement after a version upgrade,
                // or the existing one otherwise.
                topicModel.locked = false;

            }
        }
    }

    /**
     *
     * @return All topics and related information.
     *
     * 获取 所有 topicModels
     *
     */
    public List<TopicModel> getAllTopics(){
        // Returns a new list so callers can reorder or shrink it without touching the shared one;
        // the model objects inside are shared.
        List<TopicModel> allTopicModels = new ArrayList<>(mTopicModels.size());
        allTopicModels.addAll(mTopicModels);
        return allTopicModels;
    }


    /**
     *
     * @return Topics & related information need init.
     */
    public List<TopicModel> getTopicsNeedInit() {

        // Returns null rather than an empty list when nothing is loaded; an empty list means
        // topics exist but none qualify.
        if (mTopicModels == null || mTopicModels.size() <= 0) {
            CDSSLogger.w("INIT", "getTopicsNeedInit topicsModels is empty! ");
            return null;
        }

        List<TopicModel> topicModels = new ArrayList<>();
        synchronized (mTopicModelsLock) {

            for (TopicModel topicModel : mTopicModels) {
                //如果 Topic 被锁，不需要 初始化  TopicName
                if (topicModel.locked) {
                    CDSSLogger.i(TAG, "Topic " + topicModel.topicDO.topic + " is locked, cannot init yet");
                    continue;
                }

                // Models flagged by isSwitchUser are queued for init whatever their sequence or
                // schema.
                if(topicModel.topicDO.isSwitchUser()) {
                    CDSSLogger.i(TAG,  "getTopicsNeedInit: " + topicModel.topicDO.topic  + " user Had Invalid ," + "CurrentUser:" + CDSSContext.getBindUser() + " old userId:" + topicModel.topicDO.userId);
                    topicModels.add(topicModel);
                    continue;
                }

                // Topics listed in DbStoreTopicEnum also need a schema, so either a missing local
                // sequence or a missing schema queues them; other topics are queued only on a
                // missing local sequence.
                if(DbStoreTopicEnum.value(topicModel.topicDO.topic) != null) {
                    if (TextUtils.isEmpty(topicModel.topicDO.localSequence) || topicModel.dbSchemaConfig == null) {
                        String dbConfig = "is empty";
                        if (topicModel.dbSchemaConfig != null) {
                            dbConfig = "had config value";
                        }
                        /**
                         * 如果Topic序列号是空 或者 DB结构是空的 则需要重新请求初始化。
                         */
                        CDSSLogger.i(TAG, "TopicName: " + topicModel.topicDO.topic + " add need Init list, dbConfig:" + dbConfig);
                        topicModels.add(topicModel);
                    }
                } else {
                    if (TextUtils.isEmpty(topicModel.topicDO.localSequence)) {
                        //整topic初始化
                        //Sequence 为空，需要重新初始化
                        topicModels.add(topicModel);
                    }
                }
            }
        }

        CDSSLogger.i(TAG, "Get topics need init");

        if (topicModels.isEmpty()) {
            CDSSLogger.i(TAG, "There is no topic need init");
        } else {
            for (TopicModel topicModel : topicModels) {
                CDSSLogger.i(TAG, "Need init: " + topicModel.toString());
            }
        }

        return topicModels;
    }

    /**
     * 获取 需要增量同步数据 TopicName
     *
     * @return topics need sync sequence.
     */
    public List<TopicModel> getTopicsNeedSyncSequence() {
        // Follows the same null-versus-empty rule as getTopicsNeedInit; here only unlocked,
        // non-switched models that already have a local sequence qualify.
        if (mTopicModels == null || mTopicModels.size() <= 0) {
            return null;
        }

        List<TopicModel> topicModels = new ArrayList<>();
        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                if (topicModel.locked) {
                    //如果 Topic 被锁，不需要 增量同步数据  TopicName
                    CDSSLogger.i(TAG, "Topic " + topicModel.topicDO.topic + " is locked, cannot sync seq yet");
                    continue;
                }

                if(topicModel.topicDO.isSwitchUser()) {
                    CDSSLogger.i(TAG,  "Topic " + topicModel.topicDO.topic + " user had invalid, cannot sync seq yet");
                    continue;
                }

                if (!TextUtils.isEmpty(topicModel.topicDO.localSequence)) {
                    topicModels.add(topicModel);
                }
            }
        }

        CDSSLogger.i(TAG, "Get topics need syncData sequence");

        if (topicModels.isEmpty()) {
            CDSSLogger.i(TAG, "There is no topic need syncData sequence");
        }

        return topicModels;
    }

    /**
     *
     * @return Topics & related information need syncData.
     */
    public List<TopicModel> getTopicsNeedSyncData() {
        List<TopicModel> topicModels = new ArrayList<>();
        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                if(topicModel.locked) {
                    //如果 Topic 被锁，不需要 增量同步数据  TopicName
                    CDSSLogger.i(TAG, "Topic " + topicModel.topicDO.topic + " is locked, cannot sync data yet");
                    continue;
                }
                // Without a remote sequence there is nothing to compare against, so the topic is
                // skipped.
                if(TextUtils.isEmpty(topicModel.topicDO.remoteSequence)) {
                    //远程序列号为空，跳过
                    continue;
                }
                // Sequences are compared as decimal longs: local "5" and remote "9" give 5 - 9 =
                // -4 < 0, so the topic is queued, while an equal or higher local sequence is
                // skipped. A non-numeric sequence makes Long.parseLong throw NumberFormatException
                // out of this method.
                if(!TextUtils.isEmpty(topicModel.topicDO.localSequence) &&
                        (Long.parseLong(topicModel.topicDO.localSequence) - Long.parseLong(topicModel.topicDO.remoteSequence) < 0)) {
                    //添加 需要同步的消息 TopicModel
                    topicModels.add(topicModel);
                }
            }
        }

        CDSSLogger.i(TAG, "Get topics need syncData data");

        if(topicModels.isEmpty()) {
            CDSSLogger.i(TAG, "There is no topic need syncData data");
        } else {
            for (TopicModel topicModel : topicModels) {
                CDSSLogger.i(TAG, "Need syncData data: " + topicModel.toString());
            }
        }

        return topicModels;
    }

    /**
     * Returns the first model with the given name whose isSwitchUser check is false, so
     * switched-user models are invisible to removeTopic, findConfigByTopic, isDataSyncFinish and
     * updateTopicInitSuccess.
     */
    public TopicModel getTopic(String topicName) {

        if (mTopicModels == null || mTopicModels.size() <= 0) {
            CDSSLogger.i(TAG, "Cannot find topic, TopicModels is empty.");
            return null;
        }

        TopicModel topicModelBack = null;

        synchronized (mTopicModelsLock) {
            for(TopicModel topicModel : mTopicModels) {
                if(topicName.equals(topicModel.topicDO.topic) && !topicModel.topicDO.isSwitchUser()) {
                    topicModelBack = topicModel;
                    break;
                }
            }
        }

        if(topicModelBack == null) {
            CDSSLogger.i(TAG, "Cannot find topic " + topicName + " in TopicModels");
        }

        return topicModelBack;
    }

    /**
     * Removes from memory and storage and ignores a name with no visible model; the DAO removal
     * still runs when the list removal reports failure.
     */
    public void removeTopic(String topicName) {
        CDSSLogger.i(TAG, "removeTopic " + topicName + " in TopicModels");
        TopicModel removeTopicModel = getTopic(topicName);
        if(null == removeTopicModel) {
            return;
        }
        synchronized (mTopicModelsLock) {
            if(!mTopicModels.remove(removeTopicModel)) {
                CDSSLogger.w(TAG, "removeTopic " + topicName + " in TopicModels fail!");
            }
            mTopicDAO.remove(removeTopicModel);
        }
    }

    public void removeTopics(String[] topicNames) {
        for(String topicName : topicNames) {
            removeTopic(topicName);
        }
    }

    /**
     * Writes the model to storage without touching the in-memory list; callers such as
     * updateTopicInitSuccess change the model first.
     */
    public void updateTopic(TopicModel topicModel) {
        mTopicDAO.update(topicModel);
    }

    /**
     * 判断表是否创建
     */
    public boolean isTableHadCreate(String tableName) {
        // True when any topic with a successful schema config lists tableName among its DBInfoDO
        // entries; models with no schema, a failed one or no info list are skipped.
        synchronized (mTopicModelsLock) {
            boolean result = false;

            for (TopicModel topicModel : mTopicModels) {

                SchemaConfigDO dbSchemaConfig = topicModel.dbSchemaConfig;
                if (dbSchemaConfig == null || !dbSchemaConfig.isSuccess() || dbSchemaConfig.getDbInfoList() == null) {
                    continue;
                }

                result = matchDBConfigByTableName(dbSchemaConfig.getDbInfoList(), tableName);

                if (result) {
                    break;
                }
            }

            if (!result && mTopicModels == null) {
                CDSSLogger.w(TAG, "isSQLTableCreated result is false mTopicModels is null tableName:{}", tableName);
            }

            return result;
        }
    }

    /**
     * Exact, case-sensitive match on tbl_name; an empty list yields false.
     */
    private boolean matchDBConfigByTableName(List<DBInfoDO> dbInfoDOS, String tableName) {
        for (DBInfoDO dbInfo : dbInfoDOS) {
            if (tableName.equals(dbInfo.tbl_name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据 表名称查询
     */
    public SchemaConfigDO findConfigByTable(String tableName) {

        // Uses the same filter as isTableHadCreate but returns the first matching schema config,
        // or null when no topic declares the table.
        SchemaConfigDO result = null;

        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {

                SchemaConfigDO dbSchemaConfig = topicModel.dbSchemaConfig;
                if (dbSchemaConfig == null || !dbSchemaConfig.isSuccess() || dbSchemaConfig.getDbInfoList() == null) {
                    continue;
                }

                boolean config = matchDBConfigByTableName(dbSchemaConfig.getDbInfoList(), tableName);
                if (config) {
                    result = dbSchemaConfig;
                    break;
                }
            }

            if (result == null) {
                CDSSLogger.i(TAG, "Cannot find config by table name");
            }

            return result;
        }
    }

    /**
     * 根据 Topic 名称 查询
     */
    public SchemaConfigDO findConfigByTopic(String topic) {

        // getInstance returns this same singleton. A null result covers both an unknown topic and
        // an empty list, while a known topic may still yield a null schema.
        TopicModel topicModel = TopicManager.getInstance().getTopic(topic);

        if(topicModel == null) {
            CDSSLogger.i(TAG, "Cannot find config by topic name");
            return null;
        } else {
            return topicModel.dbSchemaConfig;
        }

    }

    /**
     * 判断数据是否同步完成
     */
    public boolean isDataSyncFinish(String topic) {

        TopicModel topicModel = getTopic(topic);
        if(topicModel == null) {
            return false;
        }
        // Finished only when the remote sequence is non-empty and equals the local one as a
        // string: remote "9" and local "9" gives true, but local "09" gives false. An unknown
        // topic is also false.
        boolean result = !TextUtils.isEmpty(topicModel.topicDO.remoteSequence) && topicModel.topicDO.remoteSequence.equals(topicModel.topicDO.localSequence);
        if (result) {
            CDSSLogger.i("DATA", "<3.1> Topic {} is syncData finish. Sequence is {}", topic, topicModel.topicDO.localSequence);
        } else {
            CDSSLogger.i("DATA", "<3.1> Topic {} is not syncData finish. Remote sequence is {}, local sequence is {}",
                    topic, topicModel.topicDO.remoteSequence, topicModel.topicDO.localSequence);
        }
        return result;
    }

    /**
     * 清除数据
     */
    public void clear() {
        CDSSLogger.w(TAG, "clean TopicModels!!");

        // Holding the lock makes lock-taking readers see the list and storage cleared together.
        synchronized (mTopicModelsLock) {
            if(mTopicModels != null) {
                mTopicModels.clear();
            }

            mTopicDAO.clear();
        }

    }

    /**
     * If any model's userId differs from currentUserId, the whole in-memory list is cleared;
     * storage is not cleared here.
     */
    public void checkUserSwitch(String currentUserId) {
        boolean isInvalid = false;
        synchronized (mTopicModelsLock) {
            for (TopicModel topicModel : mTopicModels) {
                if (!currentUserId.equals(topicModel.topicDO.userId)) {
                    isInvalid |= true;
                }
            }
        }

        if (isInvalid) {
            CDSSLogger.w(TAG, "User Had Switch start clean TopicModels!!");
            synchronized (mTopicModelsLock) {
                if (mTopicModels != null) {
                    mTopicModels.clear();
                }
            }

        }
    }

    /**
     * Records a finished DB-store init. The remote sequence comes from the sync response and the
     * local one restarts at "0". With a remote of "42", getTopicsNeedSyncData sees 0 - 42 < 0 and
     * queues the topic, and isDataSyncFinish stays false until local reaches "42".
     */
    public void updateTopicInitSuccess(SyncTopicDO syncTopicDO, SchemaConfigDO schemaConfigDO) {

        TopicModel topicModel = TopicManager.getInstance().getTopic(syncTopicDO.topic);
        if (topicModel == null) {
            CDSSLogger.w("DB", "updateTopicInitSuccess not find topic " + syncTopicDO.topic);
            return;
        }
        if (topicModel.topicDO == null) {
            CDSSLogger.w("DB", "updateTopicInitSuccess not find topicDO " + syncTopicDO.topic);
            return;
        }

        CDSSLogger.i("DB", "updateTopicInitSuccess " + syncTopicDO.topic);

        topicModel.topicDO.initStatus = 1;
        topicModel.topicDO.storeType = SchemaConfigDO.DB_STORE;
        topicModel.topicDO.remoteSequence = syncTopicDO.sequence;
        topicModel.topicDO.localSequence = "0";
        topicModel.dbSchemaConfig = schemaConfigDO;

        TopicManager.getInstance().updateTopic(topicModel);
    }
}
