/*
 * Keeps per-topic sync bookkeeping in one private SharedPreferences file. Each topic name is
 * itself a key whose value is a JSON object with the topic, a local sequence, a remote sequence
 * and a version. Other keys hold the app version and JSON-array lists of topic names: one list per
 * user, plus one for topics that need no login. saveRemoteTopicSequence and saveLocalTopicSequence
 * write the two sequences, and the getters compare them to decide which topics need initialising,
 * which are still behind and which are finished. All access goes through a lazily created
 * singleton; its preferences stay null without an application context, so reads then yield empty
 * strings and writes are dropped.
 */
package com.milavan.wireless.cdss.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.protocol.model.SyncTopicDO;
import com.milavan.wireless.cdss.db.SchemaContext;
import com.milavan.wireless.cdss.utils.CDSSLogger;
import com.milavan.wireless.cdss.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步序号与appversion管理
 */
public class SequenceManager {

    /**
     * Field of a topic's JSON object holding the last sequence applied on the client; a missing
     * value means the topic was never synced locally.
     */
    public static final String  LOCAL_SEQUENCE       = "localSequence";

    /**
     * Field holding the latest sequence reported by the server; a topic is behind while its local
     * value is numerically lower.
     */
    public static final String  REMOTE_SEQUENCE      = "remoteSequence";

    /**
     * Field holding the init request version the topic was stored under; isNeedInit compares it
     * with the current version from CDSSContext.
     */
    public static final String  TOPIC_VERSION        = "version";

    private static final String SHARED_PRE_NAME      = "milavan_cdss.pre";

    public static final String  KEY_APP_VERSION      = "appVersion";

    /**
     * Prefix of the per-user topic list key; createNeedLoginTopicKey appends an underscore and the
     * current user id.
     */
    public static final String  KEY_ALL_TOPICS       = "allTopics";

    /**
     * Single key shared by all users, so topics listed here survive unbindUser.
     */
    public static final String  KEY_NO_LOGIN_TOPICS = "noLoginTopics";

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile SequenceManager instance = null;

    private SharedPreferences               mSharedPre = null;

