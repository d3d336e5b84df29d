/*
 * Card holding a list of PromptVo entries, with view type 3. Its other ICard members return fixed
 * zero, null or empty values.
 */
package com.milavan.component.itemview.data;

import com.milavan.component.bean.sub.assist.PromptVo;
import com.milavan.foundation.base.ICard;

import java.util.List;

public class Prompts implements ICard {



    /**
     * Null until setDatas runs. setDatas stores the same list object that getDatas returns, so
     * changes to that list are visible through the card.
     */
    List<PromptVo> datas = null;

    public void setDatas(List<PromptVo> datas){
        this.datas = datas;
    }
    public List<PromptVo> getDatas(){
        return this.datas;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public void prepare() {

    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getCount() {
        // Returns 0 here, not the size of datas.
        return 0;
    }

    @Override
    public int getDataType() {
        return 0;
    }

    @Override
    public long getTimeEnd() {
        return 0;
    }

    @Override
    public long graspTime() {
        return 0;
    }

    @Override
    public long doneTime() {
        return 0;
    }

    @Override
    public double distance() {
        return 0;
    }

    @Override
    public double[] getLocation() {
        return new double[0];
    }

    @Override
    public void setDistance(double distance) {
    }

    @Override
    public String groupId() {
        return null;
    }

    @Override
    public String groupName() {
        return null;
    }
}
