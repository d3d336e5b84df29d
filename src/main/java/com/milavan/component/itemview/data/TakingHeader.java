/*
 * Header card for a group of sub cards keyed by aoiId, built on AoiTaskInfoDTO and exposed through
 * IGroup. Sub cards come in through setSubItems. calCount then recounts them against the server
 * time and writes totalNum, timeOutNum and nearTimeOutNum, which groupName, getCount and getDesc
 * read. getNumByScence sums only sub cards that are IOrder with a matching scence. Only one load
 * strategy is attached at a time, because attachLoader detaches the previous one first.
 */
package com.milavan.component.itemview.data;

import com.alibaba.fastjson.JSONObject;
import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.component.bean.sub.AoiTaskInfoDTO;
import com.milavan.component.util.CounterDownUtil;
import com.milavan.foundation.base.ICard;
import com.milavan.foundation.base.IOrder;

import java.util.List;

public class TakingHeader extends AoiTaskInfoDTO implements IGroup {

    IGroupLoadStrategy loadStrategy = null;
    int scence = -1;
    /**
     * Starts at the largest long, so until setTimeEnd runs it compares later than any real
     * deadline.
     */
    long timeEnd = Long.MAX_VALUE;
    /**
     * Likewise stays at the largest double until setDistance runs.
     */
    double distance = Double.MAX_VALUE;
    private List<ICard> subItems;
    private boolean isExpend = false;
    /**
     * -1 until setProcess is called.
     */
    int percent = -1;
    String sortType = "expectCheckEnd";

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getDataType() {
        return 10;
    }

    @Override
    public void prepare() {

    }

    public String groupName(){
        // For example, aoiName "A" and totalNum 5 give "A(5)". The count reflects the last value
        // written to totalNum.
        return aoiName+"("+totalNum+")";
    }

    public String getId() {
        return aoiId;
    }

    @Override
    public String groupId() {
        return aoiId;
    }

    public int getScence(){
        return scence;
    }
    public void setScence(int scence){
        this.scence = scence;
    }
    /**
     * Returns totalNum, which calCount overwrites.
     */
    public int getCount(){
        return totalNum;
    }
    public void setTimeEnd(long timeEnd){
        this.timeEnd = timeEnd;
    }
    public long getTimeEnd(){return timeEnd;}

    @Override
    public long graspTime() {
        return 0;
    }

    @Override
    public long doneTime() {
        return 0;
    }

    @Override
    public void setDistance(double distance) {
        this.distance = distance;
    }
    @Override
    public double distance() {
        return distance;
    }

    @Override
    public double[] getLocation() {
        // Latitude first, then longitude.
        return new double[]{aoiLat, aoiLng};
    }

    public String getDesc(){
        StringBuilder sb = new StringBuilder();
        if (nearTimeOutNum > 0) {
            sb.append("将超");
            sb.append(nearTimeOutNum);
        }
        if (timeOutNum > 0) {
            // For example, nearTimeOutNum 2 and timeOutNum 3 give 将超2|超3. When both are 0 the
            // result is empty.
            if (sb.length() > 0) {
                sb.append("|");
            }
            sb.append("超");
            sb.append(timeOutNum);
        }
        return sb.toString();
    }

    @Override
    public void setSubItems(List<ICard> cards) {
        subItems = cards;
    }

    @Override
    public List<ICard> subItems() {
        return subItems;
    }

    @Override
    public boolean isExpend() {
        return isExpend;
    }

    @Override
    public void setExpend(boolean b) {
        isExpend = b;
    }

    @Override
    public void attachLoader(IGroupLoadStrategy iGroupLoadStrategy) {
        // Detaching first keeps at most one strategy attached. Passing null just detaches the
        // current one.
        detachLoader();
        if(iGroupLoadStrategy != null){
            loadStrategy = iGroupLoadStrategy;
            loadStrategy.attach();
        }
    }

    @Override
    public void detachLoader(){
        if(loadStrategy != null){
            loadStrategy.detach();
            loadStrategy = null;
        }
    }

    @Override
    public void setProcess(int percent) {
        this.percent = percent;
    }

    @Override
    public int getProcess() {
        return percent;
    }

    /**
     * Recounts from the sub cards and writes totalNum and timeOutNum. Done cards, those with
     * doneTime above 0, only add to the total. Cards whose deadline is before server time count as
     * timed out. Cards due within the next 30 minutes (1,800,000 ms) go into counter, which is
     * stored as nearTimeOutNum.
     */
    @Override
    public int calCount() {
        // An empty or missing list returns 0 and leaves the stored counts as they were.
        if(null==subItems||subItems.size()==0){
            return 0;
        }
        int counter = 0,totalCount = 0,timeout = 0;
        // Read once so that every card is compared against the same instant.
        long serverTime = CounterDownUtil.getInstance().getServerTime();
        for(ICard card:subItems){
            totalCount+=card.getCount();
            // Done is checked first, so a finished card past its deadline is never counted as
            // timed out.
            if(card.doneTime()>0){
                //已拿货完成
            }else if(card.getTimeEnd()<serverTime){
                timeout += card.getCount();
            }else if(card.getTimeEnd() - 30*60*1000 <= serverTime){
                counter += card.getCount();
            }
        }
        // nearTimeOutNum is refreshed by this recount.
        nearTimeOutNum = counter;
        totalNum = totalCount;
        timeOutNum = timeout;
        return totalCount;
    }

    @Override
    public IGroupLoadStrategy getLoadStrategy() {
        return loadStrategy;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String type) {
        sortType = type;
    }

    /**
     * 获取取货数量
     */
    public int getTakingNum() {
        return getNumByScence(1);
    }

    /**
     * 获取派送货数量
     */
    public int getDeliveringNum() {
        return getNumByScence(2);
    }

    /**
     * 根据scence获取数量
     */
    private int getNumByScence(int scence) {
        if (subItems == null || subItems.isEmpty()) {
            return 0;
        }

        int num = 0;
        for(ICard card : subItems) {
            // Cards that are not IOrder are skipped, so they never add to either scence count.
            if (card instanceof IOrder) {
                if (((IOrder)card).scence() == scence) {
                    num += card.getCount();
                }
            }
        }

        return num;
    }

    public String headerInfo(){
        JSONObject objpage = new JSONObject();
        objpage.put("groupName", groupName());
        objpage.put("groupId", groupId());
        objpage.put("groupType", groupType());
        // location is the latitude-then-longitude array from getLocation.
        objpage.put("location", getLocation());
        return objpage.toJSONString();
    }
}
