/*
 * Exposes three script-callable methods to Weex pages for querying, deleting and saving rows in a
 * local ORM store. Each method picks the entity class from a topic name through the shared
 * DoradoTopic. Each parses its JSON argument string into a request model with parseParamToModel
 * and runs its ORM work on a new cascade instance. The outcome goes back through the callback as a
 * CNWXResponse map. Any Throwable is caught and reported as success false with the exception's
 * message, so failures never propagate to the Weex bridge.
 */
package com.milavan.sdk.im;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.milavan.sdk.im.DoradoDeleteModel;
import com.milavan.sdk.im.DoradoQueryModel;
import com.milavan.sdk.im.DoradoSaveModel;
import com.milavan.sdk.im.DoradoTopic;
import com.milavan.sdk.msg.template.orm.ExtendQueryBuilder;
import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc : Dorado weex Module.
 */
public class DoradoWXModule extends WXModule {

    /**
     * Topic-to-class lookup held per module instance and used by all three methods to turn a topic
     * name such as "InboxMessage" into the ORM entity class.
     */
    private DoradoTopic doradoTopic = new DoradoTopic();

    /**
     * args:query={topic:"InboxMessage",where:"userId=?",whereArgs:["188"]}
     *
     * @param args
     * @param jsCallback
     */
    @JSMethod
    public void query(String args, JSCallback jsCallback) {
        try {

            DoradoQueryModel queryModel = parseParamToModel(args, DoradoQueryModel.class);
            Class clazz = doradoTopic.getOrmClass(queryModel.getTopic());
            ExtendQueryBuilder queryBuilder = new ExtendQueryBuilder<>(clazz);
            // The where text and its arguments come straight from the script; for where "userId=?"
            // with whereArgs ["188"], "188" is bound to the single placeholder. The cast passes
            // the array as varargs elements rather than as one argument.
            queryBuilder.rawQueryWhere(queryModel.getWhere(), (Object[]) queryModel.getWhereArgs());
            CDSSOrm orm = CDSSOrm.newCascadeInstance();
            ArrayList result = orm.query(queryBuilder);

            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = true;
            // The raw entity list is placed in data, so query is the only method that returns
            // rows.
            cnwxResponse.data = result;
            jsCallback.invoke(WeexManager.getResponseMap(cnwxResponse));
        } catch (Throwable e) {
            // The message may be null, for example when parsing failed with no message text.
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            cnwxResponse.error = e.getMessage();

            jsCallback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
    }

    /**
     * args=delete={topic:"InboxMessage",doradoData:"JSON解析后Map"}
     *
     * @param args
     * @param jsCallback
     */
    @JSMethod
    public void delete(String args, JSCallback jsCallback) {
        try {
            DoradoDeleteModel deleteModel = parseParamToModel(args, DoradoDeleteModel.class);
            // doradoData is itself a JSON string, parsed a second time to read its dorado_uuid
            // field, which selects the rows to delete.
            String doradoUUId = JSONObject.parseObject(deleteModel.getDoradoData()).getString("dorado_uuid");
            Class clazz = doradoTopic.getOrmClass(deleteModel.getTopic());
            CDSSOrm orm = CDSSOrm.newCascadeInstance();
            // The cascade SQLite implementation can delete by a where clause in one call. Other
            // implementations must first load the matching entities and then delete them one by
            // one with the same condition.
            if (orm instanceof CascadeSQLiteImpl) {
                // The one uuid is bound to both placeholders, so rows match when either
                // DORADO_UUID or template_id equals it.
                WhereBuilder whereBuilder = WhereBuilder.create(clazz).where(" DORADO_UUID=? " +
                        "or template_id=? ", doradoUUId, doradoUUId);
                CascadeSQLiteImpl cascadeSQLite = (CascadeSQLiteImpl) orm;
                cascadeSQLite.delete(whereBuilder);
            } else {
                QueryBuilder queryBuilder = QueryBuilder.create(clazz).where(" DORADO_UUID=? or template_id=? ", doradoUUId, doradoUUId);
                List baseDomainList = orm.query(queryBuilder);

                for (int i = 0; i < baseDomainList.size(); i++) {
                    orm.delete(baseDomainList.get(i));
                }
            }


            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = true;
            jsCallback.invoke(WeexManager.getResponseMap(cnwxResponse));
        } catch (Throwable e) {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            cnwxResponse.error = e.getMessage();

            jsCallback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
    }

    /**
     * args="{topic:"InboxMessage",doradoData:"JSON解析后Map"}"
     *
     * @param args
     * @param jsCallback
     */
    @JSMethod
    public void save(String args, JSCallback jsCallback) {
        try {
            DoradoSaveModel saveModel = parseParamToModel(args, DoradoSaveModel.class);
            Class clazz = doradoTopic.getOrmClass(saveModel.getTopic());
            JSONObject map = JSONObject.parseObject(saveModel.getDoradoData());

            // dorado_uuid is copied into uuid so the entity built below carries it in both fields.
            // The map is written back to a string because parseParamToModel takes JSON text.
            String doradoUUId = map.getString("dorado_uuid");
            map.put("uuid", doradoUUId);
            saveModel.setDoradoData(map.toJSONString());

            // Converts the adjusted JSON into an instance of the topic's entity class.
            Object saveData = parseParamToModel(saveModel.getDoradoData(), clazz);
            CDSSOrm orm = CDSSOrm.newCascadeInstance();
            //删除（防止重复数据）
            QueryBuilder queryBuilder = QueryBuilder.create(clazz).where(" DORADO_UUID=?", doradoUUId);
            // Rows already holding this DORADO_UUID are removed first, so saving the same record
            // again replaces it instead of adding a duplicate row.
            List baseDomainList = orm.query(queryBuilder);
            if (null != baseDomainList && baseDomainList.size() > 0) {
                for (int i = 0; i < baseDomainList.size(); i++) {
                    orm.delete(baseDomainList.get(i));
                }
            }
            orm.saveAndSync(saveData, null);

            //返回结果
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = true;
            jsCallback.invoke(WeexManager.getResponseMap(cnwxResponse));
        } catch (Throwable e) {
            CNWXResponse cnwxResponse = new CNWXResponse();
            cnwxResponse.success = false;
            cnwxResponse.error = e.getMessage();

            jsCallback.invoke(WeexManager.getResponseMap(cnwxResponse));
        }
    }

    /**
     * Any parse exception is rethrown as InvalidParameterException whose message includes the raw
     * argument text. The callers' catch blocks then pass that message back to the script.
     */
    private <T> T parseParamToModel(String args, Class<T> clazz) throws InvalidParameterException {
        try {
            return JSONObject.parseObject(args, clazz);
        } catch (Exception e) {
            throw new InvalidParameterException("参数格式错误，无法解析。参数：" + args.toString());
        }
    }
}
