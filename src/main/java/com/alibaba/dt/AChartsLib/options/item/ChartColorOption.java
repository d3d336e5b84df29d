package com.alibaba.dt.AChartsLib.options.item;

/**
 * One stop of a gradient colour in a page option: colour and offset (0..1).
 */
public class ChartColorOption {
    public String color;
    public float offset;
}
