/*
 * Carries one page of unfinished tasks split into several lists: data, all data, near time out,
 * away from time out and updated. It also holds AOI headers, a page cursor, three has-next flags,
 * a system time and degrade settings. Every accessor reads or writes one field directly; the lists
 * are held by reference and may be null. The has-next flags and systemTime start at -1, so a
 * caller can check for -1 to see that a value was never set.
 */
package com.milavan.component.bean.sub;

import com.milavan.component.itemview.data.Taking;
import com.milavan.component.itemview.data.TakingHeader;

import java.util.List;

public class UnDoneTaskListDataVO {

    /**
     * This field is separate from allData and the other task lists; nothing here merges them or
     * keeps them consistent.
     */
    private List<Taking> data;

    /**
     *  全部任务列表
     */
    private List<Taking> allData;
    /**
     * 远超时任务列表是否还有下页，默认为-1
     */
    private int awayFromTimeOutHasNext = -1;
    /**
     * 分页游标
     */
    private String pageCursor;

    /**
     * 即将超时的任务列表
     */
    private List<Taking> nearTimeOutData;

    /**
     * 即将超时任务列表是否还有下页，默认为-1
     */
    private int nearTimeOutHasNext = -1;

    /**
     * 返回给客户端的当前系统时间
     */
    private long systemTime = -1;

    /**
     * 是否还有下页，默认为-1
     */
    private int hasNext = -1;

    /**
     * AOI分类名，AOI分类内任务的数量
     */
    private List<TakingHeader> aoiTaskInfoData;

    /**
     * 是否降级
     */
    private Boolean tinyphoneDegrade;

    /**
     *  degradeFilterTimeOut:降级后，要不要展示超时任务
     */
    private int degradeFilterTimeOut;

    /**
     * Reads a field declared just below; placing the field after its accessors does not change
     * behaviour.
     */
    public List<Taking> getAwayFromTimeOutData() {
        return awayFromTimeOutData;
    }

    public void setAwayFromTimeOutData(List<Taking> awayFromTimeOutData) {
        this.awayFromTimeOutData = awayFromTimeOutData;
    }

    /**
     * 远超时任务列表
     */
    private List<Taking> awayFromTimeOutData;

    /**
     * 修改的未完成任务列表
     */
    private List<Taking> updatedTaskList;



    public String getPageCursor() {
        return pageCursor;
    }

    public void setPageCursor(String pageCursor) {
        this.pageCursor = pageCursor;
    }

    public int getAwayFromTimeOutHasNext() {
        return awayFromTimeOutHasNext;
    }

    public void setAwayFromTimeOutHasNext(int awayFromTimeOutHasNext) {
        this.awayFromTimeOutHasNext = awayFromTimeOutHasNext;
    }

    public List<Taking> getNearTimeOutData() {
        return nearTimeOutData;
    }

    public void setNearTimeOutData(List<Taking> nearTimeOutData) {
        this.nearTimeOutData = nearTimeOutData;
    }

    public int getNearTimeOutHasNext() {
        return nearTimeOutHasNext;
    }

    public void setNearTimeOutHasNext(int nearTimeOutHasNext) {
        this.nearTimeOutHasNext = nearTimeOutHasNext;
    }

    /**
     * Returns 0 on a new instance because this int has no initializer, unlike the -1 defaults used
     * by the has-next fields.
     */
    public int getDegradeFilterTimeOut() {
        return degradeFilterTimeOut;
    }

    public void setDegradeFilterTimeOut(int degradeFilterTimeOut) {
        this.degradeFilterTimeOut = degradeFilterTimeOut;
    }

    /**
     * Returns -1 until setSystemTime is called.
     */
    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    /**
     * Returns -1 on a fresh instance; the other two has-next getters follow the same -1 default.
     */
    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public List<TakingHeader> getAoiTaskInfoData() {
        return aoiTaskInfoData;
    }

    public void setAoiTaskInfoData(List<TakingHeader> aoiTaskInfoData) {
        this.aoiTaskInfoData = aoiTaskInfoData;
    }

    /**
     * Returns a boxed Boolean that is null until set, so assigning the result directly to a
     * boolean throws NullPointerException on a fresh instance.
     */
    public Boolean isTinyphoneDegrade() {
        return tinyphoneDegrade;
    }

    public void setTinyphoneDegrade(Boolean tinyphoneDegrade) {
        this.tinyphoneDegrade = tinyphoneDegrade;
    }

    public List<Taking> getAllData() {
        return allData;
    }

    public void setAllData(List<Taking> allData) {
        this.allData = allData;
    }

    public List<Taking> getData() {
        return data;
    }

    public void setData(List<Taking> data) {
        this.data = data;
    }

    /**
     * Returns the stored list reference as is; the list is not filtered against data or allData.
     */
    public List<Taking> getUpdatedTaskList() {
        return updatedTaskList;
    }

    public void setUpdatedTaskList(List<Taking> updatedTaskList) {
        this.updatedTaskList = updatedTaskList;
    }
}
