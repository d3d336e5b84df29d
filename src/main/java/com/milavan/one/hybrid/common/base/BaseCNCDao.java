/*
 * Generic greenDAO table module that can be called from two sides. Each @JSMethod serves Weex
 * callers through a JSCallback, and onH5Event serves the same action names from the H5 container.
 * Subclasses supply the DAO, the conversion of a key string to K and the conversion of a JSON
 * object to an entity T. Every path first checks getDao, then parses its input, runs the DAO call
 * and replies with a HybridResponse. All failures use CODE_DB_ERROR. The Weex methods catch their
 * own exceptions, while exceptions on the H5 path are left to handleH5Event.
 */
package com.milavan.one.hybrid.common.base;

import static com.milavan.one.hybrid.common.base.HybridResponse.CODE_DB_ERROR;
import static com.milavan.one.hybrid.common.base.HybridResponse.newFailResponse;
import static com.milavan.one.hybrid.common.base.HybridResponse.newSuccessResponse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * <ul>
 * <li/>功能 提供数据操作的基础功能定义和公共实现
 * </ul>
 */
public abstract class BaseCNCDao<T, K>
        extends BaseCNCHybridModule {
    public BaseCNCDao() {
    }

    //定义方法名
    public static final String ACTION_TOTALCOUNT = "totalCount";
    /**
     * These names are the H5 method strings matched in onH5Event and also the list returned by
     * geH5PluginActions, so a new action has to be added in both places.
     */
    public static final String ACTION_LOAD = "load";
    public static final String ACTION_LOADALL = "loadAll";
    public static final String ACTION_QUERY = "query";
    public static final String ACTION_INSERTORREPLACE = "insertOrReplace";
    public static final String ACTION_ADDALL = "addAll";
    public static final String ACTION_DELETEBYKEY = "deleteByKey";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_DELETEALL = "deleteAll";

    /**
     * 汇总当前表总记录数
     *
     * @return
     */
    @JSMethod(uiThread = false)
    public long totalCount() {
        // Declared with uiThread = false, so Weex runs it off the UI thread and returns the value
        // straight to the script instead of through a callback.
        AbstractDao dao = getDao();
        if (dao == null) {
            // -1 marks a missing DAO, since a real row count is never negative.
            return -1;
        } else {
            return dao.count();
        }
    }

    /**
     * load
     *
     * @param key
     * @param callback
     */
    @JSMethod
    public void load(String key, JSCallback callback) {
        // Every failure, including exceptions thrown by parseKey or by the DAO, is reported
        // through the callback with CODE_DB_ERROR and the exception message, so a supplied
        // callback always gets a reply.
        try {
            AbstractDao dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
                return;
            }

            // A null from parseKey means the key is unusable, and the reply "key is empty!" is
            // sent before the database is touched.
            Object keyObj = parseKey(key);
            if (keyObj == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "key is empty!"));
                return;
            }

            // greenDAO's load returns null when no row has that key, which still produces a
            // success response with null data.
            sendResultToWeex(callback, newSuccessResponse(dao.load(keyObj)));
        } catch (Exception e) {
            sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, e.getMessage()));
        }
    }

    /**
     * loadAll
     *
     * @param callback
     */
    @JSMethod
    public void loadAll(JSCallback callback) {
        try {
            AbstractDao dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
                return;
            }
            // The whole table is read into memory before it is serialized for the reply.
            sendResultToWeex(callback, newSuccessResponse(dao.loadAll()));
        } catch (Exception e) {
            sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, e.getMessage()));
        }
    }

    /**
     * query
     *
     * @param where
     * @param callback
     */
    @JSMethod
    public void query(String where, JSCallback callback) {
        try {
            AbstractDao dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
                return;
            }
            // The where string is a raw SQL fragment passed to queryRawCreate with no bind
            // arguments. Unlike the H5 query action, an empty value is not rejected here.
            sendResultToWeex(callback, newSuccessResponse(dao.queryRawCreate(where).list()));
        } catch (Exception e) {
            sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, e.getMessage()));
        }
    }

    /**
     * insertOrReplace
     *
     * @param jsonModel
     * @param callback
     */
    @JSMethod
    public void insertOrReplace(JSONObject jsonModel, JSCallback callback) {
        try {
            AbstractDao dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
                return;
            }
            Object entity = parseObj(jsonModel);
            if (entity == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "entity is empty!"));
                return;
            }

            // insertOrReplace returns the SQLite row ID, and a value of 0 or less is reported as a
            // failure.
            sendResultToWeex(callback, dao.insertOrReplace(entity) > 0
                    ? newSuccessResponse()
                    : newFailResponse(CODE_DB_ERROR, "unknow error!"));
        } catch (Exception e) {
            sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, e.getMessage()));
        }
    }

    /**
     * addAll
     *
     * @param jsonArray
     * @param callback
     */
    @JSMethod
    public void addAll(JSONArray jsonArray, JSCallback callback) {
        try {
            AbstractDao dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
                return;
            }
            // A null or empty array skips the insert and still reports success.
            if (jsonArray != null && jsonArray.size() > 0) {
                // All entities are inserted in one transaction, and an exception from any element
                // is reported by the catch below.
                dao.insertInTx(toEnties(jsonArray));
            }
            sendResultToWeex(callback, newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, e.getMessage()));
        }
    }

    /**
     * Builds one entity per array element, in order, by passing each element's JSONObject to
     * parseObj. A null array throws NullPointerException; the Weex caller guards against this, and
     * the H5 caller leaves it to handleH5Event.
     */
    private List<T> toEnties(JSONArray jsonArray) {
        List<T> entities = new ArrayList<>();
        for (int i = 0, length = jsonArray.size(); i < length; i++) {
            entities.add(parseObj(jsonArray.getJSONObject(i)));
        }
        return entities;
    }

    /**
     * deleteByKey
     *
     * @param key
     * @param callback
     */
    @JSMethod
    public void deleteByKey(String key, JSCallback callback) {
        try {
            AbstractDao dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
                return;
            }
            Object keyObj = parseKey(key);
            if (keyObj == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "key is empty!"));
                return;
            }

            dao.deleteByKey(keyObj);
            sendResultToWeex(callback, newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, e.getMessage()));
        }
    }

    /**
     * delete
     *
     * @param where
     * @param callback
     */
    @JSMethod
    public void delete(String where, JSCallback callback) {
        try {
            AbstractDao dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
                return;
            }

            // Matching rows are first loaded as entities and then removed with deleteInTx, so
            // deleting by condition reads every match in full.
            List list = dao.queryRawCreate(where).list();

            // An empty match skips the delete call but still reports success.
            if (list != null && !list.isEmpty()) {
                dao.deleteInTx(list);
            }
            sendResultToWeex(callback, newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, e.getMessage()));
        }
    }

    /**
     * deleteAll
     *
     * @param callback
     */
    @JSMethod
    public void deleteAll(JSCallback callback) {
        try {
            AbstractDao dao = getDao();
            if (dao == null) {
                sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
                return;
            }
            dao.deleteAll();
            sendResultToWeex(callback, newSuccessResponse());
        } catch (Exception e) {
            sendResultToWeex(callback, newFailResponse(CODE_DB_ERROR, e.getMessage()));
        }
    }

    /**
     * 支持注册H5插件
     *
     * @return
     */
    @Override
    public List<String> geH5PluginActions() {
        // Builds a new list on every call. An entry with no matching case in onH5Event would be
        // accepted but never answered.
        List<String> actions = new ArrayList<>();
        actions.add(ACTION_LOAD);
        actions.add(ACTION_LOADALL);
        actions.add(ACTION_QUERY);
        actions.add(ACTION_INSERTORREPLACE);
        actions.add(ACTION_ADDALL);
        actions.add(ACTION_DELETEBYKEY);
        actions.add(ACTION_DELETE);
        actions.add(ACTION_DELETEALL);

        actions.add(ACTION_TOTALCOUNT);
        return actions;
    }

    @Override
    protected boolean onH5Event(H5Event event, H5BridgeContext context) {
        // The DAO is checked once for all actions. When it is missing, one failure reply is sent
        // and true is still returned, so handleH5Event logs nothing.
        AbstractDao dao = getDao();
        if (dao == null) {
            sendResultToH5(context, newFailResponse(CODE_DB_ERROR, "DAO is empty!"));
            return true;
        }
        // A switch on a String throws NullPointerException if getH5Method returns null, and
        // handleH5Event then replies with CODE_H5_HANDLE_EXCEPTION. Unknown method names match no
        // case and get no reply.
        switch (getH5Method(event)) {
            case ACTION_LOAD: {
                // getStringFromH5Data also returns null when the event has no param object, and
                // that null key leads to the "key is empty!" reply.
                Object keyObj = parseKey(getStringFromH5Data(event, "key"));
                if (keyObj != null) {
                    sendResultToH5(context, newSuccessResponse(dao.load(keyObj)));
                } else {
                    sendResultToH5(context, newFailResponse(CODE_DB_ERROR, "key is empty!"));
                }
                break;
            }
            case ACTION_LOADALL: {
                sendResultToH5(context, newSuccessResponse(dao.loadAll()));
                break;
            }
            case ACTION_QUERY: {
                String where = getStringFromH5Data(event, "where");
                // Unlike the Weex query method, a null or empty where fails at once. The rows come
                // from greenDAO's queryRaw.
                if (TextUtils.isEmpty(where)) {
                    sendResultToH5(context, newFailResponse(CODE_DB_ERROR, "where is empty!"));
                } else {
                    sendResultToH5(context, newSuccessResponse(dao.queryRaw(where)));
                }
                break;
            }
            case ACTION_INSERTORREPLACE: {
                // If the event has no param object, getH5Data returns null and this line throws,
                // which leaves the reply to handleH5Event. A missing "entity" key passes null to
                // parseObj.
                Object entity = parseObj(getH5Data(event).getJSONObject("entity"));
                if (entity != null) {
                    sendResultToH5(context, dao.insertOrReplace(entity) > 0
                            ? newSuccessResponse()
                            : newFailResponse(CODE_DB_ERROR, "unknow error!"));
                } else {
                    sendResultToH5(context, newFailResponse(CODE_DB_ERROR, "param parse error!"));
                }
                break;
            }
            case ACTION_ADDALL: {
                List list = toEnties(getH5Data(event).getJSONArray("entities"));
                // An empty array is a failure here, while the Weex addAll reports success for it.
                // A missing "entities" array makes toEnties throw instead.
                if (list != null && !list.isEmpty()) {
                    dao.insertInTx(list);
                    sendResultToH5(context, newSuccessResponse());
                } else {
                    sendResultToH5(context, newFailResponse(CODE_DB_ERROR, "param parse error!"));
                }
                break;
            }
            case ACTION_DELETEBYKEY: {
                Object keyObj = parseKey(getStringFromH5Data(event, "key"));
                if (keyObj != null) {
                    dao.deleteByKey(keyObj);
                    sendResultToH5(context, newSuccessResponse());
                } else {
                    sendResultToH5(context, newFailResponse(CODE_DB_ERROR, "key is empty!"));
                }
                break;
            }
            case ACTION_DELETE: {
                // Deletes every row that matches the raw where fragment, in one transaction.
                // Success is reported even when nothing matched, because only a null list takes
                // the failure branch.
                List list = dao.queryRawCreate(getStringFromH5Data(event, "where")).list();

                if (list != null) {
                    dao.deleteInTx(list);
                    sendResultToH5(context, newSuccessResponse());
                } else {
                    sendResultToH5(context, newFailResponse(CODE_DB_ERROR, "param parse error!"));
                }
                break;
            }
            case ACTION_DELETEALL: {
                dao.deleteAll();
                sendResultToH5(context, newSuccessResponse());
                break;
            }
            case ACTION_TOTALCOUNT: {
                sendResultToH5(context, newSuccessResponse(dao.count()));
                break;
            }
        }
        // Always returns true. Every matched case, and the missing-DAO case, has already replied,
        // and unknown actions are still reported as handled.
        return true;
    }

    /**
     * Turns the key string from either bridge into K. Returning null makes load and deleteByKey
     * reply "key is empty!".
     */
    protected abstract K parseKey(String key);

    /**
     * May return null. Every operation then replies "DAO is empty!", except totalCount, which
     * returns -1.
     */
    protected abstract AbstractDao<T, K> getDao();

    /**
     * Maps one JSON object to an entity, for single inserts and for each element of addAll. A null
     * result is rejected only on the insertOrReplace paths.
     */
    protected abstract T parseObj(JSONObject jsonObject);
}
