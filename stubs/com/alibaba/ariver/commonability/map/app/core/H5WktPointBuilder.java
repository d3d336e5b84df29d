package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.utils.WKT;

/**
 * Stand-in for the mini-app map component's WKT point maker: x is the longitude, y the latitude.
 */
public class H5WktPointBuilder implements WKT.PointBuilder<Point> {
    public static final H5WktPointBuilder INSTANCE = new H5WktPointBuilder();

    @Override
    public Point build(double x, double y) {
        return new Point(y, x);
    }
}
