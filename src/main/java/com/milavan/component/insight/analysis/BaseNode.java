/*
 * Times one node shown in an Activity and turns it into a flat record map. The constructor fixes
 * startTime and starts the foreground clock. onForeground and onBackground restart or stop that
 * clock, close stamps endTime and stops it, and turnMap reports node fields plus begin, end and
 * duration.
 */
package com.milavan.component.insight.analysis;

import android.app.Activity;

import com.milavan.component.insight.base.InsightNode;

import java.util.HashMap;
import java.util.Map;

public class BaseNode {

    private long startTime = -1L;//进入时间
    private long endTime = -1L;//离开时间

    Activity activity;
    InsightNode node;

    /**
     * Start of the current foreground stretch. It is -1 while in background, which getOnlineTime
     * reports as -1.
     */
    long calStartTime = -1;

    BaseNode(Activity activity, InsightNode node) {
        this.activity = activity;
        this.node = node;
        startTime = System.currentTimeMillis();
        // This calls the overridable onForeground, so a subclass version runs before the
        // subclass's own fields are set.
        onForeground();
    }

    public void onForeground(){
        calStartTime = System.currentTimeMillis();
    }

    public void onBackground(){
        calStartTime = -1;
    }


    public long getOnlineTime(){
        if(calStartTime > 0){
            return System.currentTimeMillis() - calStartTime;
        }
        return -1;
    }

    public InsightNode getNode() {
        return node;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getName(){
        if(node == null){
            return "UNKNOWN_NODE";
        }
        return node.getKey();
    }

    public void close(){
        endTime = System.currentTimeMillis();
        onBackground();
    }

    public Map<String,Object> turnMap(){
        Map<String,Object> one = new HashMap<>();
        if(node != null){
            one.put("i_key",node.getKey());
            one.put("i_desc",node.getDesc());
            one.put("i_uitype", node.getUiType());
            Map<String,Object> extra = node.getExtra();
            // Extra entries go in after the i_ node keys and can overwrite them, while i_begin,
            // i_end and i_time are put later and win over extra.
            if(extra != null){
                one.putAll(extra);
            }
        }
        one.put("i_begin",startTime);
        if(endTime > 0){
            one.put("i_end",endTime);
            // This happens only after close. For example, begin 1000 and end 4500 give i_time
            // 3500.
            one.put("i_time",endTime - startTime);
        }
        return one;
    }

}
