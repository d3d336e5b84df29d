package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

/**
 * Stand-in for the mini-app map component's includePoints request: the points to show and the
 * padding around them.
 */
public class IncludePoints {
    public List<Point> points;
    public List<Integer> padding;
}
