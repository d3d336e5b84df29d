package com.milavan.wireless.cdss.core.persistence;

import com.milavan.wireless.cdss.DownwardDataEntity;

import java.util.List;

/**
 * Storage of pushed rows.
 */
public interface DownwardDataDao {
    boolean save(DownwardDataEntity entity);

    boolean save(List<DownwardDataEntity> entities);

    List<DownwardDataEntity> query(String userId, String topic);

    boolean delete(String uuid);
}
