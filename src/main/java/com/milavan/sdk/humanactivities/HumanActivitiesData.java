/*
 * Singleton in-memory store of timestamped azimuth and height records, plus the track data
 * produced during processing. Each list grows in arrival order. Index getters count back from the
 * newest entry, while the range getters filter on an inclusive timestamp window and the range
 * deletes reuse them to pick what to remove. The index-based deletes and the reInit methods count
 * positions from the oldest entry instead. reset empties azimuth and height but keeps track data.
 */
package com.milavan.sdk.humanactivities;

import com.milavan.sdk.humanactivities.models.HumanActivitiesTrackData;
import com.milavan.sdk.humanactivities.models.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储海拔，方向，以及处理后数据
 */
public class HumanActivitiesData {
    private static HumanActivitiesData INSTANCE;
    private List<Record> mAzimuthRecords = new ArrayList<>();
    private List<Record> mHeightRecords = new ArrayList<>();
    // 将数据处理中的过程数据回传
    private List<HumanActivitiesTrackData> mTrackData = new ArrayList<>();

    /**
     * Created lazily on first call, with no locking.
     */
    public static HumanActivitiesData getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HumanActivitiesData();
        }
        return INSTANCE;
    }

    private HumanActivitiesData() {
    }

    public void recordAzimuth(Long timestamp, Integer azimuth) {
        this.mAzimuthRecords.add(new Record(timestamp, azimuth));
    }

    public List<Record> getAzimuthRecords() {
        return this.mAzimuthRecords;
    }

    /**
     * Index 0 is the newest record: with 3 records, index 0 reads position 2 and index 2 reads
     * position 0. An index equal to or past the size returns null.
     */
    public Record getAzimuthRecord(int index) {
        if (index < this.mAzimuthRecords.size() && this.mAzimuthRecords.size() > 0) {
            return this.mAzimuthRecords.get(this.mAzimuthRecords.size() - index - 1);
        }
        return null;
    }

    /**
     * Both bounds are inclusive, so a record stamped exactly at startTime or endTime is returned.
     */
    public List<Record> getAzimuthRecords(Long startTime, Long endTime) {
        List<Record> results = new ArrayList<>();
        for (Record data : this.mAzimuthRecords) {
            if (data.timestamp >= startTime && data.timestamp <= endTime) {
                results.add(data);
            }
        }
        return results;
    }

    public void deleteAzimuthRecords(Long startTime, Long endTime) {
        List<Record> deleteItems = getAzimuthRecords(startTime, endTime);
        this.mAzimuthRecords.removeAll(deleteItems);
    }

    /**
     * 根据传入范围删除记录中的所有方向记录，注意，包含两侧
     *
     * @param startIndex
     * @param endIndex
     */
    public void deleteAzimuthRecordsByIndex(int startIndex, int endIndex) {
        // Positions count from the oldest record, unlike getAzimuthRecord, and endIndex is
        // inclusive: 2 and 4 select three records. The sublist is a view of the same list, and
        // removeAll then matches against it.
        List<Record> deleteItems = this.mAzimuthRecords.subList(startIndex, endIndex + 1);
        this.mAzimuthRecords.removeAll(deleteItems);
    }


    /**
     * 重新分配方向的缓存ArrayList，并且保存传入的index对应的记录值
     *
     * @param index
     */
    public synchronized void reInitAzimuthRecords(int index) {
        // Keeps only the record at the given oldest-first position; for example, index 5 of 8
        // records leaves a one-item list. An out-of-range index leaves an empty list. The field is
        // pointed at the new list rather than the old list being cleared.
        List<Record> temp = new ArrayList<>();
        if (index >= 0 && index < this.mAzimuthRecords.size()) {
            temp.add(this.mAzimuthRecords.get(index));
        }
        this.mAzimuthRecords = temp;
    }

    /**
     * The extra dis value is stored in the same record next to the height.
     */
    public void recordHeight(Long timestamp, Double height, Double dis) {
        this.mHeightRecords.add(new Record(timestamp, height, dis));
    }

    public List<Record> getHeightRecords() {
        return mHeightRecords;
    }

    public Record getHeightRecord(int index) {
        if (index < this.mHeightRecords.size() && this.mHeightRecords.size() > 0)
            return this.mHeightRecords.get(this.mHeightRecords.size() - index - 1);
        return null;
    }

    /**
     * Returns the value of the first height record whose timestamp matches exactly, or null when
     * none does.
     */
    public Double getHeight(long timestamp) {
        for (Record item : this.mHeightRecords) {
            if (item.timestamp == timestamp) {
                return item.value;
            }
        }
        return null;
    }

    public List<Record> getHeightRecords(Long startTime, Long endTime) {
        List<Record> results = new ArrayList<>();
        for (Record data : this.mHeightRecords) {
            if (data.timestamp >= startTime && data.timestamp <= endTime) {
                results.add(data);
            }
        }
        return results;
    }

    public void deleteHeightRecords(Long startTime, Long endTime) {
        List<Record> deleteItems = getHeightRecords(startTime, endTime);
        this.mHeightRecords.removeAll(deleteItems);
    }

    /**
     * 删除所有高度记录，注意，包含两侧
     * @param startIndex
     * @param endIndex
     */
    public void deleteHeightRecordsByIndex(int startIndex, int endIndex) {
        // Same inclusive, oldest-first position rule as deleteAzimuthRecordsByIndex.
        List<Record> deleteItems = this.mHeightRecords.subList(startIndex, endIndex + 1);
        this.mHeightRecords.removeAll(deleteItems);
    }

    /**
     * 重新分配高度的缓存ArrayList，并且保存传入的index对应的记录值
     *
     * @param index
     */
    public synchronized void reInitHeightRecords(int index) {
        List<Record> temp = new ArrayList<>();
        if (index >= 0 && index < this.mHeightRecords.size()) {
            temp.add(this.mHeightRecords.get(index));
        }
        this.mHeightRecords = temp;
    }

    /**
     * Null entries are skipped, so the range scan below can read timestamp directly.
     */
    public void recordTrackData(HumanActivitiesTrackData data) {
        if (data != null) {
            this.mTrackData.add(data);
        }
    }

    public List<HumanActivitiesTrackData> getTrackData(Long startTime, Long endTime) {
        List<HumanActivitiesTrackData> results = new ArrayList<>();
        for (HumanActivitiesTrackData data : this.mTrackData) {
            if (data.timestamp >= startTime && data.timestamp <= endTime) {
                results.add(data);
            }
        }
        return results;
    }

    /**
     * Newest-first, like the other index getters; an index at or past the size returns null.
     */
    public HumanActivitiesTrackData getTrackData(int index) {
        if (index < this.mTrackData.size() && this.mTrackData.size() > 0)
            return this.mTrackData.get(this.mTrackData.size() - index - 1);
        return null;
    }

    public void deleteTrackData(Long startTime, Long endTime) {
        List<HumanActivitiesTrackData> deleteItems = getTrackData(startTime, endTime);
        this.mTrackData.removeAll(deleteItems);
    }

    /**
     * Track data is not cleared here.
     */
    public void reset() {
        this.mHeightRecords = new ArrayList<>();
        this.mAzimuthRecords = new ArrayList<>();
    }

}
