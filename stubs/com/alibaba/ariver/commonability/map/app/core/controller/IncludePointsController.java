package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.Point;

import java.util.List;

/**
 * Stand-in for the mini-app map component's include-points state: the points the map view is to
 * show and the padding around them. Fitting the camera to them is the map renderer's (a host).
 */
public class IncludePointsController {
    private List<Point> points;
    private IncludePadding padding;

    public void setIncludePoints(List<Point> points, IncludePadding padding, boolean fromRender, String command) {
        this.points = points;
        this.padding = padding;
    }

    public List<Point> getIncludePoints() {
        return points;
    }

    public IncludePadding getIncludePadding() {
        return padding;
    }
}
