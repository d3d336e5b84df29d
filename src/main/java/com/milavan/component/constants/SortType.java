/*
 * Maps sort-type strings to short labels, long labels, sorter instances, and whether a location is
 * needed. Each lookup calls equals on the constant against the same five keys in the same order,
 * so a null type simply matches nothing. ALG is declared but none of these methods handles it. It
 * therefore gets a null short label, an empty long label and a null sorter.
 */
package com.milavan.component.constants;

import com.milavan.component.base.ISort;
import com.milavan.component.offline.sortor.BuildingSortor;
import com.milavan.component.offline.sortor.DistanceSortor;
import com.milavan.component.offline.sortor.ExpectSortor;
import com.milavan.component.offline.sortor.GraspSortor;
import com.milavan.component.offline.sortor.GroupSortor;

public class SortType {

    /**
     * Filter values are numeric strings, separate from the sort keys below.
     */
    public static final String FILTER_ALL = "-1"; //全部
    public static final String FILTER_SINGLE = "0"; //普通单
    public static final String FILTER_BATCH = "1"; //组合单

    public static final String EXPECTCHECKEND = "expectCheckEnd";
    public static final String DISTANCE = "distance";
    public static final String GRASPDATE = "graspDate";
    public static final String AOI = "aoi";
    public static final String BUILDING = "building";
    public static final String ALG = "algRecommend";

    public static String getSortShortDesc(String type) {
        if (EXPECTCHECKEND.equals(type)) {
            return "时间";
        } else if (DISTANCE.equals(type)) {
            return "距离";
        } else if (GRASPDATE.equals(type)) {
            return "接单";
        } else if (AOI.equals(type)) {
            return "分组";
        } else if (BUILDING.equals(type)) {
            return "楼栋";
        }
        // Unknown types yield null here but an empty string from getSortDesc, so callers need a
        // null check only for the short label.
        return null;
    }

    public static String getSortDesc(String type) {
        if (EXPECTCHECKEND.equals(type)) {
            return "时间排序";
        } else if (DISTANCE.equals(type)) {
            return "距离排序";
        } else if (GRASPDATE.equals(type)) {
            return "接单时间排序";
        } else if (AOI.equals(type)) {
            return "分组排序";
        } else if (BUILDING.equals(type)) {
            return "楼栋排序";
        }
        return "";
    }

    /**
     * Creates a new sorter on every call. Unknown types, ALG included, return null, so callers
     * must check before sorting.
     */
    public static ISort getSortor(String type) {
        if (EXPECTCHECKEND.equals(type)) {
            return new ExpectSortor();
        } else if (DISTANCE.equals(type)) {
            return new DistanceSortor();
        } else if (GRASPDATE.equals(type)) {
            return new GraspSortor();
        } else if (AOI.equals(type)) {
            return new GroupSortor();
        } else if (BUILDING.equals(type)) {
            return new BuildingSortor();
        }

        return null;
    }

    /**
     * True only for AOI, BUILDING and DISTANCE; EXPECTCHECKEND, GRASPDATE, ALG, unknown types and
     * null all return false.
     */
    public static boolean needLocation(String type) {
        return AOI.equals(type) || BUILDING.equals(type) || DISTANCE.equals(type);
    }

}
