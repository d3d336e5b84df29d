/*
 * Persists topic metadata in two SharedPreferences files. The first maps each topic name to its
 * TopicDO as JSON and also holds the app version. The second maps topic#version to that topic's
 * schema config as JSON. getTopicList walks the first file and attaches the schema stored under
 * the matching topic#version. Every write uses apply, so changes reach disk asynchronously. Both
 * handles stay null if CDSSContext.appContext is unset at construction.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.core.TopicDO;
import com.milavan.wireless.cdss.core.TopicModel;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @desc: 系统级别的Topic列表的数据访问层，将Topic数据持久化
 */
public class TopicDAO {
    private static final String TAG = "TopicDAO";

    private static final String SP_SCHEMA = "dorado.schema";
    private static final String SHARED_PRE_NAME = "milavan_cdss.pre";
    private static final String KEY_APP_VERSION = "appVersion";
    private SharedPreferences mSharedPre;
    private SharedPreferences mSpSchema;

    /**
     * Construct this only after CDSSContext.appContext is set; otherwise both handles stay null,
     * and only clear checks for that.
     */
    public TopicDAO(){
        if (CDSSContext.appContext != null) {
            mSharedPre = CDSSContext.appContext.getSharedPreferences(SHARED_PRE_NAME, Context.MODE_PRIVATE);
            mSpSchema = CDSSContext.appContext.getSharedPreferences(SP_SCHEMA, Context.MODE_PRIVATE);
        }
    }

    public List<TopicModel> getTopicList() {
        List<TopicModel> mTopicModels = Collections.synchronizedList(new ArrayList<TopicModel>());
        Map<String, ?> allMap = mSharedPre.getAll();
        Set<String> keys = allMap.keySet();
        for (String key : keys) {
            // The app version shares this file with the topic entries, so its key is skipped;
            // every other value is read as a TopicDO JSON string.
            if(KEY_APP_VERSION.equals(key)){
                continue;
            }
            String topicDO = (String) allMap.get(key);
            // A bad entry is logged and skipped without losing the rest. If only the schema JSON
            // fails to parse, the topic is already in the list and stays there without a schema.
            try {
                TopicModel topicModel = new TopicModel();
                topicModel.topicDO = JSON.parseObject(topicDO, TopicDO.class);
                mTopicModels.add(topicModel);

                // Schema key example: topic "order" at version 2 is looked up as "order#2".
                String schemaTopicDO = mSpSchema.getString(topicModel.topicDO.topic + "#" + topicModel.topicDO.version, null);
                if (!TextUtils.isEmpty(schemaTopicDO)) {
                    topicModel.dbSchemaConfig = JSON.parseObject(schemaTopicDO, SchemaConfigDO.class);
                }
            } catch (Exception e) {
                CDSSLogger.e(TAG, "getTopicList exception ", e);
            }
        }

        CDSSLogger.i(TAG, "Load SharedPre mTopicModels json:{}", JSONObject.toJSONString(mTopicModels));
        return mTopicModels;
    }

    public boolean save(TopicModel topicModel) {
        if (topicModel.topicDO == null){
            return false;
        }

        // Stamps the currently bound user on the topic before it is written, so the stored userId
        // is the user at save time.
        topicModel.topicDO.userId = CDSSContext.getBindUser();
        mSharedPre.edit().putString(topicModel.topicDO.topic, JSON.toJSONString(topicModel.topicDO)).apply();

        // A null schema leaves any existing schema entry for this topic#version as it was.
        if (topicModel.dbSchemaConfig != null) {
            mSpSchema.edit().putString(topicModel.topicDO.topic + "#" + topicModel.topicDO.version, JSON.toJSONString(topicModel.dbSchemaConfig)).apply();
        }

        return true;
    }

    public boolean replace(TopicModel topicModel) {
        if (topicModel.topicDO == null){
            return false;
        }

        // remove also deletes the schema entry under this model's topic#version. So replace with
        // no schema leaves none for that key, while update keeps the old one.
        remove(topicModel);

        return save(topicModel);
    }

    public boolean update(TopicModel topicModel) {
        if (topicModel.topicDO == null){
            return false;
        }

        return save(topicModel);
    }

    /**
     * Both keys come from the model passed in, not from what is stored; topicDO must be non-null.
     */
    public void remove(TopicModel topicModel) {
        mSharedPre.edit().remove(topicModel.topicDO.topic).apply();
        mSpSchema.edit().remove(topicModel.topicDO.topic + "#" + topicModel.topicDO.version).apply();
    }

    public void clear() {
        if (mSharedPre == null) {
            CDSSLogger.w(TAG, "mSharedPre is null");
        } else {
            mSharedPre.edit().clear().apply();
        }
        if (mSpSchema == null) {
            CDSSLogger.w(TAG, "mSpSchema is null");
        } else {
            mSpSchema.edit().clear().apply();
        }
    }

    public void saveAppVersion(String appVersion) {
        mSharedPre.edit().putString(KEY_APP_VERSION, appVersion).apply();
    }

    public String getAppVersion() {
        return mSharedPre.getString(KEY_APP_VERSION, null);
    }
}
