/*
 * Contract for saving, querying and clearing trail records per business type. It also names the
 * table and columns the SQLite implementation writes into.
 */
package com.milavan.wireless.octans.persistence;

import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;

import java.util.List;

public interface OctansDAO {

    /**
     * These names must match the columns in the CREATE TABLE statement of OctansSQLiteOpenHelper,
     * which spells them out separately. TABLE_NAME also repeats that helper's own TABLE_NAME.
     */
    public static final String TABLE_NAME                  = "trail";
    public static final String COL_USER_ID                 = "userId";
    public static final String COL_BIZ_TYPE                = "bizType";
    public static final String COL_BIZ_KEY                 = "bizKey";
    public static final String COL_TIMESTAMP               = "timestamp";
    public static final String COL_LON                     = "lon";
    public static final String COL_LAT                     = "lat";
    public static final String COL_UUID                    = "uuid";
    public static final String COL_FEATURE                = "feature";

    /**
     * 保存某条轨迹数据。
     * @return 如果>0表示该条轨迹数据插入成功，否则返回失败。
     */
    long saveTrailInfo(String bizType, TrailInfoDTO trailInfoDTO);

    /**
     * 保存轨迹数据
     */
    boolean saveTrailInfoList(String bizType, List<TrailInfoDTO> trailInfoDTOList);

    /**
     * 查询轨迹数据列表
     * 按 timestamp字段 降序
     */
    List<TrailInfoDTO> queryTrailInfos(TrailInfoOption trailInfoOption);

    /**
     * 清除数据库某个BizType的数据。
     */
    boolean clearTrailInfos(String bizType);
}
