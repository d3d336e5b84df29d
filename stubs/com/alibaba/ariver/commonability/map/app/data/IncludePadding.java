package com.alibaba.ariver.commonability.map.app.data;

/**
 * Stand-in for the mini-app map component's padding around included points, per side.
 */
public class IncludePadding {
    public int top;
    public int right;
    public int bottom;
    public int left;
}
