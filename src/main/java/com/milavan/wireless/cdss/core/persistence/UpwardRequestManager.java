/*
 * Turns upward sync rows into stored requests, deletes them once the server reports success, and
 * reloads pending ones grouped by topic. Each record is tagged with the currently bound user.
 * Status 1 marks a request as waiting to be sent; saving and reloading both use this value, so
 * they must agree. All database work goes to the UpwardRequestSqliteDAO singleton.
 */
package com.milavan.wireless.cdss.core.persistence;

import android.text.TextUtils;

import com.milavan.wireless.cdss.CDSSContext;
import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestDO;
import com.milavan.wireless.cdss.protocol.model.UpwardRequestOption;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponse;
import com.milavan.wireless.cdss.protocol.response.UpwardRequestResponseDataRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 上行请求过程中的一些基本操作，如存储上行请求、处理上行返回的请求
 */

public class UpwardRequestManager {

    private static UpwardRequestManager instance;

    /**
     * 获取单例
     *
     * @return
     */
    public static UpwardRequestManager getInstance() {
        // The outer null check avoids locking once the instance exists; the inner one stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (UpwardRequestManager.class) {
                if (instance == null) {
                    instance = new UpwardRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 存储上行同步的请求，供重启的时候继续发起上行同步使用
     *
     * @param topic       同步的topic
     * @param dataRowList 参与同步的数据
     * @return 存储的结果
     */
    public Map<UpwardRequestDO, String> saveUpwardRequest(String topic, List<DataRowDO> dataRowList) {
        // An empty map, never null, is returned for a missing topic or no rows, without touching
        // the database.
        Map<UpwardRequestDO, String> upwardRequestDOHashMap = new HashMap<>();
        if (TextUtils.isEmpty(topic)) {
            return upwardRequestDOHashMap;
        }

        if (dataRowList == null || dataRowList.isEmpty()) {
            return upwardRequestDOHashMap;
        }

        List<UpwardRequestDO> upwardRequestDOList = new ArrayList<>();
        // All rows of one call share the topic, status 1 and bound user. Each row reads the clock
        // for its own gmtCreate, and gmtModified starts equal to it.
        for (DataRowDO dataRowDO : dataRowList) {
            UpwardRequestDO upwardRequestDO = new UpwardRequestDO();
            upwardRequestDO.topic = topic;
            // 1: 等待发送
            upwardRequestDO.status = 1;
            upwardRequestDO.userId = CDSSContext.getBindUser();
            upwardRequestDO.gmtCreate = System.currentTimeMillis();
            upwardRequestDO.gmtModified = upwardRequestDO.gmtCreate;
            upwardRequestDO.uuid = dataRowDO.uuid;
            upwardRequestDO.localId = dataRowDO.localId;
            upwardRequestDO.data = dataRowDO.data;
            upwardRequestDO.method = dataRowDO.method;
            upwardRequestDOList.add(upwardRequestDO);
        }
        // 存储同步的请求
        upwardRequestDOHashMap = UpwardRequestSqliteDAO.getInstance().saveUpwardRequest(upwardRequestDOList);
        return upwardRequestDOHashMap;
    }

    /**
     * 根据上行请求返回的结果，将已经成功的上行请求从数据库中删除
     *
     * @param upwardRequestResponse 上行请求的结果
     */
    public void upwardRequestSuccess(UpwardRequestResponse upwardRequestResponse) {
        // getDataRows is called with no null check, so a response must return a non-null list
        // there.
        if (upwardRequestResponse == null
                || TextUtils.isEmpty(upwardRequestResponse.topic)
                || upwardRequestResponse.getDataRows().isEmpty()) {
            return;
        }

        List<UpwardRequestOption> requestOptionList = new ArrayList<>();

        // Only successful rows are deleted, matched by topic, bound user and localId; failed rows
        // stay in the table. For example, with row A successful and row B failed, only A's localId
        // goes into the delete list.
        for (UpwardRequestResponseDataRow dataRow : upwardRequestResponse.getDataRows()) {
            // 只删除成功的上行同步请求
            if (!dataRow.isSuccess) {
                continue;
            }

            UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
            upwardRequestOption.topic = upwardRequestResponse.topic;
            upwardRequestOption.userId = CDSSContext.getBindUser();
            upwardRequestOption.localId = dataRow.localId;

            requestOptionList.add(upwardRequestOption);
        }

        // Runs even when no row succeeded, in which case the list passed in is empty.
        UpwardRequestSqliteDAO.getInstance().deleteUpwardRequests(requestOptionList);
    }

    /**
     * 获取所有状态是等待发送的上行同步请求
     *
     * @return topic为key，上行同步请求为value
     */
    public Map<String, List<UpwardRequestDO>> getWaitUpwardRequest() {
        // Only the current bound user's rows with status 1 are queried. A null or empty result
        // returns an empty map.
        Map<String, List<UpwardRequestDO>> upwardRequestDOMap = new HashMap<>();
        UpwardRequestOption upwardRequestOption = new UpwardRequestOption();
        upwardRequestOption.userId = CDSSContext.getBindUser();
        upwardRequestOption.status = 1;
        List<UpwardRequestDO> upwardRequestDOList = UpwardRequestSqliteDAO.getInstance().queryUpwardRequestList(upwardRequestOption);

        if (upwardRequestDOList == null || upwardRequestDOList.size() <= 0) {
            return upwardRequestDOMap;
        }

        // Groups rows by topic and keeps the DAO's order within each topic. For example, rows for
        // topics a, b, a give a with the first and third rows and b with the second.
        for (UpwardRequestDO upwardRequestDO : upwardRequestDOList) {
            List<UpwardRequestDO> upwardRequestDOS = upwardRequestDOMap.get(upwardRequestDO.topic);
            if (upwardRequestDOS == null) {
                upwardRequestDOS = new ArrayList<>();
                upwardRequestDOMap.put(upwardRequestDO.topic, upwardRequestDOS);
            }

            upwardRequestDOS.add(upwardRequestDO);
        }

        return upwardRequestDOMap;
    }
}
