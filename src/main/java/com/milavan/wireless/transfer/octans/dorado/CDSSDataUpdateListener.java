/*
 * Receives incremental trail updates from CDSS and stores them. Each row's JSON becomes a
 * TrailInfoDTO, or the order-dispatch subtype for that topic. The whole batch is saved, and
 * listeners are told only about rows whose uuid was not already stored for the current user and
 * topic. convertToLocalClass maps both remote UpdateInfoDO class names to the local model class.
 */
package com.milavan.wireless.transfer.octans.dorado;

import android.text.TextUtils;

import com.milavan.wireless.cdss.protocol.model.DataRowDO;
import com.milavan.wireless.cdss.protocol.model.UpdateInfoDO;
import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.octans.persistence.OctansSQLiteDAO;
import com.milavan.wireless.octans.persistence.TrailInfoOption;
import com.milavan.wireless.octans.trail.TrailContext;
import com.milavan.wireless.octans.trail.TrailDownload;
import com.milavan.wireless.octans.trail.dto.OrderDispatchTrailInfoDTO;
import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;
import com.milavan.wireless.reflection.BaseInvocationHandler;
import com.milavan.wireless.transfer.locus.dorado.model.DataSyncMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class CDSSDataUpdateListener extends BaseInvocationHandler {
    /***
     * com.milavan.wireless.cdss.data.UpdateInfoDO
     */
    private static final String CLS_UPDATEINFODO = "com.milavan.wireless.cdss.data.UpdateInfoDO";
    /***
     * com.milavan.wireless.cdss.protocol.model.UpdateInfoDO
     */
    private static final String CLS_UPDATEINFODO_V2 = "com.milavan.wireless.cdss.protocol.model.UpdateInfoDO";

    public CDSSDataUpdateListener() {
        super("com.milavan.wireless.cdss.DataUpdateListener");
    }

    /**
     * 接收到增量消息的回调
     *
     * @param updateInfoDO
     */
    public synchronized void onUpdate(String namespace, UpdateInfoDO updateInfoDO) {
        // synchronized keeps the query, save and compare steps of two calls on this instance from
        // interleaving.
        LogUtil.i("cdss-octans", "TrailDataUpdateListener.onUpdate enter, errorCode=" + namespace + ",updateInfo="
                + updateInfoDO + ",now in thread:" + Thread.currentThread().getName());
        // Nothing is queried, saved or forwarded for a null update, a null topic or an empty row
        // list.
        if (updateInfoDO == null || updateInfoDO.topic == null || updateInfoDO.childList == null
                || updateInfoDO.childList.isEmpty()) {
            return;
        }
        TrailInfoOption trailInfoOption = new TrailInfoOption();
        trailInfoOption.userId = TrailContext.getInstance().getUserId();
        trailInfoOption.bizType = updateInfoDO.topic;
        // This query must run before saveTrails; otherwise every row just saved would look like an
        // existing one and nothing would be forwarded.
        List<TrailInfoDTO> dbTrailInfoDTOs = OctansSQLiteDAO.getInstance().queryTrailInfos(trailInfoOption);
        LogUtil.i("cdss-octans", "TrailDataUpdateListener.onUpdate query db, dbTrailInfoDTOs=" + dbTrailInfoDTOs);

        Set<String> existUUIDs = new HashSet<String>();
        for (TrailInfoDTO trailInfoDTO : dbTrailInfoDTOs) {
            existUUIDs.add(trailInfoDTO.uuid);
        }

        List<TrailInfoDTO> trailInfoDTOs = new ArrayList<TrailInfoDTO>();
        // Null rows, empty data and unparsable JSON come back as null from parseTrailInfoDTO and
        // are dropped here.
        for (DataRowDO dataRowDO : updateInfoDO.childList) {
            TrailInfoDTO trailInfoDTO = parseTrailInfoDTO(updateInfoDO.topic, dataRowDO);
            if (trailInfoDTO != null) {
                trailInfoDTOs.add(trailInfoDTO);
            }
        }
        // The whole parsed batch is saved, including rows already stored. The save result is only
        // logged, so a failed save still leads to notification below.
        this.saveTrails(updateInfoDO.topic, trailInfoDTOs);

        List<TrailInfoDTO> distinctTrailInfoDTOs = new ArrayList<TrailInfoDTO>();
        for (TrailInfoDTO trailInfoDTO : trailInfoDTOs) {
            // Example: the stored uuids are {a} and the parsed uuids are a and b. Both are saved,
            // but only b is forwarded.
            if (!existUUIDs.contains(trailInfoDTO.uuid)) {
                distinctTrailInfoDTOs.add(trailInfoDTO);
            }
        }
        LogUtil.i("cdss-octans", "TrailDataUpdateListener.onUpdate, distinctTrailInfoDTOs=" + distinctTrailInfoDTOs);
        // Listeners are skipped when every parsed row was already stored.
        if (!distinctTrailInfoDTOs.isEmpty()) {
            TrailDownload.getInstance().getTrailReceiveListenerHolder().onReceive(updateInfoDO.topic, distinctTrailInfoDTOs);
        }
    }

    /**
     * Returns null for a null row, empty data or any exception while reading the JSON, such as a
     * missing key.
     */
    private TrailInfoDTO parseTrailInfoDTO(String topic, DataRowDO dataRowDO) {
        if (null == dataRowDO) {
            return null;
        }
        String dataStr = dataRowDO.data;
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        // A method other than ADD is only logged; the row is still parsed and saved.
        if (DataSyncMethod.get(dataRowDO.method) != DataSyncMethod.ADD) {
            LogUtil.w("cdss-octans", "TrailDataUpdateListener.parseTrailInfoDTO() dataRowDO.method is not add, dataRowDO="
                    + dataRowDO);
        }
        TrailInfoDTO trailInfoDTO = new TrailInfoDTO();
        // Only the topic "trail_orderdispatch" uses the subtype, which is what makes the cast
        // below and the senderDistance read valid.
        if ("trail_orderdispatch".equals(topic)) {
            trailInfoDTO = new OrderDispatchTrailInfoDTO();
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            trailInfoDTO.userId = jsonObject.getLong("userId");
            trailInfoDTO.bizKey = jsonObject.getString("bizKey");
            trailInfoDTO.timestamp = jsonObject.getLong("timestamp");
            trailInfoDTO.lon = jsonObject.getDouble("lon");
            trailInfoDTO.lat = jsonObject.getDouble("lat");
            // genUuid is called after the other fields are filled, and its value is the key
            // onUpdate uses to tell new rows from stored ones.
            trailInfoDTO.uuid = trailInfoDTO.genUuid(topic);

            if ("trail_orderdispatch".equals(topic)) {
                OrderDispatchTrailInfoDTO orderDispatchTrailInfoDTO = (OrderDispatchTrailInfoDTO) trailInfoDTO;
                orderDispatchTrailInfoDTO.senderDistance = jsonObject.getDouble("senderDistance");
            }
            return trailInfoDTO;
        } catch (Exception e) {
            LogUtil.e("cdss-octans", "TrailDataUpdateListener.parseTrailInfoDTO fail", e);
            return null;
        }
    }

    private void saveTrails(String category, List<TrailInfoDTO> trailInfoDTOs) {
        // The category is the update's topic, the same bizType used for the earlier lookup.
        boolean success = OctansSQLiteDAO.getInstance().saveTrailInfoList(category, trailInfoDTOs);
        LogUtil.d("cdss-octans", "TrailDataUpdateListener.saveTrails, success=" + success);
    }


    @Override
    protected Class<?> convertToLocalClass(Class<?> originClass) {
        if (null == originClass) {
            return super.convertToLocalClass(originClass);
        }
        // Names are compared ignoring case. Both the old and the protocol package names resolve to
        // the local UpdateInfoDO class, and any other class, or null, goes to the base mapping.
        if (CLS_UPDATEINFODO.equalsIgnoreCase(originClass.getName())) {
            return UpdateInfoDO.class;
        }

        if (CLS_UPDATEINFODO_V2.equalsIgnoreCase(originClass.getName())) {
            return UpdateInfoDO.class;
        }
        return super.convertToLocalClass(originClass);
    }

}
