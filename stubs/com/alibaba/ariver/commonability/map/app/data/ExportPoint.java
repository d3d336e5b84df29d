package com.alibaba.ariver.commonability.map.app.data;

/**
 * Stand-in for the mini-app map component's located point of calculateDistance: the target it
 * answers (by its index in the request), the segment it lies on and its coordinates.
 */
public class ExportPoint {
    public int index;
    public double targetDistance;
    public int targetLineIndex;
    public double latitude;
    public double longitude;
}
