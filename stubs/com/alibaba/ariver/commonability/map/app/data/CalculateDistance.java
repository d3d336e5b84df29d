package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

/**
 * Stand-in for the mini-app map component's calculateDistance request: the polyline as points or
 * WKT, the distances to locate and what to export.
 */
public class CalculateDistance {
    public int requestType;
    public int responseType;
    public List<Point> points;
    public String wktPoints;
    public List<Double> targetDistances;
    public boolean exportTotalDistance;
    public boolean exportPolylines;
}
