/*
 * Holds one reward entry for the coin view: whether it can be claimed now, the text shown under
 * its icon, its amount, the task id sent when claiming, a view type string, and the time text
 * shown when it cannot yet be claimed.
 */
package com.milavan.cs.cubex.expand;

public class RewardBean {

    private boolean isCanGet;

    private String rewardDesc;

    /**
     * Amount of the reward; TaskCollectionView picks the icon from it and adds it to the shown
     * coin counter after a claim.
     */
    private int rewardNum;

    private long taskId;

    private String viewType;

    /**
     * Shown in a toast after "可领取时间：" when an unclaimable reward is tapped.
     */
    private String canGetTime;

    public boolean isIsCanGet() {
        return isCanGet;
    }

    public void setIsCanGet(boolean canGet) {
        isCanGet = canGet;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCanGetTime() {
        return canGetTime;
    }

    public void setCanGetTime(String canGetTime) {
        this.canGetTime = canGetTime;
    }
}
