/*
 * Stores trail points in a local SQLite table and reads them back, through a singleton created
 * lazily from the context held by TrailContext. Writes validate each record, flatten
 * bizType-specific extras into a JSON feature column, and replace any row with the same uuid.
 * Reads filter by bizType, userId and an optional bizKey, then rebuild the matching DTO subclass
 * from the feature column. Every public method is synchronized on the instance and closes the
 * helper in finally, so calls never overlap and each reopens the database. Failures are logged
 * rather than thrown.
 */
package com.milavan.wireless.octans.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.milavan.wireless.locus.util.LogUtil;
import com.milavan.wireless.octans.OctansConstants;
import com.milavan.wireless.octans.trail.TrailContext;
import com.milavan.wireless.octans.trail.dto.OrderDispatchTrailInfoDTO;
import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OctansSQLiteDAO implements OctansDAO {

    /**
     * Created on the first getInstance call; the synchronized static method guards that creation
     * with the class lock.
     */
    private static OctansDAO instance;
    /**
     * Shared by all methods; each method closes it when done, which also closes the open database.
     */
    private OctansSQLiteOpenHelper octansSQLiteOpenHelper;
    
    /**
     * The helper is built from whatever context TrailContext holds at the first getInstance call,
     * so that context must be set beforehand. Later context changes never reach this helper.
     */
    private OctansSQLiteDAO() {
        Context context = TrailContext.getInstance().getContext();
        octansSQLiteOpenHelper = new OctansSQLiteOpenHelper(context);
    }
    
    public synchronized static OctansDAO getInstance() {
        if (instance == null) {
            instance = new OctansSQLiteDAO();
        }
        return instance;
    }


    /**
     * A record passes only if it is non-null, has a positive timestamp and userId, and has
     * non-null bizKey and uuid. lon, lat and subclass fields are not checked; for example, userId
     * 0 or timestamp -1 gives false.
     */
    private boolean checkTrailInfoDTO(TrailInfoDTO trailInfoDTO) {
        if (trailInfoDTO == null) {
            return false;
        }
        if (trailInfoDTO.timestamp <= 0) {
            return false;
        }
        if (trailInfoDTO.bizKey == null) {
            return false;
        }
        if (trailInfoDTO.userId <= 0) {
            return false;
        }
        if (trailInfoDTO.uuid == null) {
            return false;
        }
        return true;
    }

    /**
     * Only TRAIL_ORDERDISPATCH records put senderDistance; every other bizType yields {}. If the
     * record is not an OrderDispatchTrailInfoDTO, the cast throws, the error is logged and {} is
     * stored. The same happens if senderDistance is NaN or infinite.
     */
    private String buildFeature(String bizType, TrailInfoDTO trailInfoDTO){
        JSONObject featureJson = new JSONObject();
        try {
            if (OctansConstants.BizTypes.TRAIL_ORDERDISPATCH.equals(bizType)) {
                featureJson.put("senderDistance", ((OrderDispatchTrailInfoDTO) trailInfoDTO).senderDistance);
            }

        } catch (Exception e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.buildFeature fail, bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO, e);
        }
        return featureJson.toString();
    }
    
    /**
     * Returns the new row id, or -1 in four cases: an empty bizType, a record failing
     * checkTrailInfoDTO, a null database, or a thrown error. uuid is UNIQUE and the conflict mode
     * is replace, so saving an existing uuid deletes the old row and inserts a new one with a
     * fresh _id.
     */
    @Override
    public synchronized long saveTrailInfo(String bizType, TrailInfoDTO trailInfoDTO) {
        LogUtil.i(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.saveTrailInfo() enter bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO);
        if (TextUtils.isEmpty(bizType) || !checkTrailInfoDTO(trailInfoDTO)) {
            return -1;
        }
        try {
            SQLiteDatabase db = octansSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                ContentValues values = new ContentValues();
                values.put(COL_BIZ_TYPE, bizType);
                values.put(COL_USER_ID, trailInfoDTO.userId);
                values.put(COL_BIZ_KEY, trailInfoDTO.bizKey);
                values.put(COL_TIMESTAMP, trailInfoDTO.timestamp);
                values.put(COL_LON, trailInfoDTO.lon);
                values.put(COL_LAT, trailInfoDTO.lat);
                values.put(COL_UUID, trailInfoDTO.uuid);
                values.put(COL_FEATURE, buildFeature(bizType, trailInfoDTO));
                final long _id = db.insertWithOnConflict(TABLE_NAME, "", values, SQLiteDatabase.CONFLICT_REPLACE);
                return _id;
            } else {
                LogUtil.w(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.saveTrailInfo db=null, bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO);
            }
        } catch (Throwable e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.saveTrailInfo fail, bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO, e);
        } finally {
            octansSQLiteOpenHelper.close();
        }
        return -1;
    }

    /**
     * Writes all valid records in one transaction, skipping invalid ones silently and only logging
     * failed inserts. Returns false for an empty bizType, a null or empty list, or a null
     * database, and true otherwise, even after a caught exception. Example: three records where
     * the second has a null uuid insert two rows and return true.
     */
    @Override
    public synchronized boolean saveTrailInfoList(String bizType, List<TrailInfoDTO> trailInfoDTOList) {
        LogUtil.i(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.saveTrailInfoList() enter bizType=" + bizType + ", trailInfoDTOList=" + trailInfoDTOList);
        if (TextUtils.isEmpty(bizType) || trailInfoDTOList == null || trailInfoDTOList.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = octansSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                db.beginTransaction();
                for (TrailInfoDTO trailInfoDTO : trailInfoDTOList) {
                    if (!checkTrailInfoDTO(trailInfoDTO)) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(COL_BIZ_TYPE, bizType);
                    values.put(COL_USER_ID, trailInfoDTO.userId);
                    values.put(COL_BIZ_KEY, trailInfoDTO.bizKey);
                    values.put(COL_TIMESTAMP, trailInfoDTO.timestamp);
                    values.put(COL_LON, trailInfoDTO.lon);
                    values.put(COL_LAT, trailInfoDTO.lat);
                    values.put(COL_UUID, trailInfoDTO.uuid);
                    values.put(COL_FEATURE, buildFeature(bizType, trailInfoDTO));
                    final long _id = db.insertWithOnConflict(TABLE_NAME, "", values, SQLiteDatabase.CONFLICT_REPLACE);
                    if (_id == -1) {
                        LogUtil.w(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.saveTrailInfoList, insert fail, bizType=" + bizType + ", trailInfoDTO=" + trailInfoDTO);
                    }
                }
            } else {
                LogUtil.w(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.saveTrailInfoList db=null, bizType=" + bizType + ", trailInfoDTOList=" + trailInfoDTOList);
                return false;
            }
        } catch (Throwable e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.saveTrailInfoList fail, bizType=" + bizType + ", trailInfoDTOList=" + trailInfoDTOList, e);
        } finally {
            // Whenever a database was obtained, the transaction is marked successful, so rows
            // inserted before an exception are committed. Each step has its own catch, so
            // endTransaction and close still run when an earlier step throws.
            if (db != null) {
                try {
                    db.setTransactionSuccessful();
                } catch (Throwable t) {
                }
                try {
                    db.endTransaction();
                } catch (Throwable t) {
                }
            }
            octansSQLiteOpenHelper.close();
        }
        return true;
    }

    /**
     * Returns at most 1000 rows for the bizType and userId, newest timestamp first, narrowed to
     * bizKey only when it is non-null. A null option, a null bizType or a userId of zero or less
     * returns an empty list without opening the database.
     */
    @Override
    public synchronized List<TrailInfoDTO> queryTrailInfos(TrailInfoOption trailInfoOption) {
        LogUtil.i(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.queryTrailInfos() enter trailInfoOption=" + trailInfoOption);
        List<TrailInfoDTO> trailInfoDTOList = new ArrayList<TrailInfoDTO>();
        if (trailInfoOption == null || trailInfoOption.bizType == null || trailInfoOption.userId <= 0) {
            return trailInfoDTOList;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = octansSQLiteOpenHelper.getWritableDatabase();

            // Placeholders and selectionArgs are built in the same order under the same bizKey
            // test, so they must change together. Example: TRAIL_ORDERDISPATCH, userId 42 and
            // bizKey null give the selection bizType=? and userId=? with args trail_orderdispatch
            // and 42.
            StringBuilder selection = new StringBuilder();
            selection.append(COL_BIZ_TYPE)
                    .append("=? and ")
                    .append(COL_USER_ID)
                    .append("=?");

            if (trailInfoOption.bizKey != null) {
                selection.append(" and ").append(COL_BIZ_KEY).append("=?");
            }
            List<String> selectionArgs = new ArrayList<String>();
            selectionArgs.add(trailInfoOption.bizType);
            selectionArgs.add(String.valueOf(trailInfoOption.userId));
            if (trailInfoOption.bizKey != null) {
                selectionArgs.add(trailInfoOption.bizKey);
            }

            cursor = db.query(TABLE_NAME, null, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]),
                    null, null, COL_TIMESTAMP + " desc ", " 1000");
            // Rows that buildTrailInfoDTO cannot convert come back null and are dropped, so the
            // list can be shorter than the cursor. If an exception interrupts the loop, it is
            // logged and the rows added so far are returned.
            while (cursor != null && cursor.moveToNext()) {
                TrailInfoDTO trailInfoDTO = buildTrailInfoDTO(cursor);
                if (trailInfoDTO != null) {
                    trailInfoDTOList.add(trailInfoDTO);
                }
            }
        } catch (Throwable e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.queryTrailInfos fail, trailInfoOption=" + trailInfoOption, e);
        } finally {
            if (cursor != null) {
               try {
                   cursor.close();
               } catch (Throwable t) {
               }
            }
            octansSQLiteOpenHelper.close();
        }
        return trailInfoDTOList;
    }
    
    /**
     * Chooses the DTO class from the row's bizType. TRAIL_ORDERDISPATCH rows become
     * OrderDispatchTrailInfoDTO with senderDistance read from the feature JSON; all other rows use
     * the base class. An empty feature leaves senderDistance as the new object holds it. A feature
     * lacking the key, such as {}, makes getDouble throw, and the whole row becomes null.
     */
    private TrailInfoDTO buildTrailInfoDTO(Cursor cursor) {
        TrailInfoDTO trailInfoDTO = new TrailInfoDTO();
        try {
            String bizType = cursor.getString(cursor.getColumnIndex(COL_BIZ_TYPE));
            if (OctansConstants.BizTypes.TRAIL_ORDERDISPATCH.equals(bizType)) {
                trailInfoDTO = new OrderDispatchTrailInfoDTO();
                String feature = cursor.getString(cursor.getColumnIndex(COL_FEATURE));
                if (!TextUtils.isEmpty(feature)) {
                    JSONObject featureJson = new JSONObject(feature);
                    ((OrderDispatchTrailInfoDTO) trailInfoDTO).senderDistance = featureJson.getDouble("senderDistance");
                }
            }
            trailInfoDTO.userId = cursor.getLong(cursor.getColumnIndex(COL_USER_ID));
            trailInfoDTO.bizKey = cursor.getString(cursor.getColumnIndex(COL_BIZ_KEY));
            trailInfoDTO.timestamp = cursor.getLong(cursor.getColumnIndex(COL_TIMESTAMP));
            trailInfoDTO.lon = cursor.getDouble(cursor.getColumnIndex(COL_LON));
            trailInfoDTO.lat = cursor.getDouble(cursor.getColumnIndex(COL_LAT));
            trailInfoDTO.uuid = cursor.getString(cursor.getColumnIndex(COL_UUID));
        } catch (Exception e) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.buildTrailInfoDTO fail, ", e);
            return null;
        }
        return trailInfoDTO;
    }

    /**
     * Deletes every row of the bizType across all users. Returns true once the delete runs,
     * whatever the count removed, and false for a null bizType, a null database or an exception.
     */
    @Override
    public synchronized boolean clearTrailInfos(String bizType) {
        LogUtil.i(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.clearTrailInfos() enter");
        if (bizType == null) {
            return false;
        }
        try {
            SQLiteDatabase db = octansSQLiteOpenHelper.getWritableDatabase();
            if (db != null) {
                db.delete(TABLE_NAME, " " + COL_BIZ_TYPE + "=?", new String[] {bizType});
            } else {
                return false;
            }
        } catch (Throwable t) {
            LogUtil.e(OctansConstants.Log.DEFAULT_TAG, "OctansSQLiteDAO.clearTrailInfos fail ", t);
            return false;
        } finally {
            octansSQLiteOpenHelper.close();
        }
        return true;
    }
}
