package com.alibaba.dt.AChartsLib.options.item;

import java.util.List;

/**
 * A gradient colour in a page option (JSON): type, start and end points and the colour stops.
 */
public class ChartColorConfigOption {
    public String type;
    public float[] start;
    public float[] end;
    public List<ChartColorOption> colors;
}
