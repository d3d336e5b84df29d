package com.dwd.rider.model;

import java.util.List;

/**
 * Stand-in for the delivery partner SDK's delivery order: order time, urge times, labels, shown
 * tags and waybill numbers.
 */
public class CangPeiOrderItem {
    public long orderTime;
    public long urgePhoneCallTime;
    public long urgePromiseTime;
    public List<CangPeiLabelInfo> labels;
    public List<ThirdWayTagShowApp> tagsForApps;
    public List<String> waybillNoList;
}
