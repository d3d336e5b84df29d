package com.alipay.mobile.beehive.template.model;

/** Stands in for the beehive template library's result-flow step, shown by FlowView: its icon and two lines of text. */
public class ResultFlow {
    public int iconId;
    public String mainInfo;
    public String secondaryInfo;
}
