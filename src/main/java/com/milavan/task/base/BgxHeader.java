/*
 * List header row that holds only a display name and an id and reports the fixed view type
 * DATA_TYPE. All other group methods return zero, null, false or an empty array, and their setters
 * ignore their arguments, so the header carries no sub-items, counts, timing or loader.
 */
package com.milavan.task.base;

import com.milavan.component.base.IGroup;
import com.milavan.component.base.IGroupLoadStrategy;
import com.milavan.foundation.base.ICard;

import java.util.List;

public class BgxHeader implements IGroup {
    String name = null;
    String id = null;

    /**
     * View type the list adapter uses to pick the header layout for this row.
     */
    public static final int DATA_TYPE = 100;

    /**
     * Both values are stored as given, null included; groupName and getId return them unchanged.
     */
    public BgxHeader(String name, String id){
        this.name = name;
        this.id = id;
    }

    @Override
    public String groupName() {
        return name;
    }

    @Override
    public String groupId() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return DATA_TYPE;
    }

    @Override
    public void setProcess(int process) {

    }

    @Override
    public void prepare() {

    }

    @Override
    public int getProcess() {
        return 0;
    }

    @Override
    public long graspTime() {
        return 0;
    }

    @Override
    public double[] getLocation() {
        // A new zero-length array is returned on each call, so callers that read the result get
        // nothing but no null.
        return new double[0];
    }

    @Override
    public double distance() {
        return 0;
    }

    @Override
    public void setDistance(double duration) {

    }

    @Override
    public long doneTime() {
        return 0;
    }

    @Override
    public long getTimeEnd() {
        return 0;
    }

    @Override
    public String getSortType() {
        return null;
    }

    @Override
    public void setSortType(String code) {

    }

    @Override
    public List<ICard> subItems() {
        return null;
    }

    @Override
    public void setSubItems(List<ICard> his) {

    }

    @Override
    public boolean isExpend() {
        return false;
    }

    @Override
    public void setExpend(boolean expend) {

    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public int calCount() {
        return 0;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public void attachLoader(IGroupLoadStrategy his) {

    }

    @Override
    public IGroupLoadStrategy getLoadStrategy() {
        return null;
    }

    @Override
    public void detachLoader() {

    }
}
