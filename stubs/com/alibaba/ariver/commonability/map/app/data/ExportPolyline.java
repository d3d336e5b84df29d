package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

/**
 * Stand-in for the mini-app map component's cut polyline of calculateDistance: the line from the
 * start up to one located point, as points or WKT.
 */
public class ExportPolyline {
    public int index;
    public double targetDistance;
    public List<Point> points;
    public String wktPoints;
}
