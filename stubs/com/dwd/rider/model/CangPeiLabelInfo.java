package com.dwd.rider.model;

/**
 * Stand-in for the delivery partner SDK's order label: its third-level tag id.
 */
public class CangPeiLabelInfo {
    public int thirdTagId;
}
