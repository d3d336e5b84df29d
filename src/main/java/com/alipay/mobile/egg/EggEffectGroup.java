/*
 * Holds a group of egg effects under an integer id, along with display settings: group duration,
 * the gap between effects, and optional start and end dates. It also carries public url, type and
 * config fields. Effects are appended one at a time and read back by position.
 */
package com.alipay.mobile.egg;

import com.alipay.mobilechat.biz.outservice.rpc.pb.EggConfigPB;

import java.util.ArrayList;
import java.util.Date;

public class EggEffectGroup {
    private int id;
    private ArrayList<EggEffect> effects;
    /**
     * Kept equal to effects.size(), because addEggEffect is the only place either one changes.
     */
    private int count = 0;
    public static final int DEFAULT_DURATION = 5000;
    /**
     * Starts at DEFAULT_DURATION (5000) until setEffectDuration replaces it.
     */
    private long mEffectGroupDuration = DEFAULT_DURATION;
    private Date mStartTime = null;
    private Date mEndTime = null;
    private int effectGap = 3;
    public String url;
    public String type;
    public EggConfigPB eggDataModel;
    public EggEffectGroup(int id) {
        super();
        this.id = id;
        effects = new ArrayList<EggEffect>();
    }
    
    public void addEggEffect(EggEffect eggEffect) {
        // Null effects are ignored, so they neither take an index nor raise the count.
        if (eggEffect != null) {
            effects.add(eggEffect);
            count++;
        }
    }

    public int getId() {
        return this.id;
    }

    public EggEffect getEggEffectByIndex(int index) {
        // An index outside 0 to count - 1 returns null instead of throwing; with three effects,
        // index 3 or -1 gives null.
        if ((index >= 0) && (index < count)) {
            return effects.get(index);
        }
        return null;
    }

    public int getEffectsCount() {
        return count;
    }

    public void setEffectDuration(long time) {
        mEffectGroupDuration = time;
    }

    public long getEffectDuration() {
        return mEffectGroupDuration;
    }

    public void setEffectGap(int gap) {
        effectGap = gap;
    }

    public int getEffectGap() {
        return effectGap;
    }

    public Date getStartTime() {
        return mStartTime;
    }

    public void setStartTime(Date startTime) {
        mStartTime = startTime;
    }

    public Date getEndTime() {
        return mEndTime;
    }

    public void setEndTime(Date endTime) {
        mEndTime = endTime;
    }
    
}