    /**
     * mSharedPre stays null when no app context is set, which is why every storage helper checks
     * it before use.
     */
    private SequenceManager() {
        if (CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static SequenceManager getInstance() {
        if (instance == null) {
            synchronized (SequenceManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new SequenceManager();
                }
            }
        }

        return instance;
    }

    public synchronized static void saveAppVersion(String appVersion) {
        if (LOG.debugMode) {
            LOG.i("SequenceManager.saveAppVersion enter, appVersion=" + appVersion);
        }
        getInstance().saveSharedPre(KEY_APP_VERSION, appVersion);
    }

    public synchronized static String getAppVersion() {
        if (LOG.debugMode) {
            LOG.i("SequenceManager.getAppVersion enter");
        }
        return getInstance().getSharedPre(KEY_APP_VERSION);
    }

    /**
     * Merges into the current user's list; the key is built from CDSSContext.userId at call time,
     * so topics saved under one user are not returned after the id changes.
     */
    public synchronized static void saveAllTopics(String... allTopics) {
        saveTopics(createNeedLoginTopicKey(), allTopics);
    }

    public synchronized static void registerNoLoginTopics(String... allTopics) {
        saveTopics(KEY_NO_LOGIN_TOPICS, allTopics);
    }

    public synchronized static List<String> getAllNoLoginTopics() {
        return getTopics(KEY_NO_LOGIN_TOPICS);
    }

    public synchronized static List<String> getAllTopics() {
        String userId = CDSSContext.userId;
        return getTopics(createNeedLoginTopicKey());
    }

    /**
     * Builds the key from the user id: "u1" gives "allTopics_u1". An empty id only logs a warning
     * and still yields "allTopics_", and a null id is appended as the text "null".
     */
    private static String createNeedLoginTopicKey() {
        StringBuffer needLoginTopic = new StringBuffer(KEY_ALL_TOPICS);
        needLoginTopic.append("_");
        if (TextUtils.isEmpty(CDSSContext.userId)) {
            CDSSLogger.warn("ERROR", "CDSSContext.userId is null");
        }
        needLoginTopic.append(CDSSContext.userId);
        return needLoginTopic.toString();
    }

    /**
     * Removes the first matching entry for each given name, then rewrites the whole list even if
     * nothing matched; any failure is swallowed and storage is left as it was.
     */
    public synchronized static void removeFromAllTopics(String... allTopics) {
        List<String> topics = getAllTopics();
        for (String one : allTopics) {
            topics.remove(one);
        }

        try {
            JSONArray topicsJsonArray = new JSONArray();
            for (String one : topics) {
                topicsJsonArray.put(one);
            }
            getInstance().saveSharedPre(createNeedLoginTopicKey(), topicsJsonArray.toString());
        } catch (Exception ignore) {
        }

    }

    /**
     * A missing key reads as "", which JSONArray rejects, so the catch returns an empty list;
     * callers therefore always get a new mutable list and never null.
     */
    private static synchronized List<String> getTopics(String key) {
        List<String> allTopics = null;
        try {
            if (LOG.debugMode) {
                LOG.i("SequenceManager.getTopics enter, key=" + key);
            }
            String allTopicsStr = getInstance().getSharedPre(key);
            allTopics = new ArrayList<String>();
            JSONArray allJSONArray = new JSONArray(allTopicsStr);
            for (int i = 0; i < allJSONArray.length(); i++) {
                allTopics.add(allJSONArray.getString(i));
            }
        } catch (Exception e) {
            allTopics = new ArrayList<String>();
        }
        return allTopics;
    }

    /**
     * 将传入的topic合并到key对应的已保存topic列表中（去重）后保存
     *
     * @param key
     * @param allTopics
     */
    private static synchronized void saveTopics(String key, String... allTopics) {
        // Empty input returns without reading or rewriting storage.
        if (allTopics == null || allTopics.length == 0) {
            return;
        }
        try {
            // Stored entries are re-added first in their stored order, then only new names are
            // appended: stored ["a","b"] plus input ("b","c") saves ["a","b","c"].
            List<String> topics = getTopics(key);
            JSONArray topicsJsonArray = new JSONArray();
            for (String one : topics) {
                topicsJsonArray.put(one);
            }
            for (String one : allTopics) {
                if (!topics.contains(one)) {
                    topicsJsonArray.put(one);
                }
            }
            getInstance().saveSharedPre(key, topicsJsonArray.toString());
        } catch (Exception ignore) {
        }
    }

    /**
     * 根据传入的需要初始化的topic，和SharedPre中获取的topic进行比对，获取需要初始化的topic
     *
     * @param topics
     * @return
     */
    public static String[] getInitTopic(String... topics) {
        List<String> initTopics;
        // Returns an empty array rather than null for no input.
        if (topics == null || topics.length == 0) {
            return new String[0];
        }
        if (LOG.debugMode) {
            LOG.i("SequenceManager.getInitTopic, topics=" + CDSSLogger.asList(topics));
        }
        initTopics = new ArrayList<String>();
        for (int i = 0; i < topics.length; i++) {
            try {
                // Any exception for one topic, such as unparseable stored JSON, drops just that
                // topic from the result.
                String json = getInstance().getSharedPre(topics[i]);
                if (TextUtils.isEmpty(json)) {
                    //sharedPre没有获取到对应的key，加入是要初始化对象
                    initTopics.add(topics[i]);
                } else {
                    JSONObject jsonObj = new JSONObject(json);
                    boolean isNeed = isNeedInit(topics[i], jsonObj);
                    if (isNeed) {
                        initTopics.add(topics[i]);
                    }
                }
            } catch (Exception e) {
            }
        }
        return initTopics.toArray(new String[0]);
    }

    /**
     * A topic needs init when it has no local sequence or its stored version differs from the
     * current one, with a missing version counted as "1.0". Stored {localSequence:"5"} with no
     * version and current "1.0" gives false; with current "2.0" it gives true.
     */
    private static boolean isNeedInit(String topicName, JSONObject jsonObj) {
        String localSequence = jsonObj.optString(LOCAL_SEQUENCE);
        String localVersion = jsonObj.optString(TOPIC_VERSION);
        if (TextUtils.isEmpty(localVersion)) {
            localVersion = "1.0";
        }
        String newVersion = CDSSContext.getInitReqVersionByTopic(topicName);
        return TextUtils.isEmpty(localSequence) || !(newVersion.equals(localVersion));
    }

    /**
     * 获取topic真实本地同步序号，如果本地序号不小于远程序号则该topic不需要同步
     *
     * @param topics
     * @return
     */
    public static List<SyncTopicDO> getSyncTopicSequence(String... topics) {
        List<SyncTopicDO> sequenceList;
        if (topics == null || topics.length == 0) {
            sequenceList = new ArrayList<SyncTopicDO>(0);
            return sequenceList;
        }

        if (LOG.debugMode) {
            LOG.i("SequenceManager.getSyncTopicSequence, topics=" + CDSSLogger.asList(topics));
        }

        sequenceList = new ArrayList<SyncTopicDO>();
        for (int i = 0; i < topics.length; i++) {
            try {
                String json = getInstance().getSharedPre(topics[i]);
                if (LOG.debugMode) {
                    LOG.i("SequenceManager.getSyncTopicSequence, json=" + json);
                }
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                JSONObject jsonObj = new JSONObject(json);
                SyncTopicDO syncTopic = new SyncTopicDO();
                // The name comes from the stored object, so an object without a "topic" field
                // throws and the topic is skipped.
                syncTopic.topic = jsonObj.getString("topic");
                String localSeq = jsonObj.optString(LOCAL_SEQUENCE);
                String remoteSeq = jsonObj.optString(REMOTE_SEQUENCE);
                if (!TextUtils.isEmpty(remoteSeq)) {
                    if (TextUtils.isEmpty(localSeq)) {
                        syncTopic.sequence = "0";
                    } else {
                        // Non-numeric sequences throw NumberFormatException, which the catch below
                        // turns into skipping the topic.
                        long local = Long.parseLong(localSeq);
                        long remote = Long.parseLong(remoteSeq);
                        if ((local - remote) >= 0) {
                            continue;
                        }
                        syncTopic.sequence = localSeq;
                    }
                    sequenceList.add(syncTopic);
                }
            } catch (Exception e) {
            }
        }
        if (LOG.debugMode) {
            LOG.i("SequenceManager.getSyncTopicSequence, syncTopics=" + sequenceList);
        }

        return sequenceList;
    }

    /**
     * 获取topic本地同步序号，不论远程序号如何都返回，没有本地序号时为"0"
     *
     * @param topics
     * @return
     */
    public static List<SyncTopicDO> getForceSyncTopicSequence(String... topics) {
        List<SyncTopicDO> sequenceList;
        if (topics == null || topics.length == 0) {
            sequenceList = new ArrayList<SyncTopicDO>(0);
            return sequenceList;
        }

        if (LOG.debugMode) {
            LOG.i("SequenceManager.getForceSyncTopicSequence, topics=" + CDSSLogger.asList(topics));
        }

        sequenceList = new ArrayList<SyncTopicDO>();
        for (int i = 0; i < topics.length; i++) {
            try {
                SyncTopicDO syncTopic = new SyncTopicDO();
                syncTopic.topic = topics[i];

                String json = getInstance().getSharedPre(topics[i]);
                if (LOG.debugMode) {
                    LOG.i("SequenceManager.getForceSyncTopicSequence, json=" + json);
                }
                if (TextUtils.isEmpty(json)) {
                    //第一次封包同步
                    syncTopic.sequence = "0";
                } else {
                    JSONObject jsonObj = new JSONObject(json);
                    String localSeq = jsonObj.optString(LOCAL_SEQUENCE);
                    if (TextUtils.isEmpty(localSeq)) {
                        syncTopic.sequence = "0";
                    } else {
                        syncTopic.sequence = localSeq;
                    }
                }
                sequenceList.add(syncTopic);
            } catch (Exception e) {
            }
        }
        if (LOG.debugMode) {
            LOG.i("SequenceManager.getForceSyncTopicSequence, syncTopics=" + sequenceList);
        }

        return sequenceList;
    }

    /**
     * 保存远程topic同步序号
     *
     * @param syncList
     */
    public synchronized static void saveRemoteTopicSequence(List<SyncTopicDO> syncList) {
        if (syncList == null || syncList.size() == 0) {
            return;
        }
        if (LOG.debugMode) {
            LOG.i("SequenceManager.saveRemoteTopicSequence, syncTopics=" + syncList);
        }
        for (int i = 0; i < syncList.size(); i++) {
            try {
                SyncTopicDO syncTopic = syncList.get(i);

                String json = getInstance().getSharedPre(syncTopic.topic);
                JSONObject jsonObj;
                if (TextUtils.isEmpty(json)) {
                    jsonObj = new JSONObject();
                } else {
                    jsonObj = new JSONObject(json);
                }
                jsonObj.put("topic", syncTopic.topic);
                jsonObj.put(REMOTE_SEQUENCE, syncTopic.sequence);
                // Refreshing the version here makes the stored object match the current init
                // version, so isNeedInit then decides only on the local sequence.
                jsonObj.put(TOPIC_VERSION, CDSSContext.getInitReqVersionByTopic(syncTopic.topic));
                getInstance().saveSharedPre(syncTopic.topic, jsonObj.toString());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 保存本地topic同步序号
     *
     * @param syncList
     */
    public synchronized static void saveLocalTopicSequence(List<SyncTopicDO> syncList) {
        if (syncList == null || syncList.size() == 0) {
            return;
        }
        if (LOG.debugMode) {
            LOG.i("SequenceManager.saveLocalTopicSequence, syncTopics=" + syncList);
        }
        for (int i = 0; i < syncList.size(); i++) {
            try {
                SyncTopicDO syncTopic = syncList.get(i);

                String json = getInstance().getSharedPre(syncTopic.topic);
                JSONObject jsonObj;
                if (TextUtils.isEmpty(json)) {
                    jsonObj = new JSONObject();
                } else {
                    jsonObj = new JSONObject(json);
                }
                jsonObj.put("topic", syncTopic.topic);
                jsonObj.put(TOPIC_VERSION, CDSSContext.getInitReqVersionByTopic(syncTopic.topic));
                jsonObj.put(LOCAL_SEQUENCE, syncTopic.sequence);
                getInstance().saveSharedPre(syncTopic.topic, jsonObj.toString());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 清空所有的配置
     */
    public synchronized static void clear() {
        if (LOG.debugMode) {
            LOG.i("SequenceManager.clear, enter");
            LOG.i("SequenceManager.clear, mSharedPre.getAll:" + getInstance().mSharedPre.getAll());
        }
        SharedPreferences sharedPre = getInstance().mSharedPre;
        if (sharedPre == null) {
            LOG.e("SequenceManager.clear fail, mSharedPre is null");
            return;
        }
        //先清schemaConfig字段
        SchemaContext.getInstance().schemaConfigManager.clear();
        // Removes every key in this file, including the app version and both topic lists, not only
        // the per-topic objects; commit writes synchronously.
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 清空指定topic的配置
     */
    public synchronized static void clearTopics(String... allTopics) {
        if (allTopics == null || allTopics.length == 0) {
            return;
        }

        if (LOG.debugMode) {
            LOG.i("SequenceManager.clearTopics, enter, topics=" + CDSSLogger.asList(allTopics));
        }
        SharedPreferences sharedPre = getInstance().mSharedPre;
        if (sharedPre == null) {
            LOG.e("SequenceManager.clearTopics fail, mSharedPre is null");
            return;
        }

        try {
            SharedPreferences.Editor editor = sharedPre.edit();
            for (int i = 0; i < allTopics.length; i++) {
                editor.remove(allTopics[i]);
            }
            editor.commit();
        } catch (Exception e) {
            LOG.e("SequenceManager.clearTopic fail, topics=" + CDSSLogger.asList(allTopics), e);
        }
    }

    /**
     * 用户退出后，清除sharedpre中该用户需要登入的topic的同步信息。
     */
    public synchronized static void unbindUser() {
        if (LOG.debugMode) {
            LOG.i("SequenceManager.unbindUser, enter");
            LOG.i("SequenceManager.unbindUser, mSharedPre.getAll:" + getInstance().mSharedPre.getAll());
        }
        //获取当前用户的topic，并排除不需要登入的topic
        List<String> topics = getAllTopics();
        List<String> allNoLoginTopics = getAllNoLoginTopics();
        // removeAll drops every occurrence of each no-login name, so a topic in both lists keeps
        // its sync data.
        topics.removeAll(allNoLoginTopics);
        if (LOG.debugMode) {
            LOG.i("SequenceManager.unbindUser, clear topics:" + topics);
        }
        SharedPreferences sharedPre = getInstance().mSharedPre;
        if (null == sharedPre) {
            LOG.e("SequenceManager.unbindUser fail, mSharedPre is null");
        } else {
            SharedPreferences.Editor editor = sharedPre.edit();
            for (String topic : topics) {
                editor.remove(topic);
            }
            editor.commit();
        }
    }

    /**
     * Each call does its own synchronous commit; callers that change several keys commit once per
     * key.
     */
    private void saveSharedPre(String key, String value) {
        if (LOG.debugMode) {
            LOG.i("SequenceManager.saveSharedPre, key=" + key + ", value=" + value);
        }
        if (mSharedPre == null) {
            LOG.e("SequenceManager.saveSharedPre fail, mSharedPre is null, key=" + key + ", value=" + value);
            return;
        }

        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns "" both when the key is absent and when preferences are unavailable, which is why
     * callers test the result with TextUtils.isEmpty.
     */
    private String getSharedPre(String key) {
        String value = "";
        if (mSharedPre == null) {
            return value;
        }
        value = mSharedPre.getString(key, "");
        return value;
    }

    private void removeSharedPre(String key) {
        if (mSharedPre == null) {
            return;
        }

        SharedPreferences.Editor editor = mSharedPre.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 检查topic是否同步完成，标准是远程序号与本地序号如果一样，则代表同步完成
     * @param topic
     * @return
     */
    public static boolean isDataSyncFinish(String topic) {
        boolean isFinish = false;
        try {
            String json = getInstance().getSharedPre(topic);
            JSONObject jsonObj;
            if (TextUtils.isEmpty(json)) {
                jsonObj = new JSONObject();
            } else {
                jsonObj = new JSONObject(json);
            }
            String localSeq = jsonObj.optString(LOCAL_SEQUENCE);
            String remoteSeq = jsonObj.optString(REMOTE_SEQUENCE);
            if (!TextUtils.isEmpty(remoteSeq) && !TextUtils.isEmpty(localSeq)) {
                if (remoteSeq.equals(localSeq)) {
                    isFinish = true;
                }
            }
        } catch (JSONException e) {

        }
        CDSSLogger.debug("DATA", "<3.1> handle topic:{} data sync status:{}", topic, isFinish);
        return isFinish;

    }
}
