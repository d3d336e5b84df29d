/*
 * Holds one abnormal tag shown on an order: a title, a display value, a key, the status and key of
 * a first and second button, highlight flags, a click flag and an urgent level. The accessors are
 * plain getters and setters, except that canClick also returns true for one fixed key.
 */
package com.milavan.foundation.bean;

public class AbnormalTagInfo {
    private String abnormalTitle;
    /**
     * New tags start highlighted while the second button starts unhighlighted, so callers only
     * need setters to change these defaults.
     */
    private boolean highlight = true;
    private boolean secondHighlight = false;
    private String abnormalTagValue;//异常字段对应的展示内容
    private String abnormalTagKey; //异常字段对应的关键词，按钮类型也从这里读取，和背景色同级
    private String abnormalTagStatus; //按钮状态，对应按钮前200的状态
    private String secondStatus;//第二个按钮，是常用地址，对应按钮后200
    private String secondKey;//第二个按钮是常用地址，对应按钮后200，没有的话，就是null
    private boolean canClick; //是否可点击用于区分异常类型
    /**
     * Stays 0 until setUrgent is called.
     */
    private int urgent = 0;

    public String getAbnormalTitle() {
        return abnormalTitle;
    }

    public void setAbnormalTitle(final String abnormalTitle) {
        this.abnormalTitle = abnormalTitle;
    }

    public String getAbnormalTagValue() {
        return abnormalTagValue;
    }

    public void setAbnormalTagValue(final String abnormalTagValue) {
        this.abnormalTagValue = abnormalTagValue;
    }

    public String getAbnormalTagKey() {
        return abnormalTagKey;
    }

    public void setAbnormalTagKey(final String abnormalTagKey) {
        this.abnormalTagKey = abnormalTagKey;
    }

    public String getAbnormalTagStatus() {
        return abnormalTagStatus;
    }

    /**
     * Despite the parameter name, this writes abnormalTagStatus, the first button's status
     * returned by getAbnormalTagStatus.
     */
    public void setAbnormalTagStatus(final String autoReplyStatus) {
        this.abnormalTagStatus = autoReplyStatus;
    }

    /**
     * Returns true when the flag is set or the key equals "confirmSendBack", so that key is
     * clickable even with the flag false. A null key just falls back to the flag, because equals
     * is called on the literal.
     */
    public boolean canClick() {
        return canClick || "confirmSendBack".equals(abnormalTagKey);
    }

    /**
     * Setting false does not make canClick return false while the key is "confirmSendBack".
     */
    public void setCanClick(final boolean canClick) {
        this.canClick = canClick;
    }

    public String getSecondStatus() {
        return secondStatus;
    }

    public void setSecondStatus(final String secondStatus) {
        this.secondStatus = secondStatus;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public void setSecondKey(final String secondKey) {
        this.secondKey = secondKey;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(final boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isSecondHighlight() {
        return secondHighlight;
    }

    public void setSecondHighlight(final boolean secondHighlight) {
        this.secondHighlight = secondHighlight;
    }

    public int getUrgent() {
        return urgent;
    }

    public void setUrgent(final int urgent) {
        this.urgent = urgent;
    }
}
