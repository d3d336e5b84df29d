package com.alibaba.dt.AChartsLib.config;

import java.util.ArrayList;
import java.util.List;

/**
 * One data series of the chart config: its name and colours.
 */
public class Series {
    public String name;
    public List<String> colors = new ArrayList<>();
}
